/*
 * Shows the member center screen and loads the member home data with a request that sends no
 * parameters. The three entries are registered for clicks first, but taps are ignored until the
 * response has been stored in memberData. After that, each entry passes part of the stored data to
 * the next screen. It does this either through IntentValue, keyed by the target class name, or as
 * startActivity arguments.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.bean.MemberData;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

/**
 * 会员中心
 */
public class VipCenterActivity extends MiduActivity {

    /**
     * Set only by the getData response and null until then. onClick checks it before reading any
     * field.
     */
    private MemberData memberData;


    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_vip_center);
        showToolbar("会员中心");
        // Views are wired before the request goes out, so a tap that arrives before the response
        // falls into onClick's null check instead of failing.
        findViews();
        getData();
    }

    private void findViews() {
        findViewListener(R.id.tv_account_mgr);
        findViewListener(R.id.tv_moments);
        findViewListener(R.id.tv_assistant);
    }

    @Override
    public void onClick(View v) {
        // Without this guard, a tap before the response would dereference a null memberData below.
        if (memberData == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_account_mgr) {
            //会员账户管理
            IntentValue.put(MyMemberAccountActivity.class.getName(), memberData.old_man);
            // The value put just above must be stored before the launch so the opened screen can
            // read it under its own class name.
            startAction(MyMemberAccountActivity.class);
        } else if (id == R.id.tv_moments) {
            //会员语录
            startActivity(TakeNotesActivity.class, memberData.old_man, memberData.url_life);
        } else if (id == R.id.tv_assistant) {
            //我的蜜蜂助手
            IntentValue.put(PrivateHelperListActivity.class.getName(), memberData.privateBees);
            startAction(PrivateHelperListActivity.class);
        }
    }

    private void getData() {
        httpPost("yqMemer/homeData", new Parameter(), new HttpCallback<MemberData>(false) {
            @Override
            public void onResponse(RespEntity<MemberData> respEntity) {
                // Replaces any earlier value, so later taps always use the latest response.
                memberData = respEntity.getResult();
            }
        });
    }
}
