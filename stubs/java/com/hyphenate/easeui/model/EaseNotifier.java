/*
 * Plain stand-in for EaseUI (com.hyphenate.easeui), the Hyphenate chat UI kit, which can't be had
 * here.
 */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

/** Neither notifies nor vibrates: there is no device to ring here. */
public class EaseNotifier {
    public void onNewMsg(EMMessage message) {
    }

    public void viberateAndPlayTone(EMMessage message) {
    }
}
