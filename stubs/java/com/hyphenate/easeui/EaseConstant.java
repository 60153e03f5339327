/*
 * Plain stand-in for EaseUI (com.hyphenate.easeui), the Hyphenate chat UI kit, which can't be had
 * here.
 */
package com.hyphenate.easeui;

public class EaseConstant {
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
    public static final int CHATTYPE_SINGLE = 1;
}
