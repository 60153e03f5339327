/*
 * Serializable article category holding only an id and a name.
 */
package cc.md.bean;

import java.io.Serializable;

public class NewsSort implements Serializable {
    public long id;
    public String name;

}
