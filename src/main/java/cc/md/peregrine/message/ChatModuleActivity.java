/*
 * Opens a one-to-one chat with one of two peers: the person in a passed MessageChatBean or, when
 * none is passed, the customer service account fetched from the server. Each time the screen
 * resumes, init checks for a logged-in user, puts EaseUser profiles for both sides into the static
 * useMap, and then calls onLoad, either directly or from the network callback. onLoad puts the
 * chat type, peer id and title into a bundle and swaps a ChatFragment into R.id.container. It also
 * installs a profile provider that answers EaseUI's lookups from useMap. Every id that is stored
 * or passed on carries the same suffix, so the keys match.
 */
package cc.md.peregrine.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cc.md.App;
import cc.md.base.http.FastRequest;
import cc.md.bean.CustomerService;
import cc.md.bean.MessageChatBean;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.login.LoginModuleActivity;

import cnwq.http.Parameter;

import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.l1512.frame.enter.HuiHttp;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;

import java.util.HashMap;
import java.util.Map;

public class ChatModuleActivity extends EaseBaseActivity {

    private User user;

    /**
     * Set only by the customer-service response. On that path onLoad reads its id, so it must be
     * set before onLoad runs.
     */
    public CustomerService customerService;

    /**
     * Read from the launching intent on each init. Null selects the customer-service path.
     */
    public MessageChatBean messageChatBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_module);

    }
    /**
     * Runs on every onResume, so the profiles are put again and the fragment is replaced each time
     * the screen comes back. With no user, the login screen starts and this activity finishes
     * before any chat is built.
     */
    public void init() {

        messageChatBean = (MessageChatBean) getIntent().getSerializableExtra("MessageChatBean");
        user = ((App) getApplication()).getUser_2();

        if (user == null) {
            startActivity(new Intent(this, LoginModuleActivity.class));
            finish();
        } else {
            // 填充个人数据添加到EaseUser 通过后缀做一个区分，解决 EaseUser 数据填充问题
            EaseUser user_easeuse = new EaseUser(user.id + "yqyy");

            // The avatar URL is a fixed prefix plus the stored image name.
            user_easeuse.setAvatar("http://chat.example/f/d/" + user.img);

            user_easeuse.setNick(user.name);
            // useMap is static, so this entry outlives the activity and is overwritten when the
            // same id is put again.
            useMap.put(user.id + "yqyy", user_easeuse);
            Log.e("asd","user.id : "+user.id+"yqyy");
            Log.e("asd","user.name : "+user.name);
            if (messageChatBean == null) {

                Parameter parameter = new Parameter();
                parameter.put("access_token",user.access_token);

                // The request sends only the access token. onLoad runs from the response because
                // the peer id needs customerService.id.
                HuiHttp.getInstance().post("https://chat.example/service/user/customerservice", parameter, new FastRequest<CustomerService>() {
                    @Override
                    public void onResponse(RespEntity<CustomerService> response) {

                        CustomerService customerService = response.getResult();
                        ChatModuleActivity.this.customerService = customerService;
                        // 填充个人数据添加到EaseUser 通过后缀做一个区分，解决 EaseUser 数据填充问题
                        EaseUser user_easeuse = new EaseUser(customerService.id + "yqyy");
                        user_easeuse.setAvatar("http://chat.example/f/d/" + customerService.img);
                        user_easeuse.setNick(customerService.name);
                        useMap.put(customerService.id + "yqyy", user_easeuse);
                        onLoad(customerService.name);
                    }

                    @Override
                    public void handlerFailed(CodeException ex) {

                        // Only error code 0 shows the notice and closes the screen. Other failure
                        // codes do nothing here.
                        if(ex.getCode() == 0){
                            Toast.makeText(ChatModuleActivity.this,"暂时无客服",Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }

                });

            }else {
                // 填充个人数据添加到EaseUser 通过后缀做一个区分，解决 EaseUser 数据填充问题
                user_easeuse = new EaseUser(messageChatBean.user_id + "yqyy");
                user_easeuse.setAvatar("http://chat.example/f/d/" + messageChatBean.user_image);
                user_easeuse.setNick(messageChatBean.user_name);
                useMap.put(messageChatBean.user_id + "yqyy", user_easeuse);

                onLoad(messageChatBean.user_name);
            }


        }

    }

    /**
     * Keyed by suffixed id and shared by every instance of this activity. It is read by the
     * provider set in onLoad, and a name with no entry gives null.
     */
    public static Map<String, EaseUser> useMap = new HashMap<String, EaseUser>();

    /**
     * The peer id comes from messageChatBean when it is present, otherwise from customerService.
     * The title is a non-empty messageChatBean.user_name if there is one, otherwise the argument;
     * for example, with no bean and a service named X, the title is X.
     */
    public void onLoad(String customerService_name) {
        EaseChatFragment easeChatFragment = new ChatFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);

        if (messageChatBean != null)
            bundle.putString(EaseConstant.EXTRA_USER_ID, messageChatBean.user_id + "yqyy");
        else
            bundle.putString(EaseConstant.EXTRA_USER_ID, customerService.id + "yqyy");

        if (messageChatBean != null && !TextUtils.isEmpty(messageChatBean.user_name))
        bundle.putString("titleBar", messageChatBean.user_name);
        else
        bundle.putString("titleBar", customerService_name);

        bundle.putSerializable("MessageChatBean",messageChatBean);
        easeChatFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // but the change can be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, easeChatFragment).commitAllowingStateLoss();

        // The provider applies to all of EaseUI and is replaced on each onLoad. It returns only
        // profiles that were put into useMap.
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                Log.e("asd", "EaseUser : " + username);
                return useMap.get(username);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        init();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
