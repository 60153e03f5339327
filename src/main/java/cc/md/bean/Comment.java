/*
 * Comment with author name and avatar, a supported money amount and creation time.
 */
package cc.md.bean;

public class Comment {
    public int id;
    public String content;
    public String user_name;
    public String user_image;//用户头像
    public int money;//支持金额
    public String createtime;
}
