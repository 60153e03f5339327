/*
 * Holds one order and extends Body. Next to its ids, amounts and status codes, it nests the
 * delivery address, the vouch, the refund and the publishing User. Money values are boxed Double,
 * so unlike a primitive they can be null.
 */
package cc.md.peregrine.search.bean;

import cc.md.bean.Body;
import cc.md.bean.LogisticsInfo;
import cc.md.bean.User;

import java.util.ArrayList;

public class Order extends Body {

    public String paynopay;
    public Long user_id;
    public String number;
    public Double payprice;
    public Integer status;
    public Long delivery_id;
    public String delivery_company;
    public String createtime;
    public String pay;
    public Integer transaction;
    public Integer guarantee;
    public Long addr_id;
    public DeliveryAddr addr;
    public Vouch vouch;
    public Double price;
    public User publishUser;
    public Refund refund;
    public Integer coupon;
    public Double couponMoney;
    public Integer fare;
    public Double balance;
    public String sign;
    public ArrayList<LogisticsInfo> post;//快递物流信息
}
