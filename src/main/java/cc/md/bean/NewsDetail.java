/*
 * Article detail with title, style, image, likes, subtitle, content, ask count and focus flag,
 * plus the doctor as an Assistant and a Question list.
 */
package cc.md.bean;

import java.util.ArrayList;

public class NewsDetail {
    public long id;
    public String name;//新闻标题
    public int style;//显示样式，组图、单图、无图
    public String image;//新闻图片
    public int ups;//点赞次数
    public String subtitle;//副标题
    public String createtime;
    public String content;
    //问题数量
    public int asks;
    //是否关注
    public int isfocus;
    public Assistant doctor;
    public ArrayList<Question> questionList;
}
