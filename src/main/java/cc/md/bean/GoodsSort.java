/*
 * Goods category node whose subsort list nests children of the same type, forming a tree.
 */
package cc.md.bean;

import java.util.List;

public class GoodsSort {

    public long id;
    public String name;
    public String images;
    public int level;//0 第一级 1 第二级
    public long parent_id;
    public String trees;//树型结构
    public List<GoodsSort> subsort;

}
