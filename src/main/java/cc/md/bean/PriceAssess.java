/*
 * Priced item whose options list holds the OptionsBean choices, with content, title and unit text.
 */
package cc.md.bean;

import java.util.List;

public class PriceAssess {
    public int id;
    public String name;
    public double price;
    /**  -1:单选，-2：多选,>0:单项*/
    public List<OptionsBean> options;
    public String content;
    public String title;
    public String unit;// 品质特级服务 元每份
}
