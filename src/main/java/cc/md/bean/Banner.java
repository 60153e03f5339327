/*
 * Banner entry pointing at a shop, a goods id or a url, with an image and type codes.
 */
package cc.md.bean;

public class Banner {
    public long id;
    public long shop_id;
    public String name;
    public String url;
    public long goods_id;
    public int body_type;
    public String image;
    public int home_banner_type;
    public int category;
}
