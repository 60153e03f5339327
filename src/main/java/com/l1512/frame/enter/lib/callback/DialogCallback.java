/*
 * Single no-argument action, passed to alert dialogs as the confirm handler.
 */
package com.l1512.frame.enter.lib.callback;

public interface DialogCallback {
    public void callback();
}
