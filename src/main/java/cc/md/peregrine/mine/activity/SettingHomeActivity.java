/*
 * Shows the signed-in user's settings: the mobile number, nickname and gender from getUser_2()
 * fill the labels, and taps on the rows open other screens or edit profile fields. Nickname edits
 * go through PublicInputActivity and come back in onActivityResult, while gender is picked in a
 * dialog. Both paths end in modifyUserMsg, which posts all three fields to user/modify and
 * repaints the labels from the returned User. The exit button ends the chat session and clears app
 * state and stored config before closing the screen.
 */
package cc.md.peregrine.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.login.ChangePasswordActivity;
import cc.md.peregrine.login.CodesModuleActivity;
import cc.md.peregrine.mine.order.OrderAddressListActivity;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;

import com.hyphenate.chat.EMClient;
import com.l1512.frame.enter.lib.callback.RespEntity;

public class SettingHomeActivity extends MiduActivity {
    private static final String TAG = "SettingHomeActivity";
    private LinearLayout layout_phone, layout_password, layout_address;
    private TextView tv_name, tv_nick, tv_sex;
    private Button btn_exit;
    private RelativeLayout layout_nick, layout_sex;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_setinghome);
        showToolbar("设置");
        getID();
        // getUser_2() is read once here, so after this the labels change only from the dialog
        // choice or from a modifyUserMsg response.
        User user = getUser_2();
        tv_name.setText(user.mobile);
        tv_nick.setText(user.name);
        tv_sex.setText(user.getGenderStr());
    }

    /**
     * The five rows and the exit button are fetched with findViewListener, and their ids are the
     * cases that onClick switches on.
     */
    private void getID() {
        layout_nick = (RelativeLayout) findViewListener(R.id.layout_1);
        layout_sex = (RelativeLayout) findViewListener(R.id.layout_2);
        layout_address = (LinearLayout) findViewListener(R.id.layout_3);
        layout_password = (LinearLayout) findViewListener(R.id.layout_4);
        layout_phone = (LinearLayout) findViewListener(R.id.layout_5);
        btn_exit = (Button) findViewListener(R.id.btn_exit);
        tv_name = (TextView) findView(R.id.tv_name);
        tv_nick = (TextView) findView(R.id.tv_1);
        tv_sex = (TextView) findViewListener(R.id.tv_2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_1:
                // The title and the current nickname reach PublicInputActivity through
                // IntentValue, keyed by its class name; request code 1 is the value
                // onActivityResult checks for.
                Object[] val = {"修改昵称", tv_nick.getText().toString()};
                IntentValue.put(PublicInputActivity.class.getName(), val);
                startActivityForResult(new Intent(this, PublicInputActivity.class), 1);
                break;
            case R.id.layout_2:
                // The dialog preselects the option whose text equals the current label and falls
                // back to index 0; for example, the label "保密" gives check 2.
                final CharSequence[] sequence = {"女", "男", "保密"};
                int check = 0;
                for (int i = 0; i < sequence.length; i++) {
                    if (TextUtils.equals(sequence[i], tv_sex.getText())) {
                        check = i;
                        break;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setSingleChoiceItems(sequence, check, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        tv_sex.setText(sequence[which]);

                        // The chosen index is sent as the gender value, so 女 sends 0, 男 sends 1
                        // and 保密 sends 2; the nickname is resent unchanged from the stored user,
                        // and email is sent empty.
                        modifyUserMsg(getUser_2().name, which, "");
                    }
                });
                builder.create().show();
                break;
            case R.id.layout_3:
                startActivity(OrderAddressListActivity.class);
                break;
            case R.id.layout_4:
                IntentValue.put(ChangePasswordActivity.class.getName(), 2);
                startActivity(ChangePasswordActivity.class);
                break;
            case R.id.layout_5:
                IntentValue.put(CodesModuleActivity.class.getName(), 3, getUser_2().access_token);
                startActivity(CodesModuleActivity.class);
                break;
            case R.id.btn_exit:
                // Teardown runs in this order: the chat session, app-held state via clear(), the
                // UserConfig preferences and then the saved "password" entry, all before finish()
                // closes the screen.
                EMClient.getInstance().logout(true);//退出登陆
                App application = (App) getApplication();
                application.clear();
                getSharedPreferences("UserConfig", MODE_PRIVATE).edit().clear().commit();
                getRoot().remove("password");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Only a successful result for request 1 is read; the new nickname comes from the
            // launcher under this class, while gender is resent from the stored user.
            String name = getLauncher().getBackResult(SettingHomeActivity.class);
            modifyUserMsg(name, getUser_2().gender, "");
        }
    }

    /**
     * Every call sends nickname, gender and email together, so callers pass the current values for
     * the fields they are not changing.
     */
    private void modifyUserMsg(String nickname, int gender, String email) {
        Parameter map = new Parameter();
        map.put("nickname", nickname);
        map.put("gender", gender);
        map.put("email", email);
        httpPost("user/modify", map, new FastRequest<User>() {

            @Override
            public void onResponse(RespEntity<User> respEntity) {
                // The returned User replaces the app's stored user, and both labels are redrawn
                // from it rather than from the values that were sent.
                User bean = respEntity.getResult();
                ((App) getApplication()).setUser(bean);// 保存用户信息
                tv_sex.setText(bean.getGenderStr());
                tv_nick.setText(bean.name);
            }

        });
    }
}
