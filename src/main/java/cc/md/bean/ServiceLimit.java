package cc.md.bean;

public class ServiceLimit {
    public int datelength; //日期长度
    public String today; //是否是当前日期
    public String starttime; //开始时间 10:05
    public String endtime; //结束时间 11:06

}
