/*
 * Callback that receives the position of a selected item.
 */
package com.l1512.frame.enter.lib.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
