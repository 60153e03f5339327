package cc.md.bean;

import java.util.ArrayList;

public class CommentCount {

    public int goods; //商品评论
    public int bad; //不好评论数
    public int all; //总评论数
    public int general;//中等评论数
    public ArrayList<GoodsComment> commentlist; //评论参数

}
