/*
 * Shows the signed-in user's profile tab: avatar, name, order-count badges, and a grid of rows
 * that open other screens. onCreate fills a table from row view IDs to activity classes, and
 * onViewInit binds the views and registers the clickable ones, so the table exists before any
 * click arrives. Every click lands in onClick, which branches by view ID: avatar upload, phone
 * dialog, share popup and messages are handled directly, and all other IDs go through the table
 * with a login check. The share popup is built once in onFragmentCreated and reused. onResume
 * redraws the header from the current user: it fetches order counts and loads the avatar, or
 * resets everything to the logged-out look.
 */
package cc.md.peregrine.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.App;
import cc.md.base.App.MiduFragment;
import cc.md.base.http.FastRequest;
import cc.md.base.view.ShareView;
import cc.md.bean.Quantity;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.message.MsgActivity;
import cc.md.peregrine.mine.activity.AboutActivity;
import cc.md.peregrine.mine.activity.CustomerServiceActivity;
import cc.md.peregrine.mine.activity.FeedbackActivity;
import cc.md.peregrine.mine.activity.MyCollectActivity;
import cc.md.peregrine.mine.activity.MyScoreActivity;
import cc.md.peregrine.mine.activity.SettingHomeActivity;
import cc.md.peregrine.mine.activity.ThirdAccountBindActivity;
import cc.md.peregrine.mine.activity.WalletActivity;
import cc.md.peregrine.mine.order.MineOrdersActivity;
import cc.md.peregrine.mine.order.UnCommentActivity;
import cc.md.peregrine.mine.order.UnPayActivity;
import cc.md.peregrine.mine.order.UnReceiveActivity;

import cnwq.http.Parameter;
import cnwq.support.view.ToolBar;
import cnwq.window.AppDialog;
import cnwq.window.AppWindow;

