/*
 * Binds logistics entries into timeline rows showing content and time. Position 0 hides its
 * connecting line and uses the primary oval and primary text colour. Every other row shows the
 * line and the plain timeline oval.
 */
package cc.md.peregrine.mine.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.md.bean.LogisticsInfo;
import cc.md.peregrine.R;

import cnwq.app.adapter.RootAdapter;

import java.util.List;

public class LogisticsTimeAdapter extends RootAdapter<LogisticsInfo> {

	private static final String TAG = "LogisticsTimeAdapter";

	public LogisticsTimeAdapter(Context context, List<LogisticsInfo> list) {
		super(context, list, R.layout.lv_logistics_timeline);
	}

	@Override
	public void bindView(View itemV, int position, LogisticsInfo l) {
		// getHolder reuses the holder attached to a recycled row view, so each view is looked up
		// once per row view.
		final RootAdapter.ViewHolder vh = RootAdapter.ViewHolder.getHolder(itemV);
		final TextView tvLogContent = (TextView) vh.getItemV(R.id.tv_logContent);
		TextView tvLogTime = (TextView) vh.getItemV(R.id.tv_logTime);
		tvLogContent.setText(l.content);
		tvLogTime.setText(l.time);
		final View line = vh.getItemV(R.id.view_timeLine);
		View viewOval = vh.getItemV(R.id.view_oval);
		// Only the first row has its line hidden and its oval and text tinted with the primary
		// colour.
		if (position == 0) {
			line.setVisibility(View.INVISIBLE);
			viewOval.setBackgroundResource(R.drawable.shap_oval_primary);
			tvLogContent.setTextColor(getContext().getResources().getColor(R.color.primary_tool_bar));
			tvLogTime.setTextColor(getContext().getResources().getColor(R.color.primary_tool_bar));
		} else {
			line.setVisibility(View.VISIBLE);
			viewOval.setBackgroundResource(R.drawable.shap_oval_linetime);
		}
	}
}
