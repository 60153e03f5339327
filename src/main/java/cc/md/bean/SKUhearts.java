/*
 * Labelled list of SKU groups; each nested entry pairs a goods id with a property value.
 */
package cc.md.bean;

import java.util.List;

public class SKUhearts {
    public String group_lable;
    public List<SKUGroup> group_list;

    public static class SKUGroup {

        public String goods_id;
        public String sku_props_value1;
    }
}
