/*
 * Charity item with title, image, donation records as News, comments, a detail image, and person
 * and money counts.
 */
package cc.md.bean;

import java.util.List;

public class CharitableBean {
    public int id;
    public String name;//标题
    public String image;
    public List<News> news;//捐款记录
    public List<Comment> comment;//评论
    public String imageDetail;//捐款图片
    public int persons;//人次
    public int money;//金额
    public String createtime;

}
