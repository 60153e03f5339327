/*
 * Single-selection list adapter for CataBean.HotBean entries; the stored position decides which
 * brand name is drawn selected in primary_tool_bar, and the others are drawn in black_666666.
 */
package cc.md.peregrine.search.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.peregrine.R;
import cc.md.peregrine.search.bean.CataBean;

import cnwq.app.adapter.RootAdapter;

import java.util.List;

public class BrandAdapter extends RootAdapter<CataBean.HotBean> {
    /**
     * -1 means no brand is selected.
     */
    private int mSelectedPos = -1;

    private Context context;
    ColorStateList colorStateList;

    public BrandAdapter(Context context, List<CataBean.HotBean> list, @LayoutRes int layoutId) {
        super(context, list, layoutId);
        this.context = context;
        this.colorStateList = context.getResources().getColorStateList(R.color.sel_category_text);
    }

    /**
     * Only stores the position; the list isn't redrawn here, so the caller refreshes it.
     */
    public void setSelectedPosition(int position) {
        mSelectedPos = position;
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    @Override
    public void bindView(View itemV, int position, CataBean.HotBean goods) {
        RootAdapter.ViewHolder vh = RootAdapter.ViewHolder.getHolder(itemV);
        TextView tvCategory = (TextView) vh.getItemV(R.id.tv_brand);
        ImageView imgDrawRed = (ImageView) vh.getItemV(R.id.iv_brand);
        // The explicit colour set in both branches below replaces this colour state list;
        // setSelected still updates the view's selected state.
        tvCategory.setTextColor(colorStateList);
        tvCategory.setText(goods.name);
        tvCategory.setSelected(mSelectedPos == position);

        // The brand icon is set GONE in both branches.
        if (mSelectedPos == position) {
            imgDrawRed.setVisibility(View.GONE);
            tvCategory.setTextColor(context.getResources().getColor(R.color.primary_tool_bar));
        } else {
            imgDrawRed.setVisibility(View.GONE);
            tvCategory.setTextColor(context.getResources().getColor(R.color.black_666666));
        }
    }
}
