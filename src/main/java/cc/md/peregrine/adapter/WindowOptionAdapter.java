/*
 * Lists plain string options and draws the one at the selected index in the primary_tool_bar color
 * and every other row in black_666666.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;

public class WindowOptionAdapter extends HuiAdapter<String, WindowOptionAdapter.Holder>{
    /**
     * Selected position; the start value 0 highlights the first row, and a value outside the list
     * highlights none.
     */
    private int index = 0;
    public WindowOptionAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_window_option);
    }

    @Override
    public void getView(Holder h, int position) {
        h.textView.setText(getDatas().get(position));
        if (index == position){
            h.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_tool_bar));
        }else {
            h.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_666666));
        }
    }

    class Holder extends RecyclerView.ViewHolder{
        TextView textView;
        public Holder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Redraws every row, since both the previously highlighted row and the new one need
     * recoloring.
     */
    public void setOptionIndex(int index){
        this.index = index;
        notifyDataSetChanged();
    }
}
