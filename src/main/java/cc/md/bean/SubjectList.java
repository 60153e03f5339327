/*
 * One item inside a subject list: ids, texts, an image, a text price, a link, a display flag and
 * two integer type codes.
 */
package cc.md.bean;

//专题对象
public class SubjectList {
    public long id;
    public long goods_id;
    public String title;
    public String subtitle;
    public String image;
    public String price;
    public String url;
    public Integer display;
    public int body_type;
    public int category;
}
