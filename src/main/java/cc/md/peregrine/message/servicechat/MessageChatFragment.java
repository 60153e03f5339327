/*
 * Shows the Hyphenate chat conversations as a list, newest first, and opens a chat screen on tap.
 * When a user is logged in at creation, loadEsae reads the SDK's conversations through
 * loadConversationList, fills the EaseConversationList and calls upData to ask the server for the
 * chat partners' profiles. It also registers a listener that reruns loadEsae on the UI thread
 * whenever messages arrive. Conversation user names are a server user id plus the suffix "yqyy",
 * which is stripped before each server request and added back to key the results.
 */
package cc.md.peregrine.message.servicechat;

import android.content.Intent;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.base.App.MiduFragment;
import cc.md.bean.MessageChatBean;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.message.ChatModuleActivity;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.l1512.frame.enter.HuiHttp;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 环信会话列表：
 * 监听 onMessageReceived 更新消息列表
 * 点击会话打开聊天详细
 */
public class MessageChatFragment extends MiduFragment {


    @Override
    public int getLayoutID() {
        return R.layout.fragment_message_chat;
    }

    @Override
    public void onViewInit() {

    }

    private App app;
    /**
     * Overwritten with conversationMap's size at the start of loadEsae and again at the start of
     * upData, so after a loadEsae run it holds the size of the merged map that loadEsae built.
     */
    public int countMsg;

    @Override
    public void onFragmentCreated() {
        onInit();
        app = (App) getActivity().getApplication();
        onLoad();
        // Without a logged-in user nothing is loaded and no message listener is registered;
        // loadEsae and upData both read the access token from this user.
        if (app.getUser_2() != null) {
            loadEsae();
        }
    }

    private static final String TAG = "MessageChatFragment";

    /**
     * 初始化
     */
    public void onInit() {
    }

    //会话列表
    public EaseConversationList conversationListView;


    public void onLoad() {
        if (app.getUser_2() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("access_token", app.getUser_2().access_token);
        }

    }

    /**
     * Rebuilt as a new list by both loadEsae and upData. The click handler reads this field at tap
     * time, so a position maps into whichever list was built last.
     */
    private List<EMConversation> conversationList;

    /**
     * Keyed by conversation user name. After the first loadEsae it is a LinkedHashMap, so
     * iteration follows insertion order: newest conversations first, then earlier-known ones that
     * dropped out.
     */
    private Map<String, EMConversation> conversationMap = new HashMap<>();

    /**
     * Reloads the conversations, merges them into conversationMap, rebuilds conversationList and
     * requests all partner profiles in one call. putAll replaces the values of existing keys
     * without moving them and appends new names at the end, so loadEsae's order is kept. The view
     * is only updated when the response arrives.
     */
    public void upData() {
        final LinkedHashMap<String, User> lhm = new LinkedHashMap<>();
        countMsg = conversationMap.size();
        Map<String, EMConversation> stringEMConversationMap = loadConversationList();
        Log.e(TAG, "stringEMConversationMap.size : " + stringEMConversationMap.size());
        conversationMap.putAll(stringEMConversationMap);
        Iterator<Map.Entry<String, EMConversation>> iter = conversationMap.entrySet().iterator();
        conversationList = new ArrayList<>();
        conversationList.clear();
        while (iter.hasNext()) {
            Map.Entry<String, EMConversation> entry = iter.next();
            conversationList.add(entry.getValue());
        }

        //拼接会话用户的id，向服务器请求用户信息
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", app.getUser_2().access_token);
        StringBuilder sb = new StringBuilder();


        //会话用户名是 用户id + yqyy
        for (int i = 0; i < conversationList.size(); i++) {
            String username = conversationList.get(i).getUserName();//就是chatId
            if (i == conversationList.size() - 1) {
                if (username.lastIndexOf("yqyy") != -1) {
                    sb.append(username.substring(0, username.length() - 4));
                }
            } else {
                if (username.lastIndexOf("yqyy") != -1) {
                    sb.append(username.substring(0, username.length() - 4) + ",");
                }
            }
        }
        // No request is made when no name carries the suffix, so the list then gets no profile
        // data.
        if (sb.length() > 0) {
            params.put("userId", sb.toString());
            // Adds a parameter whose key and value both come from the current time, so requests
            // made at different milliseconds carry different parameters.
            params.put("randomNumber" + System.currentTimeMillis(), "" + System.currentTimeMillis());
            Log.e("http", "getactivity : " + getActivity());
            Log.e("http", "getMiduActivity() : " + getMiduActivity());
            getMiduActivity().httpPost("user/userInfos", params, new HttpCallback<List<User>>(false) {
                @Override
                public void onResponse(RespEntity<List<User>> respEntity) {
                    List<User> response = respEntity.getResult();
                    Log.e(TAG, "response : " + response);

                    for (User user : response) {
                        // Keys get the suffix back so they match conversation user names; for
                        // example, id 42 becomes "42yqyy".
                        lhm.put(user.id + "yqyy", user);
                    }
                    conversationListView.upData(conversationList, lhm);
                }

                @Override
                public void handlerFailed(CodeException e) {
                    super.handlerFailed(e);
                }
            });
        }
    }

