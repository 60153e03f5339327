/*
 * Builds the attribute picker list: one row per attribute group, each with a title and a row of
 * tappable option labels. Selection state lives in each option's select flag inside the data list.
 * A tap clears every option in that group, marks the tapped one, redraws the list, records group
 * name to option text in attrMap and reports the data and map to the listener.
 */
package cc.md.peregrine.mdk.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.bean.AttrListBean;
import cc.md.bean.TypesBean;
import cc.md.peregrine.R;

import java.util.List;
import java.util.Map;

public class WindowTypesAdapter extends BaseAdapter {
    private List<AttrListBean> data;
    private Context context;
    private SortClickListener sortClickListener;
    /**
     * The caller's map is kept and changed in place, so the caller sees each choice without
     * copying.
     */
    public Map<String, String> attrMap;

    public WindowTypesAdapter(Context context, List<AttrListBean> data, Map<String, String> attrMap) {
        this.data = data;
        this.context = context;
        this.attrMap = attrMap;
        // context must be assigned before this line, because getPx reads its display density. A
        // single LayoutParams object is shared by every option label.
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(getPx(0), getPx(16), getPx(16), getPx(16));
    }

    private final LinearLayout.LayoutParams lp;

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AttrListBean attrListBean = data.get(position);
        ViewHoder vh;
        if (convertView == null) {
            vh = new ViewHoder();
            convertView = View.inflate(context, R.layout.item_types, null);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.ll_types = (LinearLayout) convertView.findViewById(R.id.ll_types);
            convertView.setTag(vh);
        } else {
            vh = (ViewHoder) convertView.getTag();
        }
        vh.tv_title.setText(attrListBean.name);
        // A recycled row still holds the previous group's labels, so they are removed before new
        // ones are added.
        vh.ll_types.removeAllViews();
        for (int i = 0; i < attrListBean.list.size(); i++) {

            final TextView tv = new TextView(context);
            tv.setLayoutParams(lp);

            tv.setText(attrListBean.list.get(i).attr_name);
            // The tag holds the option's index within its group, which the click handler uses to
            // find the option to select.
            tv.setTag(i);
            tv.setPadding(getPx(10), getPx(5), getPx(10), getPx(5));
            vh.ll_types.addView(tv);

            if (attrListBean.list.get(i).select) {
                tv.setBackgroundResource(R.drawable.shap_primary_button);
                tv.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                tv.setBackgroundResource(R.drawable.shap_white_button);
                tv.setTextColor(context.getResources().getColor(R.color.gray_dark));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (TypesBean tb : attrListBean.list) {
                        tb.select = false;
                    }
                    // Only one option per group stays selected. notifyDataSetChanged then rebuilds
                    // every row from the select flags, which gives the new highlight.
                    attrListBean.list.get((Integer) v.getTag()).select = true;
                    notifyDataSetChanged();
                    // The map is updated only when a listener is set; without one, the highlight
                    // still changes but attrMap keeps its old entry.
                    if (sortClickListener != null) {
                        attrMap.put(attrListBean.name, ((TextView) v).getText().toString());
                        sortClickListener.onSortClickListener(data, attrMap);
                    }

                }
            });


        }
        return convertView;
    }


    public class ViewHoder {
        TextView tv_title;
        LinearLayout ll_types;
    }

    /**
     * Converts dp to pixels, rounding to the nearest integer: at density 1.5, 5 dp gives 7.5 + 0.5
     * = 8 px and 10 dp gives 15 + 0.5 = 15.5, truncated to 15 px.
     */
    public int getPx(float dp) {
        // 获取当前手机的像素密度（1个dp对应几个px）
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f); // 四舍五入取整
    }

    public void setSortClickListener(SortClickListener sortClickListener) {
        this.sortClickListener = sortClickListener;
    }

    public interface SortClickListener {
        void onSortClickListener(List<AttrListBean> attrList, Map attrMap);
    }
}
