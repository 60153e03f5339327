/*
 * Flat record for one listed item, built from a JSON string through objectFromData.
 */
package cc.md.peregrine.search.bean;

import com.google.gson.Gson;

public class ScreenBean {

    public Long id;
    public String user_text;
    public String user_say;
    public String name;
    public String subname;
    public String barcode;
    public String image;
    public String sort;
    public String old_price;
    public String degrees;
    public String distance;
    public String year;
    public String howlong;
    public String images;
    public String tags;
    public String createtime;
    public double price;
    public Integer isfocus;
    public Long ware_id;

    /**
     * Parses with a fresh Gson instance. price is a primitive double, so it reads 0.0 when the
     * JSON omits it, while the boxed fields stay null.
     */
    public static ScreenBean objectFromData(String str) {

        return new Gson().fromJson(str, ScreenBean.class);
    }
}
