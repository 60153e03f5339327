/*
 * Small replacement for RecyclerViewItemAnimators (it.gmariotti.recyclerview), which no registry
 * serves. The framework's AdapterProxy names these adapters, but nothing in the app asks for one
 * (HuiAdapter's figAnimation methods have no caller), so each only passes its adapter's rows through.
 */
package it.gmariotti.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class AnimatorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    public RecyclerView.Adapter<T> mAdapter;

    public AnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        mAdapter = adapter;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }
}
