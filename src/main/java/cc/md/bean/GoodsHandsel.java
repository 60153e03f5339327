/*
 * Data holder for a free item: its goods name and count.
 */
package cc.md.bean;

/**
 * 赠品
 */
public class GoodsHandsel {

    public String goods_name;
    public int goods_count;

    public int getGoods_count() {
        return goods_count;
    }
}
