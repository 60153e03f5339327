/*
 * Hosts the main screen: a tab bar whose tabs and fragment classes come from the Style handed in
 * at launch. It keeps one cached fragment per tab position and listens to the chat SDK's message
 * stream. onInstance reads the Style, registers the listener, then maps each Style tab code
 * through initArrMap to an icon pair and a fragment class. Selecting a tab calls replaceFragment,
 * which creates that fragment once and reuses it. onDestroy unregisters the listener, and
 * onActivityResult parses a returned result string into a goods id.
 */
package cc.md.peregrine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cc.md.base.App.MiduActivity;
import cc.md.bean.Goods;
import cc.md.bean.User;
import cc.md.peregrine.cart.CartFragment;
import cc.md.peregrine.indexHome.HomeFragment;
import cc.md.peregrine.indexHome.HomePagerFragment;
import cc.md.peregrine.mine.MineFragment;
import cc.md.peregrine.sort.SortFragment;
import cc.md.style.Style;

import cnwq.app.launcher.IntentValue;
import cnwq.support.widget.TabBar;
import cnwq.window.AppDialog;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.List;

public class MainActivity extends MiduActivity {
    private static final String BUG = "MainActivity";

    public TabBar tabBar;
    /**
     * Indexed by tab position and filled in the same order the tabs are added, so position i
     * selects fragment_cls[i].
     */
    private Class[] fragment_cls;
    public Style mStyle;
    /**
     * Caches fragments under the tab position as a string; for example, tab 2 is stored under "2",
     * so switching back reuses that instance.
     */
    private final ArrayMap<String, Fragment> fragmentMap = new ArrayMap<>();
    private User user;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_main);
        // Read once here; msgListener checks this value, and a null user makes it ignore every
        // incoming message.
        user = getUser_2();

        // Takes the first value stored under this class's name and casts it to Style; its tabBar
        // list drives the tab setup below.
        mStyle = (Style) IntentValue.get(MainActivity.class.getName())[0];
        //环信监听新消息
        EMClient.getInstance().chatManager().addMessageListener(msgListener);

        tabBar = (TabBar) findView(R.id.tab_bar);
        tabBar.setActiveColor(ContextCompat.getColor(this, R.color.primary_tool_bar));
        tabBar.setOnTabListener(new TabBar.OnTabBarListener() {
            @Override
            public void onTabSelected(int position, View tab) {
                // The position passed here indexes both fragment_cls and the fragment cache.
                replaceFragment(position);
            }
        });

        // Each Style tab code is looked up in the code map; for example, codes [1, 4] give Home
        // and Mine tabs with fragment_cls {HomeFragment.class, MineFragment.class}. Codes must be
        // among 1, 2, 3, 4 and 8.
        fragment_cls = new Class[mStyle.tabBar.size()];
        SparseArray<Object[]> map = initArrMap();
        for (int i = 0; i < mStyle.tabBar.size(); i++) {
            Object[] val = map.get(mStyle.tabBar.get(i));
            tabBar.addTab((TabBar.TabDrawable) val[0]);
            fragment_cls[i] = (Class) val[1];
        }

        // Selects the first tab only after all tabs exist.
        tabBar.switchTab(0);
    }

    /**
     * 新消息的监听器
     */
    EMMessageListener msgListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Before login, no notification is raised for any message in the batch.
            if (user == null) {//用户没有登录直接返回
                return;
            }
            for (EMMessage imMsg : messages) {
                String username = null;
                // Group and chat room messages are named by their recipient; other messages are
                // named by their sender.
                if (imMsg.getChatType() == EMMessage.ChatType.GroupChat
                        || imMsg.getChatType() == EMMessage.ChatType.ChatRoom) {
                    username = imMsg.getTo();
                } else {
                    username = imMsg.getFrom();
                }

                // A conversation named with the user's name plus yqyy (name abc gives abcyqyy)
                // only vibrates and plays a tone. All other conversations go through the
                // notifier's new-message path.
                if (username.equals(user.name + "yqyy")) {
                    EaseUI.getInstance().getNotifier().viberateAndPlayTone(imMsg);
                } else {
                    EaseUI.getInstance().getNotifier().onNewMsg(imMsg);
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // Command messages are only logged, one line each.
            for (EMMessage ems : messages) {
                Log.e("asd", "--------------------收到透传消息--onCmdMessageReceived:-" + ems);
            }

        }

        // The remaining interface callbacks have empty bodies here.
        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }
    };


    /**
     * Maps each Style tab code to an icon pair and that tab's fragment class. Code 8 reuses the
     * first tab's icons but pairs them with HomePagerFragment.
     */
    private SparseArray<Object[]> initArrMap() {
        SparseArray<Object[]> map = new SparseArray<>();
        Object[] ret1 = new Object[]{
                new TabBar.TabDrawable(R.drawable.ic_1, R.drawable.ic_1select),
                HomeFragment.class
        };
        Object[] ret2 = new Object[]{
                new TabBar.TabDrawable(R.drawable.ic_2, R.drawable.ic_2select),
                SortFragment.class
        };
        Object[] ret3 = new Object[]{
                new TabBar.TabDrawable(R.drawable.ic_3, R.drawable.ic_3select),
                CartFragment.class
        };
        Object[] ret4 = new Object[]{
                new TabBar.TabDrawable(R.drawable.ic_4, R.drawable.ic_4select),
                MineFragment.class
        };
        Object[] ret5 = new Object[]{
                new TabBar.TabDrawable(R.drawable.ic_1, R.drawable.ic_1select),
                HomePagerFragment.class
        };

        map.put(1, ret1);
        map.put(2, ret2);
        map.put(3, ret3);
        map.put(4, ret4);
        map.put(8, ret5);
        return map;
    }

    /**
     * Looks up the cached fragment for the position and creates it by reflection on first use.
     * Every switch is a replace transaction added to the back stack.
     */
    private void replaceFragment(int i) {
        String tag = "" + i;
        Fragment f = fragmentMap.get(tag);
        if (f == null) {
            try {
                // newInstance needs a public no-argument constructor. If creation throws, the
                // stack trace is printed and f stays null.
                f = (Fragment) fragment_cls[i].newInstance();
                fragmentMap.put(tag, f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment, f)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first, non-repeated back press shows an exit confirmation. Confirming clears the
        // fragment cache and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            AppDialog dialog = new AppDialog(this);
            dialog.showDialog("是否退出应用 ?", new AppDialog.OnDialogCallback() {
                @Override
                public void callback(View v, AppDialog dialog) {
                    dialog.dismiss();
                    fragmentMap.clear();
                    finish();
                }
            });
        }
        // Returns false for every key, the back key included.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onInstance so the SDK stops calling into this destroyed
        // activity.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String ret = data.getExtras().getString("result");

                // Keeps the text after the last '=', so id=123 gives 123. A result with no '='
                // stays whole, because lastIndexOf returns -1 and substring(0) returns all of it.
                ret = ret.substring(ret.lastIndexOf("=") + 1);
                // Non-digit text such as abc shows a not-found toast and stops here.
                if (!TextUtils.isDigitsOnly(ret)) {
                    Toast.makeText(this, "此商品不存在", Toast.LENGTH_SHORT).show();
                    return;
                }
                Goods goods = new Goods();
                // A digit string past the long range, such as twenty nines, makes parseLong throw
                // NumberFormatException.
                goods.id = Long.parseLong(ret);
            }
        }
    }
}
