/*
 * Message about an order, with title, content, creation time and a read code.
 */
package cc.md.bean;

public class GoodsMessageBean {

    public int id;
    public OrderInfo order;
    public String createtime;
    public String content;
    public int read;
    public String title;

}
