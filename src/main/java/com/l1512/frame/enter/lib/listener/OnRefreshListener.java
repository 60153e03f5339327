/*
 * Single-method callback for a pull-down refresh.
 */
package com.l1512.frame.enter.lib.listener;

public interface OnRefreshListener {
    void onRefreshDown();
}
