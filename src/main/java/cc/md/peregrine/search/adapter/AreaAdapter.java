/*
 * Shows AreaInfo names and marks each item whose selector flag is set, so several rows can be
 * highlighted at once. bg decides how the background of the row layout reacts.
 */
package cc.md.peregrine.search.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.bean.AreaInfo;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;

/**
 * 筛选定位
 */
public class AreaAdapter extends HuiAdapter<AreaInfo, AreaAdapter.ViewHolder> {

    /**
     * 1 gives all rows backgroundColor; 0 gives selected rows backgroundColor and the others
     * white; any other value changes only the text color.
     */
    private int bg = 0;

    public AreaAdapter(Activity context, RecyclerView mRecyclerView, int bg) {
        super(context, mRecyclerView, R.layout.item_area);
        this.bg = bg;
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        AreaInfo areaInfo = getDatas().get(position);
        holder.tv_name.setText(areaInfo.name);

        if (bg == 1) {
            holder.ll.setBackgroundColor(getContext().getResources().getColor(R.color.backgroundColor));
        }

        // Selection comes from the item's own selector flag rather than from a position kept in
        // the adapter, so callers change the data to move the highlight.
        if (areaInfo.selector) {
            holder.tv_name.setTextColor(getContext().getResources().getColor(R.color.primary_tool_bar));
            if (bg==0) {
                holder.ll.setBackgroundColor(getContext().getResources().getColor(R.color.backgroundColor));
            }

        } else {
            holder.tv_name.setTextColor(getContext().getResources().getColor(R.color.text_color));
            if (bg==0) {
                holder.ll.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }

        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        RelativeLayout ll;

        public ViewHolder(View v) {
            super(v);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            ll = (RelativeLayout) v.findViewById(R.id.ll);
        }
    }

}
