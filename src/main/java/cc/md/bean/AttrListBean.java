/*
 * Named attribute group with an id and its list of TypesBean entries.
 */
package cc.md.bean;

import java.util.ArrayList;

public class AttrListBean {

    public int id;
    public String name;
    public ArrayList<TypesBean> list;

}
