/*
 * Shows the goods list that OrderDetailsActivity stores in IntentValue under this class's name,
 * reading the first stored value as an ArrayList of Goods and displaying it through
 * OrderFillListAdapter.
 */
package cc.md.peregrine.mine.order;

import android.os.Bundle;
import android.widget.ListView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.Goods;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;

import java.util.ArrayList;

public class OrderFillListActivity extends MiduActivity {
    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_orderlist);
        showToolbar("商品清单");
        lv= (ListView) findViewById(R.id.lv);
        // The first stored value holds the list; the cast assumes the order details screen put an
        // ArrayList of Goods there.
        ArrayList<Goods> goodses = (ArrayList<Goods>) IntentValue.get(OrderFillListActivity.class.getName())[0];
        OrderFillListAdapter orderFillListAdapter = new OrderFillListAdapter(this, goodses);
        lv.setAdapter(orderFillListAdapter);
    }
    ListView lv;
}
