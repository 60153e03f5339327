/*
 * Shows a plain list of 30 rows whose text is the numbers 0 to 29. Each row is a bare TextView
 * made by the inner adapter and reused when the ListView recycles it.
 */
package cc.md.peregrine.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.base.App.MiduFragment;
import cc.md.base.App.SQAdapter;
import cc.md.peregrine.R;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends MiduFragment {

    ListView listView;

    @Override
    public int getLayoutID() {
        return R.layout.act_fra;
    }

    @Override
    public void onViewInit() {
        listView = (ListView) findView(R.id.listView);
    }

    @Override
    public void onFragmentCreated() {
        ArrayList<String> ls = new ArrayList<>();
        // The items are the strings "0" through "29", in that order.
        for (int i = 0; i < 30; i++) {
            ls.add("" + i);
        }
        listView.setAdapter(new TabAdapter(getActivity(), ls));
    }

    private class TabAdapter extends SQAdapter<String> {

        public TabAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView, 100 pixels high, is built only when there is no recycled view to
            // reuse.
            if (convertView == null) {
                TextView textView = new TextView(getActivity());
                textView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 100
                ));
                convertView = textView;
            }
            TextView textView = (TextView) convertView;
            // Both new and recycled rows get their text set here, so a reused view never keeps an
            // old label.
            textView.setText((CharSequence) getItem(position));
            return convertView;
        }
    }
}
