/*
 * Shows each GoodsSort in the adapter's data as one text row and highlights the row at position
 * index with primary_tool_bar text on a white background. Every other row gets black_333333 text
 * on default_eeeeee.
 */
package cc.md.peregrine.sort.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.md.bean.GoodsSort;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;

public class LeftAdapter extends HuiAdapter<GoodsSort, LeftAdapter.ViewHolder> {
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted at first.
     * getView reads it only while binding, so a new value shows only after the rows are bound
     * again.
     */
    public int index;

    public LeftAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        super(context, mRecyclerView, layout_id);

    }


    @Override
    public void getView(ViewHolder holder, int position) {

        holder.tv.setText(getDatas().get(position).name);
        if (index == position) {
            holder.tv.setTextColor(getContext().getResources().getColor(R.color.primary_tool_bar));
            holder.tv.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        } else {
            holder.tv.setTextColor(getContext().getResources().getColor(R.color.black_333333));
            holder.tv.setBackgroundColor(getContext().getResources().getColor(R.color.default_eeeeee));
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_sort);
        }
    }


}
