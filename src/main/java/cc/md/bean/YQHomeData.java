/*
 * Home page payload with banners and a double banner_scales, module and org entries, and full
 * subjects that carry their own style and items.
 */
package cc.md.bean;

import java.util.ArrayList;

public class YQHomeData {

    public ArrayList<Banner> banner;
    public double banner_scales;
    public ArrayList<Subject> module;
    public ArrayList<Subject> org;
    public ArrayList<Subjecter> subject;
}
