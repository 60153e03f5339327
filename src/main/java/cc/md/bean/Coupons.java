/*
 * Coupon definition with shop id, goods and sort ids as strings, amount, count, days, a validity
 * code, an auto-send code and condition fields.
 */
package cc.md.bean;

public class Coupons {
    public int id;
    public int shop_id;
    public String name;
    public int type;
    public String goods_id;
    public String sort_id;
    public int money;
    public int num;
    public int days;
    public int validityType;// 1-30指定天数，31-领取当天，32-领取次day天
    public int default_send;// 新用户自动发放 1-自动发放，0-手动领取
    public int open;
    public int tiaojian;
    public String createTime;
}
