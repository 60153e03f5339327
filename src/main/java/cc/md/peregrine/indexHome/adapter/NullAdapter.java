/*
 * Binds nothing: each Goods row is just the layout passed to the constructor, and getView leaves
 * it unchanged, so the item count alone decides how many copies appear.
 */
package cc.md.peregrine.indexHome.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.bean.Goods;

import com.l1512.frame.enter.HuiAdapter;

public class NullAdapter extends HuiAdapter<Goods, NullAdapter.Holder> {
    public NullAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        super(context, mRecyclerView, layout_id);
    }

    @Override
    public void getView(Holder h, int position) {
    }

    class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
