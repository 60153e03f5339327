/*
 * Data holder for one ordered goods line, also the element type of OrderInfo.goodslist, with the
 * nested Comment carrying the review's content, time, star and images as text.
 */
package cc.md.bean;

/**
 * An ordered goods line to be commented; comment is null until it has been.
 */
public class CommentBean {

    public long goods_id;
    public long order_id;
    public String goods_name;
    public String goods_images;
    public double price;
    public int count;
    public String createtime;
    public int iscomment;
    public String image;
    public String name;
    public String simplename;
    public Comment comment;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_images() {
        return goods_images;
    }

    public int getIscomment() {
        return iscomment;
    }

    public static class Comment {
        public String content;
        public String createtime;
        /**
         * The star value is kept as a String, not a number.
         */
        public String star;
        public String images;
    }
}
