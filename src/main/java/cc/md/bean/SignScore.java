/*
 * Total and today values alongside the list of Sign records.
 */
package cc.md.bean;

import java.util.ArrayList;

public class SignScore {

    public int total;
    public int today;
    public ArrayList<Sign> list;
}
