/*
 * Data holder for an order as the server returns it. It carries the number, times, prices and
 * fare, status, and payment and delivery text. It also holds the address, invoice, the ordering
 * user and the order's goods lines.
 */
package cc.md.bean;

import java.util.List;

/**
 * 商品订单 (goods/orderlist, order/info, goods/createorder ...)
 */
public class OrderInfo {

    public long id;
    public String number;
    public String createtime;
    public double price;
    public double done_price;
    public double fare;
    public int done_count;
    public int status;
    public String pay;
    public String post;
    public Address addr;
    public String invoice_title;
    public String invoice_content;
    /**
     * over_time is a long, unlike createtime, which is text.
     */
    public long over_time;
    public User user;
    public List<CommentBean> goodslist;

    public String getNumber() {
        return number;
    }

    public String getCreatetime() {
        return createtime;
    }

    public double getPrice() {
        return price;
    }

    public List<CommentBean> getGoodslist() {
        return goodslist;
    }
}
