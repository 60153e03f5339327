/*
 * Binds sorted brand rows into the item_brand_sort layout through RootAdapter's ViewHolder cache.
 * A row's section is the first char of its sortLetters. The letter header shows only on the first
 * row of each section, which is found by a linear scan in getPositionForSection. The list must
 * already be sorted so that equal letters sit together, otherwise a letter can head more than one
 * run.
 */
package cc.md.peregrine.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.md.peregrine.R;
import cc.md.peregrine.search.bean.SortModel;
import cnwq.app.adapter.RootAdapter;

import java.util.List;

/**
 * The brand rows, sorted by letter; the first row of each letter shows that letter above it.
 */
public class SortAdapter extends RootAdapter<SortModel> {

    public SortAdapter(Context context, List<SortModel> list) {
        super(context, list, R.layout.item_brand_sort);
    }

    @Override
    public void bindView(View itemV, int position, SortModel model) {
        ViewHolder holder = ViewHolder.getHolder(itemV);
        TextView tvLetter = holder.getItemV(R.id.tv_catalog);
        TextView tvName = holder.getItemV(R.id.tv_name);
        // With rows A, A, B, position 1 has section 'A', whose first position is 0, so 1 != 0 and
        // the header stays hidden. This scans from the top on every bind.
        boolean first = position == getPositionForSection(getSectionForPosition(position));
        tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
        // The letter is set even when the header is hidden, so a recycled row never keeps a stale
        // letter.
        tvLetter.setText(model.getSortLetters());
        tvName.setText(model.getName());
    }

    /** The letter (as a char) of the row at this position. */
    public int getSectionForPosition(int position) {
        // sortLetters must be non-null and non-empty, or charAt(0) throws.
        return getItem(position).getSortLetters().charAt(0);
    }

    /** The position of the first row with this letter, or -1 when there is none. */
    public int getPositionForSection(int section) {
        // Returns the first match, or -1 when no row starts with that char, for example a letter
        // with no brands.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
