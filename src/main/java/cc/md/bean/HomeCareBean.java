/*
 * Image entry that can hold a nested list of the same type.
 */
package cc.md.bean;

import java.util.ArrayList;

public class HomeCareBean {
    public long id;
    public String image;
    public ArrayList<HomeCareBean> homeCareBeans;
}
