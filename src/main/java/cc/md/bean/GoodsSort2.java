/*
 * Category node with a leaf code, a parent id and the GoodsHeart items in it.
 */
package cc.md.bean;

import java.util.List;

/**
 * 心店
 */
public class GoodsSort2 {

    public int id;
    public String name;
    public String image;
    public String trees;
    public int is_leaf;
    public int parent_id;
    public List<GoodsHeart> goodsinsort;



}
