/*
 * Binds each OrgDepartments item to a row inflated from item_org_department and writes one line of
 * text per row.
 */
package cc.md.peregrine.indexHome.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.md.bean.OrgDepartments;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;

public class OrgDepartmentAdapter extends HuiAdapter<OrgDepartments, OrgDepartmentAdapter.ViewHoder> {

    public OrgDepartmentAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_org_department);
    }

    @Override
    public void getView(ViewHoder h, int position) {
        OrgDepartments datas = getDatas().get(position);
        // Prefers addr and falls back to name when addr is null or empty. Only tv_key is written
        // here.
        if (!TextUtils.isEmpty(datas.addr))
            h.tv_key.setText(datas.addr);
        else
            h.tv_key.setText(datas.name);
    }

    public class ViewHoder extends RecyclerView.ViewHolder {

        TextView
                tv_key,
                tv_value;

        /**
         * Both text views are looked up once per holder, so each bind only has to set text.
         */
        public ViewHoder(View v) {
            super(v);
            tv_key = (TextView) v.findViewById(R.id.tv_key);
            tv_value = (TextView) v.findViewById(R.id.tv_value);
        }
    }
}
