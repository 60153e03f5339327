/*
 * Plain stand-in for the Hyphenate chat SDK (com.hyphenate), an IM service that can't be had here.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The live map; callers lock on it while reading. */
    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The conversation with {@code username}, made empty if there is none yet. */
    public EMConversation getConversation(String username) {
        synchronized (conversations) {
            EMConversation c = conversations.get(username);
            if (c == null) conversations.put(username, c = new EMConversation(username));
            return c;
        }
    }

    /**
     * The message is only stored in the recipient's conversation, while the SDK also sends it to
     * the server.
     */
    public void sendMessage(EMMessage message) {
        add(message.getTo(), message);
    }

    void add(String username, EMMessage message) {
        getConversation(username).messages.add(message);
    }

    void notifyReceived(EMMessage message) {
        for (EMMessageListener l : listeners) l.onMessageReceived(Collections.singletonList(message));
    }

    void clear() {
        synchronized (conversations) {
            conversations.clear();
        }
    }
}
