/*
 * Selectable option with name, price, unit text and a boolean selected state.
 */
package cc.md.bean;

public class OptionsBean {
    public int id;
    public String name;
    public double price;
    public String unit;//7、8 多（少）取 元每六个月
    public boolean selector;
}
