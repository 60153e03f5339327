/*
 * Service option with name, index, image and an int selected code.
 */
package cc.md.bean;

public class FreeService {
    public Long id;
    public String name;
    public Integer indx;
    public String image;
    public int selected;
}
