/*
 * Binds each AreaInfo in the adapter's data list to an item_type row that shows its name and marks
 * one row as selected. The row whose position equals index gets the primary_tool_bar color, and
 * every other row gets black_666666.
 */
package cc.md.peregrine.search.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.md.bean.AreaInfo;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;

public class TypeAdapter extends HuiAdapter<AreaInfo,TypeAdapter.ViewHolder>
{

	/**
	 * Position of the highlighted row. It starts at 0, so the first row is highlighted until this
	 * changes, and assigning it here does not redraw anything.
	 */
	public int index = 0;
	public TypeAdapter(Activity context, RecyclerView mRecyclerView)
	{
		super(context, mRecyclerView, R.layout.item_type);
	}

	@Override
	public void getView(ViewHolder holder, final int position)
	{
		AreaInfo areaInfo = getDatas().get(position);
		holder.tv_name.setText(areaInfo.name);

		if (position == index)
		{
			holder.tv_name.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_tool_bar));
		}else
		{
			holder.tv_name.setTextColor(ContextCompat.getColor(getContext(), R.color.black_666666));
		}

	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{

		TextView tv_name;

		public ViewHolder(View v)
		{
			super(v);

			tv_name = (TextView) v.findViewById(R.id.tv_name);
		}
	}
}
