/*
 * Gift entry with id, image, name and price as text; being Serializable, it can travel in an
 * Intent or a Bundle.
 */
package cc.md.bean;

import java.io.Serializable;

/**
 * 礼物 (basedatas gifts)
 */
public class GiftBean implements Serializable {

    public int id;
    private String image;
    private String name;
    private String price;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
