/*
 * Small working replacement for RecyclerViewItemAnimators (it.gmariotti.recyclerview), which no
 * registry serves (see BaseItemAnimator).
 */
package it.gmariotti.recyclerview.itemanimator;

import android.support.v7.widget.RecyclerView;

/**
 * Rows fade in this stub, where the library's animator slides them in and out at the left.
 */
public class SlideInOutLeftItemAnimator extends BaseItemAnimator {

    public SlideInOutLeftItemAnimator(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
