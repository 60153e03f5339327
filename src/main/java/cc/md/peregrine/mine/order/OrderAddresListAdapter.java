/*
 * Renders each saved address as a list row with edit, set-default and delete controls. getView
 * reuses recycled rows through a Holder kept in the view tag, fills in the name, phone and a
 * four-part address line, and marks the row selected when status is 1. Edit hands the Address to
 * OrderAddressAddActivity through IntentValue. Set-default and delete post through the hosting
 * OrderAddressListActivity and replace the whole data set with the list the server sends back. The
 * adapter must be built with an OrderAddressListActivity as its context, because getView casts the
 * context to that class.
 */
package cc.md.peregrine.mine.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.App.SQAdapter;
import cc.md.base.http.FastRequest;
import cc.md.bean.Address;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.window.AppDialog;

import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderAddresListAdapter extends SQAdapter<Address> {

    public OrderAddresListAdapter(Context context, List<Address> datas) {
        super(context, datas);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_myaddress, null);
            // The Holder does the findViewById lookups once per inflated row; recycled rows reuse
            // it from the tag.
            convertView.setTag(new Holder(convertView));
        }

        Holder holder = (Holder) convertView.getTag();

        final Address bean = getItem(position);

        holder.tv_name.setText(bean.name);
        holder.tv_phone.setText(bean.mobile);
        // Null parts become empty strings, so "null" is never printed; province "A", city null,
        // area "C", addr "D" gives "A -  - C - D".
        holder.tv_address.setText(String.format("%1$s - %2$s - %3$s - %4$s", bean.province == null ? "" : bean.province,
                bean.city == null ? "" : bean.city, bean.area == null ? "" : bean.area, bean.addr == null ? "" : bean.addr));

        // Status 1 marks the default address, the same value the delete handler refuses to remove.
        holder.tv_check.setSelected(bean.status == 1);

        // Throws ClassCastException if the adapter was created with any other context.
        final OrderAddressListActivity activity = (OrderAddressListActivity) getContext();


        holder.btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is the target class name, and OrderAddressAddActivity reads values[0]
                // under that same key to open in edit mode.
                IntentValue.put(OrderAddressAddActivity.class.getName(), bean);
                activity.startAction(OrderAddressAddActivity.class);
            }
        });

        //默认地址
        holder.tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Parameter p = new Parameter();
                // The id is sent as a String here, while the delete request puts the raw id.
                p.put("id", String.valueOf(bean.id));
                activity.httpPost("addr/defaultaddr", p, new FastRequest<ArrayList<Address>>() {
                    @Override
                    public void onResponse(RespEntity<ArrayList<Address>> respEntity) {
                        // The response holds the full refreshed list, so the adapter swaps its
                        // data instead of patching one row.
                        setDatas(respEntity.getResult());
                        notifyDataSetChanged();
                    }
                });
            }
        });

        //刪除
        holder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The default address cannot be deleted; the user only gets a toast and no request
                // is sent.
                if (bean.status == 1) {
                    Toast.makeText(activity, "请预留一个默认地址", Toast.LENGTH_SHORT).show();
                } else {
                    final AppDialog dialog = new AppDialog(activity);
                    dialog.showDialog("您确定要删除这条地址吗", new AppDialog.OnDialogCallback() {
                        @Override
                        public void callback(View v, AppDialog appDialog) {
                            // This runs only after the user confirms in the dialog.
                            Parameter p = new Parameter();
                            p.put("id", bean.id);

                            activity.httpPost("addr/deleteaddr", p, new FastRequest<ArrayList<Address>>() {
                                @Override
                                public void onResponse(RespEntity<ArrayList<Address>> respEntity) {
                                    setDatas(respEntity.getResult());
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }

            }
        });

        return convertView;
    }


    class Holder {

        ImageView btn_update, btn_del;

        TextView tv_check, tv_name, tv_phone, tv_address;

        public Holder(View itemV) {

            tv_check = (TextView) itemV.findViewById(R.id.tv_check);
            tv_name = (TextView) itemV.findViewById(R.id.tv_name);
            tv_phone = (TextView) itemV.findViewById(R.id.tv_phone);
            tv_address = (TextView) itemV.findViewById(R.id.tv_address);

            // btn_1 is the edit button and btn_2 is the delete button.
            btn_update = (ImageView) itemV.findViewById(R.id.btn_1);
            btn_del = (ImageView) itemV.findViewById(R.id.btn_2);
        }
    }


}
