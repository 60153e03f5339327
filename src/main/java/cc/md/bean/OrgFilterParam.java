/*
 * Filter entry with a title, an args string and an array of body strings.
 */
package cc.md.bean;

public class OrgFilterParam {
    public String title;
    public String args;
    public String[] body;
}
