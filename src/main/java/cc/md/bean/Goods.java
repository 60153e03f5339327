/*
 * Product record with id from Body: text, images, prices, sort ids, counts, status codes, its
 * Shop, a comment summary, attribute groups, gifts and sets. Most numeric fields are boxed and
 * stay null when not set, while praise is a primitive that reads 0.
 */
package cc.md.bean;

import java.util.List;

public class Goods extends Body  {

    /**
     * Attribute groups, each listing its TypesBean options.
     */
    public List<AttrListBean> attrList;

    public List<GoodsHandsel> goodsHandsel;



    public String content;
    public String origin;
    public String name;
    public String subname;
    public Long indx;
    public String image;
    public String images;
    /**
     * Three prices are kept apart: price, score_price and old_price; each may be null, so unboxing
     * one needs a null check first.
     */
    public Double price;
    public Double score_price;
    public Double old_price;

    public Integer sort;
    public String createtime;
    public Integer focuscount;

    public Integer buys;
    public Integer is_main;
    public Integer count;

    public Integer sort1;
    public Integer sort2;
    public Integer is_inlet;//产品进口标识 0国内 1进口直供 2保税区入库
    public Integer is_freereturn;//是否开启无忧退货 0:否  1：是
    public Integer status; //0: 下架 1：上架 2：已删除
    public String ware_status;
    public Shop shop;
    public Integer comments;
    public Integer isfocus;
    public Integer is_freesend;
    public Long shop_id;
    public Integer score;
    public int praise;
    public String size_value;
    public String color_value;
    public Integer is_group;
    public Long ware_id;
    public CommentCount commentCount;
    public String barcode;
    public Integer is_first;
    /**
     * SetBean bundles attached to this product.
     */
    public List<SetBean> goodsSets;

    public Integer publish;
    public Integer is_211;
    public Integer is_hot;


}
