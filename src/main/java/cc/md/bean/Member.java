package cc.md.bean;

public class Member {
    public int tobemember;//是否会员: 0.不是 1.是
    public String tobemember_title;//标题
    public String tobemember_hint;//小提示
}
