/*
 * Serializable chat topic with user, title, image, a nullable price and a type code for what it
 * refers to.
 */
package cc.md.bean;

import java.io.Serializable;

public class MessageChatBean implements Serializable {

    public Long id;
    public Long user_id;
    public String user_name;
    public String user_image;
    public String title;
    public String image;
    public Double price;
    public int type; //1 评论区 2 机构 3 商品

}
