/*
 * Holds String items for R.layout.rv_pricerecord rows. getView binds nothing, so every row shows
 * the layout as inflated, whatever its string.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;

// 价格记录

public class PriceRecordAdapter extends HuiAdapter<String, PriceRecordAdapter.Holder> {

    public PriceRecordAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.rv_pricerecord);
    }

    /**
     * Leaves the row untouched and never reads the item at position.
     */
    @Override
    public void getView(Holder holder, int position) {

    }

    class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
