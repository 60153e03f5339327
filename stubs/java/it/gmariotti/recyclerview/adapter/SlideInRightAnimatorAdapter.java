/*
 * Small working replacement for RecyclerViewItemAnimators (it.gmariotti.recyclerview), which no
 * registry serves.
 */
package it.gmariotti.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInRightAnimatorAdapter<T extends RecyclerView.ViewHolder> extends AnimatorAdapter<T> {

    public SlideInRightAnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }

    @Override
    protected void animate(View view) {
        view.setTranslationX(mRecyclerView.getWidth());
        view.animate().translationX(0f);
    }
}
