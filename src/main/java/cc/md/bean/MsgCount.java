package cc.md.bean;

public class MsgCount {
    public int system;//通知
    public int message;//消息
    public int order;//订单更新
}
