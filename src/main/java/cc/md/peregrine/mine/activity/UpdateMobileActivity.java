/*
 * Lets the user change the account's phone number by entering the login password, the new number
 * and a verification code. Taps on the send-code and submit buttons reach onClick, which hands
 * them to sendCode or modifyMobile. sendCode starts the shared TimerCount, which locks and
 * relabels the send button on every tick and restores it when the countdown ends. A successful
 * change stores the returned user in the application object and closes the screen.
 */
package cc.md.peregrine.mine.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.bean.User;
import cc.md.peregrine.R;

import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateMobileActivity extends MiduActivity {

    private TextView btn_sendCode;
    private EditText etPwd;
    private EditText etPhone;
    private EditText etNumber;
    /**
     * Counts down 60 000 ms in 1 000 ms steps; a single instance lives as long as the activity and
     * is cancelled in onDestroy.
     */
    private TimerCount timer =new TimerCount(60000,1000);

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_change_phone);
        showToolbar("修改手机号");

        btn_sendCode = findView(R.id.btn_sendCode);
        etPwd = findView(R.id.et_password);
        etPhone = findView(R.id.et_phone);
        etNumber = findView(R.id.et_number);
        ImageView iv_password_delete = findView(R.id.iv_password_delete);
        ImageView iv_phone_delete = findView(R.id.iv_phone_delete);
        // Each field gets a clear icon that is shown only while the field holds text.
        registerTextChanged(etPwd,iv_password_delete);
        registerTextChanged(etPhone,iv_phone_delete);
        ((CheckBox) findViewById(R.id.btn_see1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                etPwd.setTransformationMethod(isChecked ?
                        HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());
            }
        });

        findViewListener(R.id.btn_sendCode);
        findViewListener(R.id.btn_submit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so that onTick and onFinish do not touch the button after the screen
        // is gone.
        timer.cancel();
    }

    /**
     * Checks password, then phone, then code, and reports only the first empty one; here the phone
     * is only checked for being non-empty, not against the pattern used in sendCode.
     */
    private void modifyMobile(){
            if (etPwd.length()==0){
                showText("请填写登录密码");
            }else if (etPhone.length()==0){
                showText("请填写手机号");
            }else if(etNumber.length()==0){
                showText("请填写验证码");
            }else{
                Parameter param=new Parameter();
                param.put("password",etPwd.getText().toString());
                param.put("mobile",etPhone.getText().toString());
                param.put("code",etNumber.getText().toString());
                httpPost("user/remobile", param, new HttpCallback<User>() {
                    @Override
                    public void onResponse(RespEntity<User> respEntity) {
                        ((App)getApplication()).setUser(respEntity.getResult());
                        finish();
                    }
                });
            }
    }

    private void sendCode() {
        if (etPhone.length()==0)
            showText("请填写手机号");
        else {
            // Matches exactly 11 characters: a 1, one character from the bracket set, then nine
            // digits. For example, 13812345678 passes and the 10-character 1381234567 fails with
            // 手机号码有误.
            String regX = "1[3|4|5|6|7|8|9|][0-9]{9}";
            Pattern p = Pattern.compile(regX);
            Matcher m =p.matcher(etPhone.getText().toString().trim());
            if (!m.matches()) {
                showText("手机号码有误");
            }else {
                // The countdown starts before the request is sent, so the button is locked while
                // the request is in flight; the callback ignores the response.
                timer.start();
                Parameter map = new Parameter();
                map.put("mobile",etPhone.getText().toString().trim());
                map.put("way",3L);
                httpPost("user/sendcode",map, new HttpCallback(false) {
                    @Override
                    public void onResponse(RespEntity respEntity) {}
                });

                // Greys the button out; onFinish puts the normal background back.
                btn_sendCode.setBackgroundResource(R.drawable.shap_primary_button_no);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            modifyMobile();
        }
        else if (v.getId() == R.id.btn_sendCode) {
            sendCode();
        }
    }

    /**
     * A shared helper for any text field and icon pair; the icon's visibility is only updated
     * after the first text change, so until then the layout decides it.
     */
    static void registerTextChanged(final EditText editText, final ImageView iv){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                iv.setVisibility(s.length()>0?View.VISIBLE:View.GONE);
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing triggers afterTextChanged with empty text, which hides the icon again.
                editText.setText(null);
            }
        });
    }

    class TimerCount extends CountDownTimer{
        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Blocks taps during the countdown. The label shows whole seconds because the division
            // truncates: 45 300 ms left gives 剩余45秒.
            btn_sendCode.setClickable(false);
            btn_sendCode.setText("剩余"+(millisUntilFinished / 1000)+"秒");
        }
        @Override
        public void onFinish() {
            // Resets the label, re-enables taps and restores the normal background swapped out in
            // sendCode.
            btn_sendCode.setText("发送验证码");
            btn_sendCode.setClickable(true);
            btn_sendCode.setBackgroundResource(R.drawable.shap_primary_button);
        }
    }
}