import com.l1512.frame.enter.HuiHttp;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiFuns;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class MineFragment extends MiduFragment {

    private static final String TAG = "MineFragment";

    private RelativeLayout layout_message,layout_collect, //收藏
            layout_feeback, //意见反馈
            layout_about, //关于
            layout_score, //我的积分
            layout_kefu, //在线客服
            layout_makeService, //创客服务
            layout_tel, //拨打电话
            layout_bindAccount, //第三方账号绑定
            layout_shareapp ;

    private LinearLayout layout_uncommet, //未点评
            layout_unpay, //待付款
            layout_unreceive, //待收货
            layout_all;

    private ImageView user_image;
    private TextView user_name;

    private TextView tv_2, tv_3, tv_4, tv_all;

    private ShareView shareView;
    private AppWindow appWindow;

    /**
     * Keyed by clickable view ID; onClick's last branch looks the clicked ID up here, so it must
     * be filled before the first click.
     */
    private SparseArray<Class<? extends Activity>> map_act;

    @Override
    public int getLayoutID() {
        return R.layout.fra_mine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before any view exists, because the keys are resource IDs and need no
        // inflated layout.
        map_act = new SparseArray<>();
        setMapActivity();
    }

    private void setMapActivity() {
        SparseArray<Class<? extends Activity>> map = map_act;
        // Only these IDs open a screen through the table; the message, phone, share and avatar
        // views are handled by their own branches in onClick.
        map.put(R.id.layout_unpay, UnPayActivity.class);
        map.put(R.id.layout_unreceive, UnReceiveActivity.class);
        map.put(R.id.layout_uncommet, UnCommentActivity.class);
        map.put(R.id.layout_all, MineOrdersActivity.class);
        map.put(R.id.layout_wallet, WalletActivity.class);
        map.put(R.id.layout_collect, MyCollectActivity.class);
        map.put(R.id.layout_score, MyScoreActivity.class);
        map.put(R.id.layout_feeback, FeedbackActivity.class);
        map.put(R.id.layout_bindAccount, ThirdAccountBindActivity.class);
        map.put(R.id.layout_about, AboutActivity.class);
        map.put(R.id.layout_kefu, CustomerServiceActivity.class);
    }

    @Override
    public void onViewInit() {
        // The toolbar's right image doubles as the settings entry handled by onFoward below.
        ToolBar toolBar = showToolBar("我的");
        toolBar.setRightViewImage(R.drawable.ic_setting);//设置右图标设置
        layout_message = (RelativeLayout) findView(R.id.layout_message);//消息
        user_image = (ImageView) findView(R.id.iv_image);
        user_name = (TextView) findView(R.id.tv_name);
        tv_2 = (TextView) findView(R.id.tv_2);
        tv_3 = (TextView) findView(R.id.tv_3);
        tv_4 = (TextView) findView(R.id.tv_4);
        tv_all = (TextView) findView(R.id.tv_all);

        layout_uncommet = (LinearLayout) findView(R.id.layout_uncommet);//未点评
        layout_unpay = (LinearLayout) findView(R.id.layout_unpay);//代付款
        layout_unreceive = (LinearLayout) findView(R.id.layout_unreceive);//待收货
        layout_all = (LinearLayout) findView(R.id.layout_all);//所有订单

        layout_collect = (RelativeLayout) findView(R.id.layout_collect); //收藏
        layout_feeback = (RelativeLayout) findView(R.id.layout_feeback); //意见反馈
        layout_about = (RelativeLayout) findView(R.id.layout_about);//关于我们
        layout_score = (RelativeLayout) findView(R.id.layout_score);//我的积分
        layout_kefu = (RelativeLayout) findView(R.id.layout_kefu);//在线客服
        layout_makeService = (RelativeLayout) findView(R.id.layout_makeService);//创客服务
        layout_tel = (RelativeLayout) findView(R.id.layout_tel);//拨打电话
        layout_bindAccount = (RelativeLayout) findView(R.id.layout_bindAccount);//第三方账号绑定
        layout_shareapp = (RelativeLayout) findView(R.id.layout_shareapp);//分享给好友

        // Kept as a local because it is only needed here, to register its click; its target screen
        // comes from map_act.
        RelativeLayout layout_wallet = (RelativeLayout) findView(R.id.layout_wallet); //我的钱包

        // All of these are passed to setViewListeners, and the IDs they carry are the ones onClick
        // branches on.
        View[] views = {
                user_image, layout_unpay, layout_unreceive, layout_uncommet, layout_all, layout_collect,
                layout_score, layout_makeService, layout_tel, layout_wallet,layout_feeback,layout_about,layout_kefu,
                layout_bindAccount,layout_shareapp,layout_message
        };

        setViewListeners(views);

        toolBar.setToolBarListener(new ToolBar.OnToolBarListener() {
            @Override
            public void onBack() {

            }

            @Override
            public void onFoward() {
                // Settings opens only for a logged-in user; otherwise the login screen opens
                // instead.
                if (getMiduActivity().isLogin()) {
                    startAction(SettingHomeActivity.class);
                } else {
                    getMiduActivity().startLoginActivity();
                }
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        //分享后台管理模板
        shareView = new ShareView(getContext());
        // The popup wraps the share panel; both panel buttons below only dismiss it, so it can be
        // shown again later from onClick.
        appWindow = new AppWindow(getContext(), shareView);
        // Share title, description, link and image are fixed once here and reused for every share.
        shareView.setData( "康乐园",
                            "康乐园，专注老年人的健康~！",
                            "http://app.example/mobile",
                                new UMImage(getContext(), R.drawable.ic_share_app)
        );
        //分享取消按键监听
        shareView.setCancelOnClickListener(new ShareView.CancelOnClickListener() {
            @Override
            public void setCancelOnClickListener(View v) {
                appWindow.dismiss();
            }
        });
        //分享好友按键监听
        shareView.setShareOnClickListener(new ShareView.ShareOnClickListener() {
            @Override
            public void setShareOnClickListener(View v) {
                appWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Branches are checked in order: avatar, phone, share, messages, then the map_act lookup
        // for everything else.
        int vID = v.getId();
        if (vID == R.id.iv_image) {//用户头像上传入口
            if (getMiduActivity().isLogin()) {
                // The picker returns both a bitmap and the local file path; only the path is used,
                // to upload the file.
                HuiFuns.pickImage(getMiduActivity().getCtxProxy(), true, new HuiFuns.FunsCallback() {
                    @Override
                    public void onSuccess(Bitmap bmp, String path) {
                        // The picked file is sent as a multipart field named "file"; the callback
                        // runs only after the upload answers.
                        HuiHttp.getInstance().uploadFile("http://app.example/f/u/", null, "file", new File(path), new HttpCallback() {
                            @Override
                            public void onResponse(RespEntity respEntity) {
                                // The upload result, turned into a string, is the image key used
                                // both to update the profile and to build the display address.
                                Object response = respEntity.getResult();
                                final String imgUrl = response.toString();
                                Parameter map = new Parameter();
                                map.put("img", imgUrl);
                                // The profile update is sent, and the User it returns replaces the
                                // one stored on the App object.
                                getMiduActivity().httpPost("user/modify", map, new FastRequest<User>() {
                                    @Override
                                    public void onResponse(RespEntity<User> respEntity) {
                                        ((App) getActivity().getApplication()).setUser(respEntity.getResult());
                                    }
                                });
                                // The new avatar is shown right away, without waiting for the
                                // profile update; if loading fails, the default user image is
                                // shown.
                                HuiImage.getInstance().from(getActivity(), "http://app.example/f/d/" + imgUrl).figError(R.drawable.img_user_def).loaderCircle(user_image);
                            }
                        }, getMiduActivity().getCtxProxy());
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Picker failures only show the returned message; nothing is uploaded.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                getMiduActivity().startLoginActivity();
            }
        } else if (vID == R.id.layout_tel) {
            AppDialog phoneDialog=new AppDialog(getContext());
           // Final so the dialog listener can index it; which is the tapped row, so which = 1
           // dials the second number.
           final String[] numbers={"4000000001","4000000002"};
            phoneDialog.showItemsDialog("拨打电话", numbers, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to press call.
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+numbers[which]));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        }else if (vID == R.id.layout_shareapp) {//分享给好友
            // Reuses the window built in onFragmentCreated; sharing does not require login.
            appWindow.show();
        }else if(vID==R.id.layout_message) //消息
        {
            if (getMiduActivity().isLogin()) {
                startAction(MsgActivity.class);
            } else {
                getMiduActivity().startLoginActivity();
            }
        } else {
            // IDs without an entry in map_act get null, and the click is ignored.
            Class<? extends Activity> clsAct = map_act.get(vID);
            if (clsAct != null) {
                // About and customer service open for anyone; every other mapped screen needs
                // login first.
                if ( vID == R.id.layout_about || vID == R.id.layout_kefu) {//关于我们和在线客服不需要登录
                    startAction(clsAct);
                } else {
                    if (!getMiduActivity().isLogin()) {
                        getMiduActivity().startLoginActivity();
                    } else {
                        startAction(clsAct);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null user is treated as logged out and takes the reset branch.
        final User user = getMiduActivity().getUser_2();
        if (user != null) {
            //在线客服
            layout_kefu.setVisibility(user.customer_service == 1 ? View.VISIBLE : View.GONE);
            // 同时更新我的订单信息的小红点
            Parameter p = new Parameter();
            // The order counts are requested only for a logged-in user, so they are refreshed on
            // every resume.
            p.put("status", "0");
            getMiduActivity().httpPost("goods/orderinfo", p, new FastRequest<Quantity>(false) {
                @Override
                public void onResponse(RespEntity<Quantity> respEntity) {

                    Quantity Q = respEntity.getResult();

                    // Badge mapping: tv_2 shows unpay, tv_3 unget, tv_4 uncomment, tv_all all; %s
                    // prints the count as is.
                    tv_2.setText(String.format("%s", Q.unpay));
                    tv_3.setText(String.format("%s", Q.unget));
                    tv_4.setText(String.format("%s", Q.uncomment));
                    tv_all.setText(String.format("%s", Q.all));
                    // A badge shows only for a positive count: unpay = 3 shows "3", unpay = 0
                    // hides tv_2.
                    tv_2.setVisibility(Q.unpay > 0 ? View.VISIBLE : View.GONE);
                    tv_3.setVisibility(Q.unget > 0 ? View.VISIBLE : View.GONE);
                    tv_4.setVisibility(Q.uncomment > 0 ? View.VISIBLE : View.GONE);
                    tv_all.setVisibility(Q.all > 0 ? View.VISIBLE : View.GONE);

                }

                // Failures are swallowed, so the badges keep whatever they showed before.
                @Override
                public void handlerFailed(CodeException e) {

                }
            });
            // The avatar address is the download prefix plus user.img; if loading fails, the
            // default image is shown.
            HuiImage.getInstance().from(getActivity(), "http://app.example/f/d/" + user.img).figError(R.drawable.img_user_def).loaderCircle(user_image);
            user_name.setText(user.name);
        } else {
            // The logged-out state hides all four badges and resets the avatar and name, so a
            // previous user's data does not stay on screen after logout.
            tv_2.setVisibility(View.GONE);
            tv_3.setVisibility(View.GONE);
            tv_4.setVisibility(View.GONE);
            tv_all.setVisibility(View.GONE);
            user_image.setImageResource(R.drawable.img_user_def);
            user_name.setText("未登录");
        }
        Log.d(TAG, "onResume...");
    }
}
