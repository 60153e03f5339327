/*
 * One goods item inside a set, with its name, image and price.
 */
package cc.md.bean;

/**
 * 推荐商品
 */
public class SetGoods {
    public long id;
    public long handsets_id;
    public long goods_id;
    public String goods_name;
    public String goods_image;
    public double goods_price;

}
