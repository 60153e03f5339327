/*
 * Set entry with set id, price, goods id, shop id as text, count, selected code and its SetBean.
 */
package cc.md.bean;

/**
 * 推荐商品
 */
public class ResultSet {

    public long sets_id;
    public long id;
    public double price;
    public long goods_id;
    public String shop_id;
    public int number;
    public int selected;

    public SetBean sets;
}
