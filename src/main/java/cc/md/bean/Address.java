/*
 * Plain data holder for a delivery address as the server sends it, also nested in OrderInfo.
 */
package cc.md.bean;

/**
 * 收货地址; status 1 is the default address.
 */
public class Address {

    public long id;
    public String name;
    public String mobile;
    public String province;
    public String city;
    public String area;
    public String addr;
    public int status;
}
