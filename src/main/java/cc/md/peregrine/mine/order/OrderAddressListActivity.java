/*
 * Shows the user's saved addresses and lets one be picked. The list is fetched from addr/addrlist
 * on every onResume, so changes made on the add or edit screen appear on return. Tapping a row
 * sends the Address by Mailer to SubscribeOrderActivity and also finishes with it as the launcher
 * result. The adapter starts empty and gets this activity as its context, which it casts back to
 * this class.
 */
package cc.md.peregrine.mine.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.Address;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.activity.SubscribeOrderActivity;

import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.RespEntity;

import event.Mailer;

import java.util.ArrayList;

/**
 * 地址管理
 */
public class OrderAddressListActivity extends MiduActivity {

    private static final String BUG = "OrderAddressListActivity";

    private OrderAddresListAdapter addresAdapter;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_orderaddreslist);
        showToolbar("地址管理");

        // 设置adapter
        ListView lv = (ListView) findView(R.id.lv);

        // The context must be this activity, since the adapter casts it to
        // OrderAddressListActivity.
        addresAdapter = new OrderAddresListAdapter(this, new ArrayList<Address>());

        lv.setAdapter(addresAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address item = addresAdapter.getItem(position);
                // The chosen address is delivered twice: by Mailer under SubscribeOrderActivity's
                // name, and as this screen's launcher result.
                Mailer.getInstance().sendEmail(SubscribeOrderActivity.class.getName(), item, 1);
                getLauncher().finishResult(OrderAddressListActivity.class, item);
            }
        });

        // 跳转 新增页面
        findViewById(R.id.btn_insertAddr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No IntentValue is stored first, so the add screen opens in add mode.
                startActivity(OrderAddressAddActivity.class);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

        // Running this in onResume rather than onInstance reloads the list each time the user
        // comes back from editing.
        httpPost("addr/addrlist", new Parameter(), new FastRequest<ArrayList<Address>>() {
            @Override
            public void onResponse(RespEntity<ArrayList<Address>> respEntity) {
                //设置数据
                addresAdapter.setDatas(respEntity.getResult());
                addresAdapter.notifyDataSetChanged();
            }
        });
    }
}
