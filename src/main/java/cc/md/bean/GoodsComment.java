/*
 * Review of a goods item in an order, with text, an image string, star count, creation time and
 * the reviewer User.
 */
package cc.md.bean;

public class GoodsComment {
    public long id;
    public long order_id;
    public long user_id;
    public String content;
    public String images;
    public long goods_id;
    public String createtime;
    public int star;
    public User userInfo;
    public int org_id;
}
