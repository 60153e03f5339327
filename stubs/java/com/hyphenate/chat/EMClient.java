/*
 * Plain stand-in for the Hyphenate chat SDK (com.hyphenate), an IM service that can't be had here.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * Login always succeeds and conversations live in memory. A test delivers an incoming message
 * with {@link #receive(String, String)}.
 */
public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void login(String user, String password, EMCallBack callback) {
        currentUser = user;
        // The callback runs at once on the calling thread, while the SDK logs in asynchronously
        // and calls back from its own thread.
        callback.onSuccess();
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
        chatManager.clear();
    }

    /** Test hook: a text message from {@code from} reaches the conversation and every listener. */
    public static EMMessage receive(String from, String text) {
        EMMessage message = new EMMessage(from, instance.currentUser, text);
        instance.chatManager.add(from, message);
        instance.chatManager.notifyReceived(message);
        return message;
    }
}
