/*
 * Holds a list of rows and inflates one layout per row, reusing recycled views. getView hands each
 * row to the subclass's bindView. ViewHolder caches each row's findViewById results in a
 * SparseArray stored in the row's tag, so lookups after the first cost no view search.
 */
package cnwq.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter: each row is inflated from one layout and filled by {@link #bindView}.
 */
public abstract class RootAdapter<T> extends BaseAdapter {
	private final Context context;
	private final int layoutId;
	private List<T> list;

	public RootAdapter(Context context, List<T> list, int layoutId) {
		this.context = context;
		// A null list becomes an empty one, so getCount and getItem never hit null. A non-null
		// list is stored by reference, so changing it needs notifyDataSetChanged to show.
		this.list = list == null ? new ArrayList<T>() : list;
		this.layoutId = layoutId;
	}

	public abstract void bindView(View itemV, int position, T item);

	public Context getContext() {
		return context;
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * Replaces the rows and refreshes the list.
	 */
	public void setList(List<T> list) {
		// Same null rule as the constructor, then a refresh.
		this.list = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attachToRoot false reads the root's layout params against
			// the parent without adding the view; the list adds it itself.
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		// Runs for new and recycled rows alike, so bindView must set every field it uses,
		// visibility included, or old values carry over.
		bindView(convertView, position, getItem(position));
		return convertView;
	}

	/**
	 * Row view lookups, cached in the row's tag.
	 */
	public static class ViewHolder {
		private final View itemView;
		private final SparseArray<View> views = new SparseArray<>();

		private ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public static ViewHolder getHolder(View itemView) {
			// A tag holding anything other than a ViewHolder is replaced.
			Object tag = itemView.getTag();
			if (tag instanceof ViewHolder) {
				return (ViewHolder) tag;
			}
			ViewHolder holder = new ViewHolder(itemView);
			itemView.setTag(holder);
			return holder;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getItemV(int id) {
			// Cached per holder, which is tied to one row view, so ids stay unique within it.
			View view = views.get(id);
			if (view == null) {
				view = itemView.findViewById(id);
				views.put(id, view);
			}
			return (V) view;
		}
	}
}
