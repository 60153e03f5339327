package cc.md.bean;

/**
 * 运费
 */
public class Freight {

    public int code;
    public String result; //express_free
    public double fare; // 运费
    public double price; // 价格
    public double coupons;//商品优惠价格
    public String msg;

}
