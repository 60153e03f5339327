/*
 * ListView adapter for SearchKey rows; showTitle chooses whether a row shows the key with its
 * title and content or the key alone.
 */
package cc.md.peregrine.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.md.bean.SearchKey;
import cc.md.peregrine.R;

import java.util.List;

/**
 * 搜索关键字
 */
public class SearchKeyAdapter extends BaseAdapter {
	private List<SearchKey> mData;
	private LayoutInflater mInflater;
	/**
	 * Read on each getView, so a change takes effect only when the list redraws.
	 */
	public boolean showTitle = true;

	public SearchKeyAdapter(Context context, List<SearchKey> mData) {
		this.mData = mData;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * A null list is ignored and the current data kept; otherwise the list is replaced and the
	 * view notified.
	 */
	public void setData(List<SearchKey> data){
		if (data != null) {
			mData = data;
			notifyDataSetChanged();
		}
	}
	public List<SearchKey> getData(){
		return mData;
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public SearchKey getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions, so they don't stay stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and reused, and the Holder in the tag saves repeating the
			// view lookups.
			convertView = mInflater.inflate(R.layout.item_search_key, null);
			convertView.setTag(new Holder(convertView));
		}
		SearchKey search = mData.get(position);
		Holder h = (Holder) convertView.getTag();
		if(showTitle){
			h.tv_key.setText(search.key+" "+search.title);
			h.tv_content.setText(search.content);
		}else{
			h.tv_key.setText(search.key);
			// Content is cleared because a reused row may still hold text from an earlier item.
			h.tv_content.setText(null);
		}
		return convertView;
	}

	class Holder {
		TextView tv_key, tv_content;
		public Holder(View v) {
			tv_key = (TextView) v.findViewById(R.id.tv_key);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
		}
	}

}
