/*
 * Order with receiver details, price, status and delivery type, plus its User, LoveShop and goods
 * list. The status codes are static constants, and getOrderStatus maps a code to its label text.
 */
package cc.md.bean;

import java.util.List;

/**
 * 心店
 */
public class LoveOrder {

    public static final int ORDER_CANCEL = -1; //已取消
    public static final int ORDER_ALL = 0; //全部
    public static final int ORDER_UNPAY = 1; //待付款
    public static final int ORDER_PAY = 2; //待收货
    public static final int ORDER_RECEIVE = 3; //已完成
    public static final int ORDER_COMPLETE = 4; //已完成

    public int id;
    public String number;
    public double price;
    public String reiceve_name;
    public String reiceve_phone;
    public String reiceve_addr;
    public String pay;
    public String createtime;
    /**
     * Holds one of the ORDER_ codes read by getOrderStatus.
     */
    public int status ;
    public int delivery_type; //1: 配送 2: 自提

    public User user;
    public LoveShop shop;
    public List<GoodsHeart> subgoods;

    /**
     * Codes -1, 1 and 2 each get their own label, and 3 and 4 share the completed label; 0
     * (ORDER_ALL) and any other code match no case and return null, so callers must handle null.
     */
    public static String getOrderStatus(int status) {
        String str = null;
        switch (status){
            case ORDER_CANCEL://取消
                str = "已取消";break;
            case ORDER_UNPAY:
                str = "待付款";break;
            case ORDER_PAY:
                str = "待收货";break;
            // Falls through, so ORDER_RECEIVE and ORDER_COMPLETE give the same text.
            case ORDER_RECEIVE:
            case ORDER_COMPLETE:
                str = "已完成";break;
        }
        return str;
    }

}
