/*
 * Shop option with name, index, creation time and an int selected code.
 */
package cc.md.bean;

public class FreeShop {
    public Long id;
    public String name;
    public Integer indx;
    public String createtime;
    public int selected;

}
