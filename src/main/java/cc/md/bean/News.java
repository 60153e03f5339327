package cc.md.bean;

public class News {
    public long id;
    public String name;//新闻标题
    public int style;//显示样式，组图、单图、无图
    public String image;//新闻图片
    public int ups;//点赞次数
    public String subtitle;//副标题
    public String createtime;
    public String content;
    //是否关注
    public int isfocus;
    //问题数量
    public int asks;
    //浏览量
    public int views;
}
