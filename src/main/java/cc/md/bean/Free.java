/*
 * Record tying a time and remark to shop, user and service ids, with its id from Body.
 */
package cc.md.bean;

public class Free extends Body{
    public String time;
    public String remark;
    public Integer shop_id;
    public Integer user_id;
    public Integer service_id;
}
