/*
 * Serializable cart line holding user and goods ids, quantity, a selected code and the Goods
 * itself.
 */
package cc.md.bean;

import java.io.Serializable;

public class CartBean implements Serializable {

    public long id;
    public long user_id;
    public long goods_id;
    public int number;
    /**1.购物车   2 推荐*/
    public int selected;

    public Goods goods;
}
