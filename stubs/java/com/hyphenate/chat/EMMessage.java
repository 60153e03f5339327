/*
 * Plain stand-in for the Hyphenate chat SDK (com.hyphenate), an IM service that can't be had here.
 */
package com.hyphenate.chat;

/** A single-chat text message. */
public class EMMessage {
    public enum ChatType { Chat, GroupChat, ChatRoom }

    private final String from;
    private final String to;
    private final String text;
    private final long time = System.currentTimeMillis();

    EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, content);
    }

    /**
     * Always Chat in this stub, whereas the SDK's message reports the type set through
     * setChatType.
     */
    public ChatType getChatType() {
        return ChatType.Chat;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return time;
    }

    /** The text of the message (the SDK keeps it in a message body). */
    public String getText() {
        return text;
    }
}
