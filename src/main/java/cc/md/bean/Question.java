/*
 * Question and answer pair with answer time, creation time and the asking User.
 */
package cc.md.bean;

public class Question {
    public long id;
    public String ask;
    public String answer;
    public String aswertime;
    public String createtime;
    public User askuser;
}
