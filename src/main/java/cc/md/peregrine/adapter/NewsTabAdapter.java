/*
 * Renders NewsSort names as tab labels in R.layout.item_newstab rows and styles one of them as
 * selected.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.md.bean.NewsSort;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;

public class NewsTabAdapter extends HuiAdapter<NewsSort, NewsTabAdapter.Holder> {

    /**
     * Position of the highlighted tab, starting at 0 (the first tab). getView reads it only when a
     * row is bound, so after changing it the caller must rebind the rows for the new style to
     * appear.
     */
    public int selectedIndex = 0;

    public NewsTabAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_newstab);
    }

    @Override
    public void getView(Holder h, int position) {
        // Both branches set the background and the text colour, so a recycled label never keeps
        // the selected style. For example, with selectedIndex 2 only the third label gets the red
        // hollow shape and the tool bar colour.
        if (selectedIndex == position) {
            h.tv.setBackgroundResource(R.drawable.shape_btn_red_hollow);
            h.tv.setTextColor(getContext().getResources().getColor(R.color.primary_tool_bar));
        } else {
            h.tv.setBackgroundResource(R.drawable.shape_btn_gray_hollow);
            h.tv.setTextColor(getContext().getResources().getColor(R.color.black_primary1));
        }
        NewsSort ns = getDatas().get(position);
        h.tv.setText(ns.name);
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tv;

        public Holder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_1);
        }
    }
}
