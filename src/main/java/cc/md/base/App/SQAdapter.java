/*
 * Base for ListView adapters that keep their rows in a List. Count, item and id come from the
 * list, and setDatas swaps the list and redraws. Subclasses supply getView using the shared
 * inflater.
 */
package cc.md.base.App;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a List; subclasses make the rows.
 */
public abstract class SQAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    private final Context context;
    private List<T> data;

    public SQAdapter(Context context, List<T> data) {
        this.context = context;
        // Null becomes an empty list so getCount always works; a given list is kept by reference,
        // so changes to it show after notifyDataSetChanged.
        this.data = data == null ? new ArrayList<T>() : data;
        inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    public void setDatas(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the row position, so ids change when rows move.
        return position;
    }
}
