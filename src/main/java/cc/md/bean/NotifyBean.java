/*
 * Serializable notice settings: a publish flag and a list of DepartmentBean highlights, each
 * private with one getter and one setter.
 */
package cc.md.bean;

import java.io.Serializable;
import java.util.List;

public class NotifyBean implements Serializable {

    private int pub_enable;//0：不可以发布，1：可以发布
    /**
     * Stored and returned by reference, so changes made through the list show up here.
     */
    private List<DepartmentBean> highlights;

    public List<DepartmentBean> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<DepartmentBean> highlights) {
        this.highlights = highlights;
    }

    public int getPub_enable() {
        return pub_enable;
    }

    public void setPub_enable(int pub_enable) {
        this.pub_enable = pub_enable;
    }
}
