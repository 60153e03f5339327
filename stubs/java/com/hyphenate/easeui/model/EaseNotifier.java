/*
 * Plain stand-in for EaseUI (com.hyphenate.easeui), the Hyphenate chat UI kit, which can't be had
 * here.
 */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

/**
 * Neither notifies nor vibrates: there is no device to ring here. It keeps the last message of each
 * kind of notice, so a test can see what reached it.
 */
public class EaseNotifier {
    public EMMessage lastNewMsg, lastTone;

    public void onNewMsg(EMMessage message) {
        lastNewMsg = message;
    }

    public void viberateAndPlayTone(EMMessage message) {
        lastTone = message;
    }
}
