package cc.md.peregrine.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.md.peregrine.R;
import cc.md.peregrine.search.bean.SortModel;

import java.util.List;

/**
 * The brand rows, sorted by letter; the first row of each letter shows that letter above it.
 */
public class SortAdapter extends BaseAdapter {

    private final Context context;
    private final List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_brand_sort, null);
        }
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_catalog);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        SortModel model = list.get(position);
        boolean first = position == getPositionForSection(getSectionForPosition(position));
        tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
        tvLetter.setText(model.getSortLetters());
        tvName.setText(model.getName());
        return convertView;
    }

    /** The letter (as a char) of the row at this position. */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /** The position of the first row with this letter, or -1 when there is none. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
