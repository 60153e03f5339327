/*
 * Shop record with address parts, coordinates, images, remarks, a focus flag, tag, comment count
 * and type. CACHE_SHOP is a fixed string constant shared by all instances.
 */
package cc.md.bean;

public class LoveShop {

    public final static String CACHE_SHOP = "LoveShop";

    public int id;
    public String name;
    public String content;
    public String content_url;
    public String addr; //详细地址
    public String phone;
    /**
     * Latitude and longitude are strings, so they must be parsed before any numeric use.
     */
    public String latitude;
    public String longitude;
    public String image;
    public String images;
    public String remarks;
    public String province;
    public String city;
    public String area;
    public int isfocus; // //是否收藏
    public String tag;// 1.上门取件 2.回收物品
    public int comments;
    public int type; //  0 服务  1 药物
}
