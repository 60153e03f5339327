/*
 * Product record for a shop, with prices, counts, a focus flag, an SKU group, its LoveShop and its
 * comments.
 */
package cc.md.bean;

import java.util.List;

/**
 * 心店商品
 */
public class GoodsHeart {

    public int id;
    public String name;
    public String simplename;
    public String image;
    public String images;
    public String content;
    public String unit;
    public double price;
    public int count;
    /**
     * old_price is a String while price is a double, so comparing them needs parsing.
     */
    public String old_price;
    public String sort_name;
    public int isfocus;
    public String brand;


    public int comments;
    public int buys;

    /**
     * Starts at 1, so a new item counts one unit before any change.
     */
    public int cartCount = 1;
    public String sku_props_value1;
    public int selected;
    public SKUhearts sku_group_goods;
    public LoveShop shop;
    public List<GoodsComment> commentlist;

}
