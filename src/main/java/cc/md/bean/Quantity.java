package cc.md.bean;

public class Quantity {
    public int all;//全部
    public int unpay;//待付款
    public int unget;//待收货
    public int uncomment;//待评价
}
