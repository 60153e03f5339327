/*
 * Verifies a phone number with a code for three flows chosen by way: registering (the default),
 * binding a number (4) or changing it (3). sendCodes requests a code and starts a 60-second
 * countdown. codesNext checks agreement, number and code, then either posts them to user/checkcode
 * and hands phone and code to the registration screen, or, for bind and change, posts them with
 * the access token to user/remobile and refreshes the stored user. onInit reads way and token and
 * must run before the other methods use the views and timer.
 */
package cc.md.peregrine.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.User;
import cc.md.peregrine.R;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import cnwq.app.launcher.IntentValue;
import cnwq.support.view.ToolBar;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CodesModuleActivity extends MiduActivity {

    public Button btn_reg;
    private TextView tv_agreement,send_codes;
    private EditText phone_number,codes;
    private TimerCount timer;
    private CheckBox iv_deal;
    private int way;
    private String token;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.md_activity_codes_module);
        onInit();
        onLoad();
    }


    @Override
    public void onInit() {
        // objects[0] is read as the int way and objects[1] as the token; without values way stays
        // 0, meaning register, and token stays null.
        Object[] objects= IntentValue.get(CodesModuleActivity.class.getName());
        if(objects!=null){
            way=(int)objects[0];
            token=(String)objects[1];
        }

        phone_number= (EditText) findViewById(R.id.et_phone);
        send_codes= (TextView) findViewById(R.id.et_gaincodes);
        iv_deal= (CheckBox) findViewById(R.id.iv_deal);
        codes= (EditText) findViewById(R.id.et_codes);
        tv_agreement= (TextView) findViewById(R.id.tv_agreement);
        btn_reg= (Button) findViewById(R.id.btn_reg);
        timer = new TimerCount(60000, 1000);

        // way 4: bind phone number, way 3: change phone number, otherwise: register
        if(way==4) {
            new ToolBar(this, "绑定手机号");
            btn_reg.setText("确定");
        }else if(way==3){
            new ToolBar(this, "修改手机号");
            btn_reg.setText("确定");
        } else {
            new ToolBar(this, "注册");
            btn_reg.setText("注册");
        }


    }

    @Override
    public void onLoad() {
        // Tapping the agreement text opens the terms page in EWebActivity, passing title and
        // address as the values it reads back.
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLauncher().startAction(EWebActivity.class,"使用协议","http://terms.example/admin/content/show/5",true);

            }
        });

    }


    /**
     * Takes a View so it can act as a click handler; only a number of exactly 11 characters is
     * accepted.
     */
    public void sendCodes(View view){
        if (phone_number.getText().length()>=11&&phone_number.getText().length()<=11){

            Map<String,String> params=new HashMap<>();
            params.put("mobile",phone_number.getText()+"");
            // Both bind and change request way 3 from the server; registration requests way 1.
            if(way==4){
                params.put("way","3");
            }else if(way==3){
                params.put("way","3");
            }
            else{
                params.put("way","1");
            }
            httpPost("user/sendcode", params, new HttpCallback<String>() {

                @Override
                public void onResponse(RespEntity<String> respEntity) {
                    timer.start();
                }
            });

        }else{
            Toast.makeText(this,"请正确输入手机号！",Toast.LENGTH_SHORT).show();
        }
    }




    public void codesNext(View view){

        // Checks run in order and stop at the first failure, so only one toast shows: agreement,
        // then empty number, then empty code.
        if(!iv_deal.isChecked()){
            Toast.makeText(this,"需要同意我们的协议才可以注册哦!",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(phone_number.getText())){
            Toast.makeText(this,"手机号不能为空哦!",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(codes.getText())){
            Toast.makeText(this,"验证码不能为空哦!",Toast.LENGTH_SHORT).show();
        }else{
            Map<String,String> params=new HashMap<>();
            params.put("mobile",phone_number.getText().toString());
            params.put("code",codes.getText().toString());
            // The single bar is a non-short-circuit or; both sides are plain comparisons, so the
            // result equals way being 3 or 4.
            if(way==3|way==4){
                params.put("access_token",token);
                httpPost("user/remobile", params, new FastRequest<User>() {
                    @Override
                    public void onResponse(RespEntity<User> respEntity) {
                        // Stores the returned user, saves its access token, runs login, then sets
                        // a push alias of the user id followed by "tortara"; the alias callback
                        // does nothing with its result.
                        User response = respEntity.getResult();
                        App app = (App) getApplication();
                        app.setUser(response);
                        saveSP(response);
                        login();
                        JPushInterface.setAlias(CodesModuleActivity.this, response.id + "tortara", new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {

                            }
                        });
                        App app1 = (App) getApplication();
                        app1.setUser(response);
                        Toast.makeText(CodesModuleActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }else{
                httpPost("user/checkcode", params, new FastRequest() {
                    @Override
                    public void onResponse(RespEntity respEntity) {
                        // The verified phone and code travel as intent extras named phone and
                        // code; this screen finishes so back skips it.
                        Intent intent = new Intent(CodesModuleActivity.this, RegModuleActivity.class);
                        intent.putExtra("phone", phone_number.getText().toString());
                        intent.putExtra("code", codes.getText().toString());
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }


    }

    /**
     * Writes the access token under access_token in the private UserConfig preferences; apply
     * saves in the background without blocking the caller.
     */
    public void saveSP(User response) {
        SharedPreferences sp = this.getSharedPreferences("UserConfig", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("access_token", response.access_token);
        edit.apply();
    }

    /**
     * Logs into the chat client only when getUser_2 returns a user, with its id followed by "yqyy"
     * and its password; success and errors are not acted on.
     */
    public void login() {
        if (getUser_2() != null) {
            EMClient.getInstance().login(getUser_2().id + "yqyy", getUser_2().password, new EMCallBack() {
                public void onSuccess() {
                }

                public void onError(int i, String s) {
                }

                public void onProgress(int i, String s) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks do not update views of a destroyed activity.
        timer.cancel();
    }


    /**
     * Same countdown as the change-password screen: the link stays unclickable with remaining
     * seconds shown until onFinish restores its label.
     */
    class TimerCount extends CountDownTimer {

        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            send_codes.setClickable(false);
            // 59800 ms left shows as 59, since the division is integer.
            send_codes.setText("剩余"+ millisUntilFinished /1000 +"秒");
        }

        @Override
        public void onFinish() {
            send_codes.setText("获取验证码");
            send_codes.setClickable(true);
        }
    }

}
