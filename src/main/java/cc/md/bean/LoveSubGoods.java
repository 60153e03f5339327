/*
 * Pairs a list of GoodsHeart items with a single price.
 */
package cc.md.bean;

import java.util.List;

public class LoveSubGoods {
    public List<GoodsHeart> subgoods;
    public double price;
}
