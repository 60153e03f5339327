/*
 * Hosts the customer-service chat. onInstance sets the layout and toolbar and then calls onLoad,
 * which puts a new MessageChatFragment into the container view.
 */
package cc.md.peregrine.mine.activity;

import android.os.Bundle;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;
import cc.md.peregrine.message.servicechat.MessageChatFragment;

public class CustomerServiceActivity extends MiduActivity {
    @Override
    public void onInstance(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_customer_service);
        showToolbar("客服中心");
        onLoad();
    }

    @Override
    public void onLoad()
    {
        MessageChatFragment messageChatFragment = new MessageChatFragment();
        // replace drops any fragment already in the container, so a repeated onLoad still leaves
        // one chat fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, messageChatFragment)
                .commit();
    }
}
