/*
 * Holds the GoodsSort2 category list and the LoveShop list together.
 */
package cc.md.bean;

import java.util.List;

public class ShopBasedatas {

    public List<GoodsSort2> heartsorts;
    public List<LoveShop> heartshops;

}
