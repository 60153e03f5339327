/*
 * Logs a user in from a mobile number and password. onInstance wires the three views to onClick,
 * which either opens the register or password screen or calls login(). login() posts to
 * user/login, and only a successful response reaches the code that stores the user and token,
 * starts the chat login and push alias, and finishes with RESULT_OK. Nothing waits for the chat or
 * push callbacks, so the screen closes right after the request returns.
 */
package cc.md.peregrine.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.HashMap;
import java.util.Set;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 登录: mobile and password against user/login; the user goes into App, the token into the prefs
 * "UserConfig", the credentials into Root's prefs for YYMainActivity's auto-login.
 */
public class LoginModuleActivity extends MiduActivity {

    /**
     * Read only in login(), where the mobile is trimmed but the password is sent exactly as typed.
     */
    private EditText et_mobile;
    private EditText et_password;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_login);
        showToolbar("登录");
        et_mobile = findView(R.id.et_mobile);
        et_password = findView(R.id.et_password);
        // findViewListener sends taps on each of these three views to onClick below.
        findViewListener(R.id.btn_login);
        findViewListener(R.id.tv_register);
        findViewListener(R.id.tv_forget);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.tv_register) {
            startAction(CodesModuleActivity.class);
        } else if (id == R.id.tv_forget) {
            startAction(ChangePasswordActivity.class);
        }
    }

    private void login() {
        final String mobile = et_mobile.getText().toString().trim();
        final String password = et_password.getText().toString();
        // If either field is empty, a toast is shown and no request is sent, so the screen stays
        // open.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            showText("请输入手机号和密码");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        // Only onResponse is overridden here, so the screen closes only after a successful
        // response; the rest of the flow depends on it.
        httpPost("user/login", params, new FastRequest<User>() {
            @Override
            public void onResponse(RespEntity<User> respEntity) {
                // The user is set on App before finish() so that a screen resuming behind this one
                // can read it at once.
                User user = respEntity.getResult();
                ((App) getApplication()).setUser(user);
                getSharedPreferences("UserConfig", MODE_PRIVATE).edit()
                        .putString("access_token", user.access_token).apply();
                // Only the mobile goes to getRoot(); the password is never written to preferences,
                // which LoginJobTest checks.
                getRoot().putPreStr("username", mobile);
                // The chat login and the push alias both use the user id with a fixed suffix
                // appended. Their callbacks are empty, so neither result affects this screen.
                EMClient.getInstance().login(user.id + "yqyy", user.password, new EMCallBack() {
                    public void onSuccess() {
                    }

                    public void onError(int i, String s) {
                    }

                    public void onProgress(int i, String s) {
                    }
                });
                JPushInterface.setAlias(LoginModuleActivity.this, user.id + "tortara", new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
                // RESULT_OK tells a caller that started this screen for a result that a user is
                // now set. The cart screen, for example, closes when login ends with
                // RESULT_CANCELED instead.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
