package cc.md.bean;

public class OrgDepartments {
    /**
     * Id : 17
     * Name : 门诊部
     * Address : 111
     */

    public int id;
    public String name;
    public String addr;
}
