/*
 * One logistics step with its content text, time and user name.
 */
package cc.md.bean;

public class LogisticsInfo {

    public long id;
    public String content;
    public String time;
    public String username;
}
