/*
 * Binds and unbinds the user's Sina, QQ and WeChat accounts. A tap calls user/unbindWithThird when
 * the stored user already has that platform's openid; otherwise it starts OAuth through the share
 * SDK. When OAuth completes, umAuthListener requests the profile, and umAuthListener1 stores it in
 * thridData and posts a message whose what value picks the platform. The handler turns that
 * profile into the access_type, name, uid and icon fields for user/bindWithThird. Each server
 * reply replaces the app's user, and show() repaints the three status labels.
 */
package cc.md.peregrine.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.bean.User;
import cc.md.bean.WBLoginBean;
import cc.md.peregrine.R;

import com.google.gson.Gson;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class ThirdAccountBindActivity extends MiduActivity {
    private static final String TAG = "ThirdAccountBindActivity";
    private UMShareAPI mShareAPI;
    private RelativeLayout rl_weixin, rl_qq, rl_sina;
    private TextView tv_sina, tv_weixin, tv_qq;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Authorization results from the platform screens reach the share SDK only through this
        // forward, and the SDK then calls the auth listeners.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_third_account_bind);
        // mShareAPI is created here, before onLoad attaches the click listeners that use it.
        mShareAPI = UMShareAPI.get(this);
        showToolbar("绑定账号");
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        rl_sina = (RelativeLayout) findViewById(R.id.rl_sina);
        tv_sina = (TextView) findViewById(R.id.tv_sina);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        onLoad();
    }

    @Override
    public void onLoad() {
        // show() runs first so the labels match the stored user before any tap.
        show();
        rl_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bound state is decided from the stored user on each tap, not from the label
                // text; a non-empty sina_openid unbinds with type 1, QQ uses 2 and WeChat uses 3.
                if (!(TextUtils.isEmpty(getUser_2().sina_openid))) {
                    unBind(1);
                } else {
                    SHARE_MEDIA platform = SHARE_MEDIA.SINA;
                    mShareAPI.doOauthVerify(ThirdAccountBindActivity.this, platform, umAuthListener);
                }
            }
        });
        rl_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(TextUtils.isEmpty(getUser_2().qq_openid))) {
                    unBind(2);
                } else {
                    SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                    mShareAPI.doOauthVerify(ThirdAccountBindActivity.this, platform, umAuthListener);
                }
            }
        });
        rl_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(TextUtils.isEmpty(getUser_2().weixin_openid))) {
                    unBind(3);
                } else {
                    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                    mShareAPI.doOauthVerify(ThirdAccountBindActivity.this, platform, umAuthListener);
                }
            }
        });
    }

    /**
     * params holds the request map built in case 1; case 2 declares its own local map with the
     * same name.
     */
    private Map<String, String> params;
    /**
     * The handler is created as a field, so it is bound to the thread that constructs the
     * activity, which is the main thread. Messages 1, 2 and 3 come from umAuthListener1 and stand
     * for QQ, Sina and WeChat.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    params = new HashMap<>();
                    params.put("access_type", "2");// 1.新浪微博,2.腾讯qq,3.微信
                    // The QQ profile is read from the keys screen_name, openid and
                    // profile_image_url; a missing key puts null into the map.
                    params.put("access_name", thridData.get("screen_name"));
                    params.put("access_uid", thridData.get("openid"));
                    params.put("access_iconURL", thridData.get("profile_image_url"));
                    httpPost("user/bindWithThird", params, new HttpCallback<User>() {
                        @Override
                        public void onResponse(RespEntity<User> respEntity) {
                            User response = respEntity.getResult();
                            ((App) getApplication()).setUser(response);
                            show();
                            Toast.makeText(ThirdAccountBindActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case 2:
                    long start = System.currentTimeMillis();
                    Map<String, String> params2 = new HashMap<>();
                    Gson gson = new Gson();
                    // The Sina profile arrives as a JSON string under "result" and is parsed into
                    // WBLoginBean; its id is turned into a string for access_uid.
                    WBLoginBean result = gson.fromJson(thridData.get("result"), WBLoginBean.class);
                    Map<String, String> params = new HashMap<>();
                    params.put("access_type", "1");// 1.新浪微博,2.腾讯qq,3.微信
                    params.put("access_name", result.screen_name);
                    params.put("access_uid", result.id + "");
                    params.put("access_iconURL", result.profile_image_url);
                    httpPost("user/bindWithThird", params, new HttpCallback<User>() {
                        @Override
                        public void onResponse(RespEntity<User> respEntity) {
                            ((App) getApplication()).setUser(respEntity.getResult());
                            show();
                            Toast.makeText(ThirdAccountBindActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case 3:
                    Map<String, String> params3 = new HashMap<>();
                    params3.put("access_type", "3");// 1.新浪微博,2.腾讯qq,3.微信
                    // The WeChat profile is read from the keys nickname, openid and headimgurl.
                    params3.put("access_name", thridData.get("nickname"));
                    params3.put("access_uid", thridData.get("openid"));
                    params3.put("access_iconURL", thridData.get("headimgurl"));
                    httpPost("user/bindWithThird", params3, new HttpCallback<User>() {
                        @Override
                        public void onResponse(RespEntity<User> respEntity) {
                            ((App) getApplication()).setUser(respEntity.getResult());
                            show();
                            Toast.makeText(ThirdAccountBindActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback; this
            // anonymous Handler does not override it.
            return false;
        }
    });

    /**
     * thridData is written by umAuthListener1 just before it sends the message and is read later
     * by the handler, so a second completion that arrives before handling overwrites it.
     */
    private Map<String, String> thridData;
    /**
     * Second stage: it receives the platform's user profile and maps QQ to message 1, SINA to 2
     * and WEIXIN to 3; other platforms, errors and cancels do nothing.
     */
    private UMAuthListener umAuthListener1 = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform == SHARE_MEDIA.QQ) {
                thridData = data;
                handler.sendEmptyMessage(1);
            } else if (platform == SHARE_MEDIA.SINA) {
                thridData = data;
                handler.sendEmptyMessage(2);
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                thridData = data;
                handler.sendEmptyMessage(3);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * First stage: once OAuth completes it asks the SDK for that platform's profile, which is
     * delivered to umAuthListener1; the auth data passed here is not used.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e("asd", "auth complete : " + platform);
            mShareAPI.getPlatformInfo(ThirdAccountBindActivity.this, platform, umAuthListener1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * type uses the same codes as binding (1 Sina, 2 QQ, 3 WeChat); the reply replaces the stored
     * user, and show() then repaints the labels.
     */
    public void unBind(int type) {// 解除绑定
        Map<String, String> params = new HashMap<>();
        params.put("access_type", type + "");// 1.新浪微博,2.腾讯qq,3.微信
        httpPost("user/unbindWithThird", params, new HttpCallback<User>() {
            @Override
            public void onResponse(RespEntity<User> respEntity) {
                ((App) getApplication()).setUser(respEntity.getResult());
                show();
                Toast.makeText(ThirdAccountBindActivity.this, "解除绑定成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A label shows "解除绑定" in the toolbar colour with no background when its openid is non-empty,
     * and "去绑定" in white on the bind drawable otherwise. It reads only the stored user, so it
     * reflects a change only after setUser has run.
     */
    public void show() {// 绑定账号显示绑定状态
        if (!(TextUtils.isEmpty(getUser_2().weixin_openid))) {
            tv_weixin.setText("解除绑定");
            tv_weixin.setTextColor(getResources().getColor(R.color.primary_tool_bar));
            tv_weixin.setBackgroundResource(0);
        } else {
            tv_weixin.setText("去绑定");
            tv_weixin.setTextColor(getResources().getColor(R.color.white));
            tv_weixin.setBackgroundResource(R.drawable.shap_bind_account);
        }
        if (!(TextUtils.isEmpty(getUser_2().sina_openid))) {
            tv_sina.setText("解除绑定");
            tv_sina.setTextColor(getResources().getColor(R.color.primary_tool_bar));
            tv_sina.setBackgroundResource(0);
        } else {
            tv_sina.setText("去绑定");
            tv_sina.setTextColor(getResources().getColor(R.color.white));
            tv_sina.setBackgroundResource(R.drawable.shap_bind_account);
        }
        if (!(TextUtils.isEmpty(getUser_2().qq_openid))) {
            tv_qq.setText("解除绑定");
            tv_qq.setTextColor(getResources().getColor(R.color.primary_tool_bar));
            tv_qq.setBackgroundResource(0);
        } else {
            tv_qq.setText("去绑定");
            tv_qq.setTextColor(getResources().getColor(R.color.white));
            tv_qq.setBackgroundResource(R.drawable.shap_bind_account);
        }
    }
}
