/*
 * Plain stand-in for the JPush client SDK (cn.jpush.android.api), a push service that can't be had
 * here.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
