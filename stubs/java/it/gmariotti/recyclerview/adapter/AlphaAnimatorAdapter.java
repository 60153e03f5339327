/*
 * Small working replacement for RecyclerViewItemAnimators (it.gmariotti.recyclerview), which no
 * registry serves.
 */
package it.gmariotti.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Rows appear without animation in this stub, unlike the library's class, which fades each row in.
 */
public class AlphaAnimatorAdapter<T extends RecyclerView.ViewHolder> extends AnimatorAdapter<T> {

    public AlphaAnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }
}
