/*
 * Wraps a single list of Institution entries under the field servicelist.
 */
package cc.md.bean;

import java.util.ArrayList;

public class CollectBean {

    public ArrayList<Institution> servicelist;
}
