/*
 * Holds two Assistant lists and a HotSubject list.
 */
package cc.md.bean;

import java.util.ArrayList;

public class Memer {
    public ArrayList<Assistant> doctor;
    public ArrayList<Assistant> helper;
    public ArrayList<HotSubject> subject;
}
