/*
 * One points change for a user, with its time, signed amount and remark.
 */
package cc.md.bean;

public class ScoreHistory {
    public long id;
    /** 所属用户 */
    public long user_id;

    public String createtime;
    /** 积分变动额度(+表示赠送，-表示扣除) */
    public int score;
    /** 备注 */
    public String remark;
}
