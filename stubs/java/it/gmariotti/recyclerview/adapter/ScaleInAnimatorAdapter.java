/*
 * Small working replacement for RecyclerViewItemAnimators (it.gmariotti.recyclerview), which no
 * registry serves.
 */
package it.gmariotti.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Rows appear without animation in this stub, unlike the library's class, which scales each row
 * in.
 */
public class ScaleInAnimatorAdapter<T extends RecyclerView.ViewHolder> extends AnimatorAdapter<T> {

    public ScaleInAnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }
}
