/*
 * Groups four HotSubject sections with a further subject list and a banner list.
 */
package cc.md.bean;

import java.util.ArrayList;

public class CareBean {
    public HotSubject sort;
    public HotSubject center;
    public HotSubject homeRetirement;
    public HotSubject orgRetirement;
    public ArrayList<HotSubject> subject; //非轮播
    public ArrayList<Banner> banner;
}
