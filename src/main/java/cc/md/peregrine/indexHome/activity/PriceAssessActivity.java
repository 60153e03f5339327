/*
 * Loads the cost breakdown from "yqHome/servicePayDetail" and shows it in an expandable list with
 * a fixed footer view below it. Every group is expanded as soon as the data arrives.
 */
package cc.md.peregrine.indexHome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.PriceAssess;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.adapter.PriceAssessAdapter;

import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
费用评估：页面
 */

public class PriceAssessActivity extends MiduActivity {

    private ExpandableListView eblv;

    private PriceAssessAdapter adapter;

    /**
     * Starts empty so the adapter has a list before the response; the response then hands the
     * adapter a new list through setmData.
     */
    private List<PriceAssess> mData = new ArrayList<>();

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_price_assess);
        showToolbar("费用评估");
        eblv = (ExpandableListView) findViewById(R.id.eblv);
        adapter = new PriceAssessAdapter(this, mData);
        View view = View.inflate(this, R.layout.layout_price_assess,null);
        // The footer is added before setAdapter, the order ListView-based views have long
        // required.
        eblv.addFooterView(view);
        eblv.setAdapter(adapter);

        Map<String, String> params = new Parameter();
        httpPost("yqHome/servicePayDetail", params, new HttpCallback<List<PriceAssess>>() {
            @Override
            public void onResponse(RespEntity<List<PriceAssess>> respEntity) {
                adapter.setmData(respEntity.getResult());
                // Runs after setmData so getGroupCount reflects the new data; zero groups expand
                // nothing.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    eblv.expandGroup(i);//默认全部展开
                }
            }
        });
    }

}
