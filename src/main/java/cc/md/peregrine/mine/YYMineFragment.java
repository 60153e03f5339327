/*
 * Profile tab screen: shows the current user's avatar, name and id, and opens a screen for each
 * tappable entry. onCreate fills a SparseArray from view id to activity class. onViewInit finds
 * the views and registers the fragment as their click listener. onFragmentCreated builds the share
 * popup. onClick routes taps: share opens the popup, the member-center entry depends on the uid
 * prefix, and every other entry goes through startActivity(int). That method sends logged-out
 * users to login instead. onResume re-reads the user and refreshes the header each time the
 * fragment resumes.
 */
package cc.md.peregrine.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.App.MiduFragment;
import cc.md.base.view.ShareView2;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.OrderModuleActivity;
import cc.md.peregrine.activity.VipCenterActivity;
import cc.md.peregrine.activity.VipWebActivity;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.message.MsgActivity;
import cc.md.peregrine.mine.activity.CustomerServiceActivity;
import cc.md.peregrine.mine.activity.MyYYCollectActivity;
import cc.md.peregrine.mine.activity.SettingActivity;
import cc.md.peregrine.mine.activity.UserInfoActivity;
import cc.md.peregrine.mine.activity.WalletActivity;
import cc.md.peregrine.mine.activity.YYIdeaActivity;
import cc.md.supermarket.BarcodePayActivity;

import cnwq.window.AppWindow;

import com.l1512.frame.enter.HuiImage;
import com.umeng.socialize.media.UMImage;

public class YYMineFragment extends MiduFragment {
    private TextView tv_idCard, tv_name;
    private FrameLayout ll_user;
    private TextView rl_share;
    private ImageView iv_setting;
    private TextView rl_collect;
    private ImageView iv_image;
    private TextView rl_message;
    private TextView rl_idea;
    private TextView rl_kefu;
    private TextView layout_vip;
    private TextView tv_vip_center;
    private TextView tv_order;

    /**
     * Maps a clicked view id to the activity it opens. It is filled once in onCreate and read by
     * startActivity(int). rl_share has no entry because onClick handles it directly.
     */
    private SparseArray<Class<? extends Activity>> mapActivity;

    @Override
    public int getLayoutID() {
        return R.layout.fra_yy_mine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which Android runs before the fragment's views exist, so the map is
        // ready before any click can arrive.
        mapActivity = new SparseArray<Class<? extends Activity>>();
        setMapActivity(mapActivity);
    }

    /**
     * Ten entries. tv_scancode_pay has no field; its view is fetched directly in onListener.
     */
    private void setMapActivity(SparseArray<Class<? extends Activity>> map) {
        map.put(R.id.iv_setting, SettingActivity.class);  //设置
        map.put(R.id.ll_user, UserInfoActivity.class);    //个人信息
        map.put(R.id.rl_collect, MyYYCollectActivity.class);  //我的收藏
        map.put(R.id.rl_message, MsgActivity.class);      //消息中心

        map.put(R.id.rl_kefu, CustomerServiceActivity.class);    //客服
        map.put(R.id.layout_vip, WalletActivity.class);    //我的钱包
        map.put(R.id.tv_vip_center, VipCenterActivity.class);  //会员中心

        map.put(R.id.rl_idea, YYIdeaActivity.class);
        map.put(R.id.tv_order, OrderModuleActivity.class);   //我的订单
        map.put(R.id.tv_scancode_pay, BarcodePayActivity.class);  //条码支付
    }

    @Override
    public void onViewInit() {
        tv_idCard = (TextView) findView(R.id.tv_idCard);
        tv_name = (TextView) findView(R.id.tv_name);
        ll_user = (FrameLayout) findView(R.id.ll_user);
        rl_share = (TextView) findView(R.id.rl_share);
        iv_setting = (ImageView) findView(R.id.iv_setting);
        rl_collect = (TextView) findView(R.id.rl_collect);
        iv_image = (ImageView) findView(R.id.iv_image);
        rl_message = (TextView) findView(R.id.rl_message);
        rl_idea = (TextView) findView(R.id.rl_idea);
        rl_kefu = (TextView) findView(R.id.rl_kefu);
        layout_vip = (TextView) findView(R.id.layout_vip);
        tv_vip_center = (TextView) findView(R.id.tv_vip_center);
        tv_order = (TextView) findView(R.id.tv_order);
        // Listeners are registered only after every view above has been found, since onListener
        // uses these fields.
        onListener();
    }

