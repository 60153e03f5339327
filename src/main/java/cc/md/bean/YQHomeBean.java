/*
 * Home page payload: banners, hot subjects, and two lists of entries, module and org, that share
 * the Subject type.
 */
package cc.md.bean;

import java.util.ArrayList;

public class YQHomeBean {
    public ArrayList<Banner> banner;
    public ArrayList<HotSubject> subject;
    public ArrayList<Subject> module;
    public ArrayList<Subject> org;
}
