/*
 * Small working replacement for RecyclerViewItemAnimators (it.gmariotti.recyclerview), which no
 * registry serves: the item animators run the support library's default add, remove, move and
 * change animations.
 */
package it.gmariotti.recyclerview.itemanimator;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

public class BaseItemAnimator extends DefaultItemAnimator {

    public BaseItemAnimator(RecyclerView recyclerView) {
    }
}
