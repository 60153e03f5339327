/*
 * Groups a User list, a HotSubject list, two strings and an OldManBean.
 */
package cc.md.bean;

import java.util.ArrayList;

public class MemberData {
    public ArrayList<User> privateBees;
    public ArrayList<HotSubject> life_manager;
    public String member_free;
    public String url_life;
    public OldManBean old_man;
    
}
