/*
 * Balance entry tying a user, a goods id and an order to an amount, status, alipay and remark
 * text; its id comes from Body.
 */
package cc.md.bean;

/**
 * 佣金
 */
public class BalanceInfo extends Body{
    public Integer user_id;
    public Integer goods_id;
    public Double money;
    public OrderInfo order;
    public Integer status;
    public String alipay;
    public String remark;
    public String registtime;
    /** 1:佣金; 2:积分; 3:幸福豆 */
    public int type;
}