    private ShareView2 shareView;
    private AppWindow appWindow;

    @Override
    public void onFragmentCreated() {
        // Both the share button and the cancel button only dismiss the popup window.
        shareView = new ShareView2(getContext());
        appWindow = new AppWindow(getContext(), shareView);
        // The arguments are title, description, link and the app icon used as the share image.
        shareView.setData("乐龄康护",
                "乐龄康护，专注老年人的健康~！",
                "http://app-host.example/mobile",
                new UMImage(getContext(), R.drawable.ic_share_app));
        shareView.setCancelOnClickListener(new ShareView2.CancelOnClickListener() {
            @Override
            public void setCancelOnClickListener(View button) {
                appWindow.dismiss();
            }
        });

        shareView.setShareOnClickListener(new ShareView2.ShareOnClickListener() {
            @Override
            public void setShareOnClickListener(View button) {
                appWindow.dismiss();
            }
        });
    }

    /**
     * Registers the fragment on every mapped view plus rl_share. iv_image, tv_name and tv_idCard
     * get no listener.
     */
    public void onListener() {
        ll_user.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        rl_collect.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        rl_idea.setOnClickListener(this);
        rl_kefu.setOnClickListener(this);
        layout_vip.setOnClickListener(this);
        tv_vip_center.setOnClickListener(this);
        tv_order.setOnClickListener(this);
        findView(R.id.tv_scancode_pay).setOnClickListener(this);
    }

    /**
     * The login check comes first. With no user, LoginModuleActivity opens whatever key was
     * tapped.
     */
    private void startActivity(int key) {
        Class<? extends Activity> activity = mapActivity.get(key);
        if (getMiduActivity().getUser_2() != null) {
            startAction(activity);
        } else {
            startAction(LoginModuleActivity.class);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The member-center rule: a uid starting with "N", such as "N123", goes through
        // startActivity to VipCenterActivity. A logged-out user, an empty uid or a uid like "A5"
        // opens VipWebActivity directly, with no login check.
        if (id == R.id.rl_share) {
            appWindow.show();
        } else if (id == R.id.tv_vip_center) {  //会员中心
            User user = getMiduActivity().getUser_2();
            if (user != null && !TextUtils.isEmpty(user.uid) && user.uid.startsWith("N")) {
                startActivity(id);
            } else {
                startAction(VipWebActivity.class);
            }
        } else {
            startActivity(id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user on every resume so the header follows logins and logouts that happen
        // elsewhere.
        updateUser();
        int count = 8;
        for (int k = 0; k < count; k++) {
            Log.d("onResume FOR", "K=" + k / 3);
        }
    }

    private void updateUser() {
        // For a logged-in user, the customer-service entry shows only when customer_service is 1,
        // and the avatar loads as a circle with a default image on error. With no user, the header
        // resets, but rl_kefu keeps its last visibility.
        User user = getMiduActivity().getUser_2();
        if (user != null) {
            rl_kefu.setVisibility(user.customer_service == 1 ? View.VISIBLE : View.GONE);
            HuiImage.getInstance().from(getActivity(),"http://app-host.example/f/d/" + user.img)
                    .figLoading(R.drawable.img_user_def)//设置图片错误时加载
                    .loaderCircle(iv_image);

            tv_name.setText(user.name);
            // The uid text is always set, but only a uid starting with "N" keeps the label
            // visible, with the VIP icon at its end. Any other uid hides it.
            tv_idCard.setText(user.uid);
            if (!TextUtils.isEmpty(user.uid) && user.uid.startsWith("N")) {
                tv_idCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_vip_user, 0);
                tv_idCard.setVisibility(View.VISIBLE);
            } else {
                tv_idCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tv_idCard.setVisibility(View.GONE);
            }
        } else {
            iv_image.setImageResource(R.drawable.img_user_def);
            tv_name.setText("未登录");
            tv_idCard.setVisibility(View.GONE);
            tv_idCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
