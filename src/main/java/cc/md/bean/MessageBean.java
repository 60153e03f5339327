package cc.md.bean;

/**
 * 系统消息
 */
public class MessageBean extends GoodsMessageBean {
}
