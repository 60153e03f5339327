/*
 * Data holder for a cared-for elder: id, picture, full name, a vip value and five money amounts.
 */
package cc.md.bean;

/**
 * 被照护的老人 (MemberData.old_man)
 */
public class OldManBean {

    public int id;
    public String image;
    public String fullname;
    public double money;
    public double money1;
    public double money2;
    public double money3;
    public double money4;
    public int vip;

    public int getId() {
        return id;
    }
}
