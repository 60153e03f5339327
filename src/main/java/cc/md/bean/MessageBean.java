package cc.md.bean;

/**
 * 系统消息
 */
public class MessageBean {

    public long id;
    public String title;
    public String content;
    public String createtime;
    public int read;
}
