package cc.md.bean;

/**
 * 店铺
 */
public class Shop {
    public long id;
    public String remark;
    public String phone;
    public String shop_name; //店铺名称
    public String addr; // 店铺地址
    public String area; // 地址
    public String city;
    public String logo;
    public int isfocus; // 0:未关注 1:已关注
}
