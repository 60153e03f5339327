/*
 * Resets a password with a verification code sent to a phone number. onInit reads an optional way
 * value and picks the toolbar title. sendCodes requests a code and starts a 60-second countdown on
 * the link. submit posts phone, new password and code together, stores the returned user and moves
 * to login. onInit must run before onListener, which uses the views and timer it creates.
 */
package cc.md.peregrine.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.User;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;
import cnwq.support.view.ToolBar;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends MiduActivity {

    protected Class<?> activity;
    private ImageView showpwd;
    private EditText phone_number,pwd,codes;
    private TextView send_codes;
    private Button submit;
    private TimerCount timer;
    private int way;
    /**
     * Refers to this activity itself; the success toast uses it as its context.
     */
    public ChangePasswordActivity This=this;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.md_activity_change_password);
        onInit();
        onListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public void onInit() {
        // Without passed values way stays 0, which gets the forgot-password title here and is sent
        // to the server as way 2 in sendCodes.
        Object[] objects= IntentValue.get(ChangePasswordActivity.class.getName());
        if(objects!=null){
            way=(int)objects[0];
        }
        if (way==2){
            new ToolBar(this,"修改密码");
        }else{
            new ToolBar(this,"忘记密码");
        }

        phone_number= (EditText) findViewById(R.id.et_phone);
        send_codes= (TextView) findViewById(R.id.tv_sendcodes);
        codes= (EditText) findViewById(R.id.et_codes);
        showpwd= (ImageView) findViewById(R.id.iv_loogpwd);
        pwd= (EditText) findViewById(R.id.et_pwd);
        submit= (Button) findViewById(R.id.btn_submit);
        // 60000 ms in all with a tick every 1000 ms, so the link counts down about 60 seconds.
        timer = new TimerCount(60000, 1000);
    }

    public void onListener() {

        send_codes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCodes(v);
            }
        });

        showpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle between hidden (text|password) and visible (text|visible password) input
                if(v.isSelected()){
                    showpwd.setSelected(false);
                    // Text with the password variation masks the input.
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else{
                    showpwd.setSelected(true);
                    // The visible-password variation, with no class set, shows the characters.
                    pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No field is checked here; empty input becomes an empty string through the
                // concatenation with "".
                Map<String,String> params=new HashMap<>();
                params.put("mobile",phone_number.getText()+"");
                params.put("password",pwd.getText()+"");
                params.put("code",codes.getText()+"");
                httpPost("user/resetpassword", params, new FastRequest<User>() {
                    @Override
                    public void onResponse(RespEntity<User> respEntity) {
                        // Stores the returned user in the App object, then opens the login
                        // activity and finishes so back does not return here.
                        App app= (App) getApplication();
                        app.setUser(respEntity.getResult());
                        Toast.makeText(ChangePasswordActivity.this.This,"修改成功",Toast.LENGTH_SHORT).show();
                        startActivity(LoginModuleActivity.class);
                        finish();
                    }
                });
            }
        });

    }


    public void sendCodes(View view){
        // The two bounds together accept only a length of exactly 11 characters; any other length
        // just shows a toast.
        if (phone_number.getText().length()>=11&&phone_number.getText().length()<=11){

            HashMap<String,String> map =new HashMap<String, String>();

            map.put("mobile", phone_number.getText().toString().trim());
            // A way of 0, the default when nothing was passed, is sent as "2"; any other value is
            // sent as is.
            if (way != 0) {
                map.put("way", way + "");
            } else {
                map.put("way", "2");
            }
            httpPost("user/sendcode", map, new HttpCallback() {
                @Override
                public void onResponse(RespEntity respEntity) {
                    // The countdown starts inside the response callback, so the link locks only
                    // after the server has answered.
                    timer.start();
                }
            });


        }else{
            Toast.makeText(this,"请正确输入手机号！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts down on the send-code link and keeps it unclickable while running; onDestroy cancels
     * it so ticks stop touching views after the activity is gone.
     */
    class TimerCount extends CountDownTimer {

        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            send_codes.setClickable(false);
            // Integer division drops the remainder, so 59800 ms left shows as 59 seconds.
            send_codes.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            send_codes.setText("获取验证码");
            send_codes.setClickable(true);
        }
    }

}
