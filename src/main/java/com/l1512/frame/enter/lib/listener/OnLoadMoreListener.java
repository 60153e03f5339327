/*
 * Callback that AdapterProxy's scroll listener invokes when more data should be fetched.
 */
package com.l1512.frame.enter.lib.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
