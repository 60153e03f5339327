/*
 * Flat record for one listed item: two ids, title texts, an image, a name and a price held as a
 * String.
 */
package cc.md.bean;

public class Subject {
    public long id;
    public long goods_id;
    public String title;
    public String subtitle;
    public String image;
    public String name;
    public String price;
}
