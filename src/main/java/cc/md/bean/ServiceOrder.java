/*
 * Service order with price, count, booking time, contact, category and status, plus its
 * ServicesBean. getServiceStatus turns the status code into label text through the S_ constants.
 */
package cc.md.bean;

public class ServiceOrder {
    public static final int S_CLOSE = -1; //关闭

    public static final int S_AVAILABLE = 1; //待服务
    /**
     * Constants are not in numeric order: S_COMPLETE is 4, S_EVALUATE is 2 and S_DEPRECATED is 3.
     */
    public static final int S_COMPLETE = 4; //已完成
    public static final int S_EVALUATE = 2; //待评价
    public static final int S_DEPRECATED = 3; //已过期

    public int id;
    public String title;
    public String image;
    public String number;
    public String createtime;
    public String remark;
    public double total_price;
    public double price;
    public int count;
    public String bookingtime;
    public String phone;
    public String addr;
    public int category;
    public int body_type;
    public int goods_id;
    /**
     * Codes 0 and 5 have no S_ constant, so getServiceStatus gives null for them.
     */
    public int status; // 服务状态 0 待付款 1 待服务 2 待评价 3.已过期 4 已完成 5已取消
    public ServicesBean service;

    /**
     * Reads this order's status: -1, 1, 2, 3 and 4 each map to a label, and any other value
     * matches no case and returns null. For example, status 2 hits S_EVALUATE and returns the
     * awaiting-review text.
     */
    public String getServiceStatus() {
        String str = null;
        switch (status) {
            case S_CLOSE:
                str = "已关闭";
                break;
            case S_AVAILABLE:
                str = "待服务";
                break;
            case S_EVALUATE:
                str = "待评价";
                break;
            case S_DEPRECATED:
                str = "已过期";
                break;
            case S_COMPLETE:
                str = "已完成";
                break;
        }
        return str;
    }
}
