/*
 * Check-in record for a day, with user, score and remark; the one-argument constructor sets only
 * day.
 */
package cc.md.bean;

public class Sign {

    public int id;
    public long user_id;
    public String createtime;
    public String day;
    public long score;
    public String remark;
    public boolean isSign; //1：已签到

    public Sign(String day) {
        this.day = day;
    }

    public Sign() {
    }
}
