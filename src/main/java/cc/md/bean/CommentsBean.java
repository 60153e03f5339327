package cc.md.bean;

import java.io.Serializable;

public class CommentsBean implements Serializable {
    public int id;
    public String content;//评论内容
    public String fullname;//评论人
    public String replyname;//回复人
    public int editable;//1可编辑 0 不可编辑
}
