/*
 * Plain stand-in for EaseUI (com.hyphenate.easeui), the Hyphenate chat UI kit, which can't be had
 * here.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private String nick;

    /**
     * Drops the username, which EaseUI's EaseUser keeps.
     */
    public EaseUser(String username) {
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
    }
}
