/*
 * Service entry with name, image, user name, time, mobile and address.
 */
package cc.md.bean;

public class ServiceBean {

    public long id;
    public String name;
    public String image;
    public String username;
    public String time;
    public String mobile;
    public String addr;

}
