/*
 * Banner entry that holds only its images value, read through getImages.
 */
package cc.md.bean;

public class MainNewBanner {

    public String images;

    public String getImages() {
        return images;
    }
}
