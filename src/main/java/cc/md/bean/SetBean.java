/*
 * Goods set with shop and main ids, name, lessprice, a nullable price and its SetGoods list.
 */
package cc.md.bean;

import java.util.ArrayList;

/**
 * 推荐商品
 */
public class SetBean {
    public long id;
    public long shop_id;
    public long main_id;
    public String name;
    public double lessprice;
    public Double price;
    public ArrayList<SetGoods> list;

}
