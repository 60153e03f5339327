/*
 * Invoice title and content pair; the empty constructor leaves both null.
 */
package cc.md.bean;

/**
 * 发票
 */
public class Invoice {

    public Invoice(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String title; //名称
    public String content; //内容

    public Invoice() {
    }
}
