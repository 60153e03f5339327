/*
 * Holds one page payload made of a banner list, two single featured subjects, a subject list and a
 * module list.
 */
package cc.md.bean;

import java.util.ArrayList;

public class Sojourn {
    public ArrayList<Banner> banner;
    public HotSubject hotSpot;
    public HotSubject hotOrg;
    public ArrayList<HotSubject> subject;
    public ArrayList<Subject> module;
}
