/*
 * Display settings for one subject: colours, images, integer flags and a style value held as a
 * double rather than an int.
 */
package cc.md.bean;

//专题风格对象
public class SubjectStyle {
    public int id;
    public String name;
    public String bgcolor;
    public String banner_image;
    public int nameicon;
    public int has_itemtitle;
    public String title_image;
    public int detailspage;
    public double style;
    public int deleteflag;
}