    /**
     * 得到所有的会话，填充会话列表并设置点击事件
     */
    public void loadEsae() {
        // Rebuilds the whole list and replaces conversationMap with the merged result. Each call
        // also installs a new click listener and adds emMessageListener to the chat manager again.
        countMsg = conversationMap.size();
        Map<String, EMConversation> stringEMConversationMap = loadConversationList();
        Log.e(TAG, "stringEMConversationMap.size : " + stringEMConversationMap.size());
        conversationListView = (EaseConversationList) findView(R.id.list_conversation);
        // Newest first; a conversation that has since disappeared stays, after them.
        for (Map.Entry<String, EMConversation> known : conversationMap.entrySet()) {
            if (!stringEMConversationMap.containsKey(known.getKey())) stringEMConversationMap.put(known.getKey(), known.getValue());
        }
        conversationMap = stringEMConversationMap;
        Iterator<Map.Entry<String, EMConversation>> iter = conversationMap.entrySet().iterator();
        conversationList = new ArrayList<>();
        conversationList.clear();
        while (iter.hasNext()) {
            Map.Entry<String, EMConversation> entry = iter.next();
            conversationList.add(entry.getValue());
        }

        conversationListView.init(conversationList); //初始化

        conversationListView.refresh();//刷新
        upData();//请求会话用户的信息，显示其名字和头像
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String username = conversationList.get(position).getUserName();//实际上是 用户id + yqyy
                Map<String, String> params = new HashMap<>();
                params.put("access_token", app.getUser_2().access_token);
                // Example: "42yqyy" sends userId "42", and a name without the suffix is sent
                // unchanged. contains matches the suffix anywhere, while substring always drops
                // the last four characters.
                if (username.contains("yqyy")) {
                    //userId是服务器里真实的用户id
                    params.put("userId", username.substring(0, username.length() - 4));
                } else {
                    params.put("userId", username);
                }
                Log.e(TAG, "HttpUrl : user/userInfo--" + params);
                // Unlike upData, this fetches a single user through HuiHttp, with a full URL and
                // the activity's context proxy.
                HuiHttp.getInstance().post("http://app.example/service/yqyy/user/userInfo", params, new HttpCallback<User>(false) {
                    @Override
                    public void onResponse(RespEntity<User> respEntity) {
                        User response = respEntity.getResult();
                        MessageChatBean abb = new MessageChatBean();
                        abb.user_id = response.id;
                        abb.user_name = response.name;
                        abb.user_image = response.img;
                        // Stores the partner's avatar and nickname in ChatModuleActivity's static
                        // map under the suffixed id the conversation uses, then starts that
                        // activity with the bean as the "MessageChatBean" extra.
                        EaseUser user2 = new EaseUser(abb.user_id + "yqyy");
                        user2.setAvatar("http://app.example/f/d/" + response.img);
                        user2.setNick(response.name);
                        ChatModuleActivity.useMap.put(response.id + "yqyy", user2);
                        Intent intent = new Intent(getContext(), ChatModuleActivity.class);
                        intent.putExtra("MessageChatBean", abb);
                        startActivity(intent);
                    }
                }, ((MiduActivity) getActivity()).getCtxProxy());
            }
        });
        //注册消息监听
        EMClient.getInstance().chatManager().addMessageListener(emMessageListener);
    }

    /**
     * 消息监听事件，收到消息时刷新会话列表
     */
    private EMMessageListener emMessageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> list) {
            //收到消息

            getMiduActivity().runOnUiThread(new Runnable() {
                public void run() {
                    loadEsae();
                }
            });
        }

        // Command messages, read and delivery receipts and message changes leave the list
        // unchanged.
        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
            //收到透传消息
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> list) {
            //收到已读回执
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> list) {
            //收到已送达回执
        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {
            //消息状态变动
        }
    };

    /**
     * 加载会话对话列表
     *
     * @return 以用户名为键的会话
     */
    protected Map<String, EMConversation> loadConversationList() {
        // The loop below iterates the returned map while synchronized on that map itself.
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // 获取所有会话，包括陌生人
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        // 过滤掉messages size为0的conversation
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no messages are dropped, so getLastMessage is only called on
                // non-empty ones.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A failure while sorting is printed and ignored, and the list is then used in whatever
        // order it holds.
        try {
            //按最后消息时间排序
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept in the sorted order, newest first.
        Map<String, EMConversation> list = new LinkedHashMap<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            //消息会话列表按照用户来显示，一个用户只显示一个会话
            list.put(sortItem.second.getUserName(), sortItem.second);
        }
        return list;
    }

    // 对List进行排序
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
                // Sorts in descending order of last-message time: for times 100 and 200, con2 >
                // con1 returns 1, so 200 comes first. Collections.sort is stable, so equal times
                // keep the map's iteration order.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped if loadEsae never ran, as when no user was logged in at creation.
        if (conversationListView != null) {
            conversationListView.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册
        EMClient.getInstance().chatManager().removeMessageListener(emMessageListener);
    }

}
