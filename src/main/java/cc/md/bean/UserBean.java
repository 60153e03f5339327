package cc.md.bean;

/**
 * A user in DepartmentBean.userinfos.
 */
public class UserBean extends User {
}
