/*
 * Organisation record with address, contact, coordinates, counts, price text, rating, focus flag,
 * its ServicesBean list, tag and comments.
 */
package cc.md.bean;

import java.util.List;

public class OrgServices {
    public int id;
    public String name;
    public String images;
    public int type; //0 自营 3社工引荐 7亲友帮
    public int category; // 0长城 1京东 2唯品会
    /**
     * Address parts start as empty strings rather than null, so joining them never produces null
     * text.
     */
    public String addr = "";
    public String province = "";
    public String city = "";
    public String area = "";
    public String phone;
    public String latitude;
    public String longitude;
    public int services_count;
    public String image;
    public String content;
    public String remark;
    /**
     * Price is text here, unlike the double price on ServicesBean.
     */
    public String price;
    public int star;
    public int isfocus;
    public List<ServicesBean> services;

    public String tag;
    public int comments;
    public List<GoodsComment> commentlist;

}
