/*
 * Three OrgFilterParam slots, each a separate filter entry.
 */
package cc.md.bean;

public class OrgFilter {
    public OrgFilterParam param1;
    public OrgFilterParam param2;
    public OrgFilterParam param3;
}
