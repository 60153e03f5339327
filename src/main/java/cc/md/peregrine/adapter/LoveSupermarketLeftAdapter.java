/*
 * Draws a list of GoodsSort2 category names and highlights the row whose position equals the
 * public index field. Callers set index and refresh the adapter to move the highlight, and they
 * supply the row layout id.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.md.bean.GoodsSort2;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;

public class LoveSupermarketLeftAdapter extends HuiAdapter<GoodsSort2, LoveSupermarketLeftAdapter.Holder> {
	/**
	 * Position of the highlighted row. It starts at 0, so the first row is highlighted until a
	 * caller changes it.
	 */
	public int index;

	public LoveSupermarketLeftAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
		super(context, mRecyclerView, layout_id);
	}

	@Override
	public void getView(Holder h, int position) {
		GoodsSort2 sort = getDatas().get(position);
		h.textView.setText(sort.name);
		Resources r = getContext().getResources();
		// Both branches set the text and background colour, so a recycled row never keeps the
		// highlight from its earlier position.
		if (index == position) {
			h.textView.setTextColor(r.getColor(R.color.primary_tool_bar));
			h.textView.setBackgroundColor(Color.WHITE);
		} else {
			h.textView.setTextColor(r.getColor(R.color.black_333333));
			h.textView.setBackgroundColor(r.getColor(R.color.default_eeeeee));
		}
	}

	class Holder extends RecyclerView.ViewHolder {
		TextView textView;

		public Holder(View v) {
			super(v);
			textView = (TextView) v.findViewById(R.id.tv_sort);
		}
	}
}
