/*
 * Listing for an organisation or a goods item, as orgType says, with address, contact, price,
 * rating, distance, service limits and Shop.
 */
package cc.md.bean;

public class Institution {
    public long id;
    public String name;
    public String content;
    public String addr;
    public int type;
    public int isfocus;
    public String image;
    public String phone;
    public int category;
    public int orgType;//0 机构  1 商品
    public double price;

    public int star;
    /**
     * Distance is kept as text, not a number.
     */
    public String distance;
    public ServiceLimit servicelimits;
    public String images; //机构 显示图片
    public String remark;
    public String tag;
    public Shop shop;
}
