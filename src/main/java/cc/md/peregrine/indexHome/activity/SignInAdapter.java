/*
 * Renders Sign day cells, colouring each day the user has signed in on and giving today's cell a
 * filled highlight. getView reads signList, which setSignList replaces, and today, which is fixed
 * when the adapter is built. A day counts as signed only when its string exactly equals an entry
 * in signList.
 */
package cc.md.peregrine.indexHome.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.md.base.App.SQAdapter;
import cc.md.bean.Sign;
import cc.md.peregrine.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class SignInAdapter extends SQAdapter<Sign> {

    private ArrayList<String> signList = new ArrayList<>();

    /**
     * Day of the month as a string, such as "5" on the fifth, so it compares directly with
     * Sign.day. It is captured once in the constructor and is not refreshed afterwards.
     */
    private String today;

    public SignInAdapter(Context context, List<Sign> datas) {
        super(context, datas);
        today = "" + new Date().getDate();
    }

    public void setSignList(ArrayList<String> signList) {
        this.signList = signList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row's Holder when there is one, so findViewById runs only when a row
        // is first inflated.
        Holder h = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sq_item_sign, null);
            h = new Holder(convertView);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }
        Sign bean = getItem(position);
        // The signed check below uses indexOf, which compares with equals, so "05" and "5" do not
        // match; a day at any position in signList counts as signed.
        h.tvSignDay.setText(bean.day);


        //处理已签到的样式
        if (signList.indexOf(bean.day) != -1) {
            h.tvSignDay.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_tool_bar));
        } else {
            h.tvSignDay.setTextColor(ContextCompat.getColor(getContext(), R.color.black_primary));
        }
        //处理今天的
        if (signList.size() > 0) {
            // Only the last entry of signList is compared with today. With signList ["3","4","5"]
            // and today "5", cell "5" gets the filled background and white text; if "5" were not
            // last, it would keep the plain signed colour.
            String lastSign = signList.get(signList.size() - 1);
            if (TextUtils.equals(lastSign, bean.day) && TextUtils.equals(lastSign, today)) {
                h.tvSignDay.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary_tool_bar));
                h.tvSignDay.setTextColor(Color.WHITE);
            }
        }

        return convertView;
    }

    class Holder {

        TextView tvSignDay;

        public Holder(View itemV) {
            tvSignDay = (TextView) itemV.findViewById(R.id.tv_signDay);
        }
    }
}
