/*
 * Small working replacement for RecyclerViewItemAnimators (it.gmariotti.recyclerview), which no
 * registry serves (see BaseItemAnimator).
 */
package it.gmariotti.recyclerview.itemanimator;

import android.support.v7.widget.RecyclerView;

/**
 * Rows fade in this stub, where the library's animator slides them in and out at the bottom.
 */
public class SlideInOutBottomItemAnimator extends BaseItemAnimator {

    public SlideInOutBottomItemAnimator(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
