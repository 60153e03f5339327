/*
 * Shows the message center: three rows for system messages, order messages and customer service,
 * with number badges on the first two. onInstance sets the layout, binds the views and fetches the
 * counts. The response sets badge visibility, keeps the counts in msgCount and notifies an
 * optional OrderMessageCount listener. Clicking a row opens its screen, hides its badge and
 * records the count that was shown under a key.
 */
package cc.md.peregrine.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.MsgCount;
import cc.md.peregrine.R;

import cnwq.support.view.ToolBar;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.HashMap;
import java.util.Map;

/*
* 信息中心
* */
public class MsgActivity extends MiduActivity {
    private RelativeLayout rl_sys;
    private RelativeLayout rl_order;
    private RelativeLayout rl_service;
    private TextView tv_sys_num;
    private TextView tv_order_num;
    private TextView tv_service_num;
    private MsgCount msgCount;
    /**
     * Keys under which onClick records the last order and system counts that were shown.
     */
    public static final String SYS_ORDER_COUNT = "sysOrder_count";
    public static final String SYS_MSG_COUNT = "sysMsg_count";

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_msg);
        initView();
        onLoad();
    }

    @Override
    public void onLoad() {
        // The count request is sent with an empty parameter map.
        Map<String, String> map = new HashMap<>();
        httpPost("message/count", map, new HttpCallback<MsgCount>() {
            @Override
            public void onResponse(RespEntity<MsgCount> response) {
                MsgCount msgCount = response.getResult();
                // A count of zero or less hides the badge. For example, system 3 shows "3", and 0
                // hides it.
                if (msgCount.system <= 0) {
                    tv_sys_num.setVisibility(View.GONE);
                } else {
                    tv_sys_num.setVisibility(View.VISIBLE);
                    tv_sys_num.setText(msgCount.system + "");
                }
                if (msgCount.order <= 0) {
                    tv_order_num.setVisibility(View.GONE);
                } else {
                    tv_order_num.setVisibility(View.VISIBLE);
                    tv_order_num.setText(msgCount.order + "");
                }

                // Stored only after a response, so clicks made before the first reply record
                // nothing.
                MsgActivity.this.msgCount = msgCount;

                // The listener is optional and is called after every successful count load.
                if (orderMessageCount != null) {
                    orderMessageCount.getMessageCount(count);
                }
            }


        });
    }

    private void initView() {
        ToolBar toolBar = new ToolBar(this, "消息");
        rl_sys = (RelativeLayout) findView(R.id.rl_sys);
        rl_order = (RelativeLayout) findView(R.id.rl_order);
        rl_service = (RelativeLayout) findView(R.id.rl_service);
        tv_service_num = (TextView) findView(R.id.tv_service_num);
        tv_order_num = (TextView) findView(R.id.tv_order_num);
        tv_sys_num = (TextView) findView(R.id.tv_sys_num);
        // The activity listens for clicks on all three rows, and onClick dispatches on the view
        // id.
        rl_sys.setOnClickListener(this);
        rl_order.setOnClickListener(this);
        rl_service.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_sys:
                Intent forward = new Intent(this, SysMessageActivity.class);
                startActivity(forward);
                tv_sys_num.setVisibility(View.GONE);
                if (msgCount != null) {
                    // Records the system count that was just shown, under SYS_MSG_COUNT, through
                    // putPresInt.
                    getRoot().putPresInt(SYS_MSG_COUNT, msgCount.system);
                }
                break;
            case R.id.rl_order:
                Intent intent = new Intent(this, OrderMessage.class);
                startActivity(intent);
                tv_order_num.setVisibility(View.GONE);
                if (msgCount != null) {
                    // Same as above for the order row, under SYS_ORDER_COUNT.
                    getRoot().putPresInt(SYS_ORDER_COUNT, msgCount.order);
                }
                break;
            case R.id.rl_service:
                // No extras are added, so ChatModuleActivity gets a null MessageChatBean and
                // fetches the customer service account.
                Intent intent_chat = new Intent(this, ChatModuleActivity.class);
                startActivity(intent_chat);
                break;
        }
    }

    /**
     * Callback for code that wants to hear when counts arrive. It is registered through
     * setOrderMessageCount.
     */
    public interface OrderMessageCount{
         void getMessageCount(int count);
    }
    private OrderMessageCount orderMessageCount;
    private int count;

    public void setOrderMessageCount(OrderMessageCount orderMessageCount) {
        this.orderMessageCount = orderMessageCount;
    }


}
