/*
 * Named group of Subject entries plus a row value that sets its layout.
 */
package cc.md.bean;

import java.util.ArrayList;

public class HotSubject {
    public long id;
    public String name;
    public ArrayList<Subject> list;
    public double row; //1：一行 2 ：两行 3三列
}
