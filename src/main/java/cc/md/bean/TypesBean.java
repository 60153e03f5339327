/*
 * One specification value of a goods item, with a selection flag kept beside the ids.
 */
package cc.md.bean;

//规格类型对象
public class TypesBean {
    /**
     * Not tied to any id field; it starts false and is plain UI state.
     */
    public boolean select;

    public long id;
    public long attr_id;
    public String attr_name;
    public long attr_value_id;
    public long goods_id;
}
