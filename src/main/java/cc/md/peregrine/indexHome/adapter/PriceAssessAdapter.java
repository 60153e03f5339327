/*
 * Backs an expandable list in which each group is a PriceAssess and each child is one of its
 * OptionsBean entries, drawn as a check box. Tapping a child makes it the group's only selected
 * option, or leaves the group with none if it was already selected. The tap copies that option's
 * price and unit onto the group, and notifyDataSetChanged then redraws the group row with the new
 * price. allPrice sums those group prices over the whole list.
 */
package cc.md.peregrine.indexHome.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.OptionsBean;
import cc.md.bean.PriceAssess;
import cc.md.peregrine.R;

import java.util.List;

public class PriceAssessAdapter extends BaseExpandableListAdapter {

    private MiduActivity activity;

    private List<PriceAssess> mData;

    public PriceAssessAdapter(MiduActivity activity, List<PriceAssess> mData) {
        this.activity = activity;
        this.mData = mData;
    }

    public List<PriceAssess> getmData() {
        return mData;
    }

    /**
     * 跟新数据源
     *
     * @param mData
     */
    public void setmData(List<PriceAssess> mData) {
        this.mData = mData;
        // Every row is rebuilt from the new list. The list reference is held as given, so clicks
        // write their changes straight into the caller's objects.
        notifyDataSetChanged();
    }

    /**
     * Sums each group's price as currently stored, including prices set by option clicks. For
     * example, groups at 100 and 50.5 return 150.5.
     */
    public double allPrice() {
        double count = 0;
        for (PriceAssess pa : mData) {
            count = count + pa.price;
        }
        return count;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).options.size();
    }

    @Override
    public PriceAssess getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public OptionsBean getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).options.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids carry no identity across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final PriceAssess priceAssess = mData.get(groupPosition);
        final ViewHolder holder;
        // A recycled view already carries its holder in its tag, so view lookups run only when a
        // new view is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_priceassess_group, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(priceAssess.name);
        // Cleared first so a recycled row does not keep another group's price when this group's
        // price is 0 or less.
        holder.price.setText("");
        if (priceAssess.price > 0) {
            // A double is appended with its decimal part, so price 120.0 with unit "h" shows
            // "￥120.0/h".
            holder.price.setText("￥" + priceAssess.price + "/" + priceAssess.unit);
        }
        // Both branches set a background because views are recycled between expanded and collapsed
        // groups.
        if (isExpanded) {
            holder.ll.setBackgroundResource(R.drawable.shap_edit_card_bottom_zj);
        } else {
            holder.ll.setBackgroundResource(R.drawable.shap_edit_card);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        // Final so the click listener below acts on this exact OptionsBean object.
        final OptionsBean data = mData.get(groupPosition).options.get(childPosition);

        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = View.inflate(activity, R.layout.item_priceassess_child, null);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_1);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.cb.setText(data.name);
        if (data.selector) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
        // The group title appears only under its last child, and only when non-empty. Otherwise it
        // is hidden, so a reused view shows no stale title.
        if (childPosition == (mData.get(groupPosition).options.size() - 1) && !TextUtils.isEmpty(mData.get(groupPosition).title)) {
            holder.ll_1.setVisibility(View.VISIBLE);
            holder.tv_title.setText(mData.get(groupPosition).title);
        } else {
            holder.ll_1.setVisibility(View.GONE);
        }
        // The last child gets its own background drawable and every other child gets a shared one.
        if (childPosition == (mData.get(groupPosition).options.size() - 1)) {
            holder.ll.setBackgroundResource(R.drawable.shap_edit_card_top_zj2);
        } else {
            holder.ll.setBackgroundResource(R.drawable.shap_edit_card_zj);
        }

        // A fresh listener is set on each bind and replaces the one from the view's earlier use,
        // so it always refers to the current group and option.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old state is saved before every option in the group is cleared, which gives
                // single choice with toggle-off. Example: options A (100) and B (200) with B
                // selected. Tapping A clears B, selects A and sets the group price to 100. Tapping
                // A again leaves nothing selected and the price at 0.
                boolean selector = data.selector;
                mData.get(groupPosition).price = 0;
                for (OptionsBean ob:mData.get(groupPosition).options){
                    ob.selector = false;
                }
                data.selector = !selector;
                if (data.selector){
                    mData.get(groupPosition).price = data.price;
                    mData.get(groupPosition).unit = data.unit;
                }
                // Redraws the check boxes and the group row's price text together.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable as list items, so taps are handled only by the check box
        // listener.
        return false;
    }

    class ViewHolder {

        LinearLayout ll;
        TextView name, price;

    }

    class ChildViewHolder {

        CheckBox cb;
        LinearLayout ll, ll_1;
        TextView tv_title;
    }

}
