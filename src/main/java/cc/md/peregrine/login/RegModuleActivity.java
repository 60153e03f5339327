/*
 * Completes registration for a phone number and code passed in the launching intent by collecting
 * a nickname, a password, an optional invite code and a head picture, then posting them to
 * "user/regist". Tapping the avatar opens a bottom dialog that starts either the gallery picker
 * (request 1) or the camera writing head.jpg to external storage (request 2), and onActivityResult
 * shows the chosen image in the avatar view. On a response the returned user is stored on the App,
 * the phone is saved through the Factory, the access token goes into the UserConfig preferences
 * and a chat login is attempted. onInit must run before onLoad, because the listeners use the
 * views and width it sets.
 */
package cc.md.peregrine.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import cnwq.app.listener.Factory;
import cnwq.support.view.ToolBar;
import cnwq.utils.Print;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RegModuleActivity extends MiduActivity {
    private EditText username; //用户名
    private EditText password; //密码
    private EditText et_Invitation_code; //邀请码
    private ImageView mHeadIcon; //头像
    private Factory root; //本地存储
    private Button submit_btn; //提交
    /**
     * Both come from intent extras; a missing extra leaves null, which is then put into the
     * request map as is.
     */
    private String  phone ,code;
    /**
     * Screen width in pixels, used as the photo dialog's width so it spans the display.
     */
    private int  width;
    private final static String TAG = "RegModuleActivity";



    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.md_activity_reg_module);
        // Views are looked up here before onLoad attaches listeners to them.
        onInit();
        onLoad();
    }

    @Override
    public void onInit() {
        new ToolBar(this, "完善资料");
        root = getRoot();
        Intent intent  =getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        username = (EditText) findViewById(R.id.et_user);
        password = (EditText) findViewById(R.id.et_pwd);
        mHeadIcon = (ImageView) findViewById(R.id.iv_title);
        submit_btn = (Button) findViewById(R.id.btn_submit);
        et_Invitation_code = (EditText) findViewById(R.id.et_Invitation_code);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width  = dm.widthPixels;
    }

    /**
     * dialog 展开并选择方式
     */
    private void initDialog() {
        final Dialog dialog = new Dialog(RegModuleActivity.this,R.style.MyDialog);

        // The height is 220dp converted to pixels, so at density 2.0 the dialog is 440 pixels
        // tall.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams (width, dp2px(220));

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo,null);

        TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
        TextView tv_take = (TextView) view.findViewById(R.id.tv_take);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //激活系统图库，选择一张图片
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                //type参数是定义所有图片数据的类型
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 1 tells onActivityResult to read the picked image's URI from the
                // returned intent.
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        tv_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //激活相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to this file, so onActivityResult reads it from
                // the same path rather than from the result intent.
                intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "head.jpg")));
                startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view,params);

        Window window = dialog.getWindow();
        // Gravity BOTTOM anchors the dialog to the screen's lower edge as a bottom sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
    }

    @Override
    public void onLoad() {
        mHeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty sees the raw text, so a nickname of only spaces passes this check and is
                // then sent as an empty string after trim.
                if (TextUtils.isEmpty(username.getText())){
                    Toast.makeText(RegModuleActivity.this,"昵称不能为空!",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(password.getText())){
                    Toast.makeText(RegModuleActivity.this,"密码不能为空!",Toast.LENGTH_SHORT).show();
                }else {
                    Map<String,String> params = new HashMap<String, String>();

                    params.put("name", username.getText().toString().trim());
                    params.put("mobile", phone);
                    params.put("code", code);
                    // Gender is always sent as "-1", since the form has no gender input.
                    params.put("gender", "-1");
                    params.put("password", password.getText().toString().trim());
                    // The invite code is not trimmed and is only added when non-empty, so the key
                    // is absent rather than blank.
                    String invite = et_Invitation_code.getText().toString();
                    if(!TextUtils.isEmpty(invite)){
                        params.put("invite",invite);
                    }
                    httpPost("user/regist", params, new FastRequest<User>() {
                        @Override
                        public void onResponse(RespEntity<User> respEntity) {

                            // Only the response path is handled here; the result is taken as the
                            // registered user without a null check.
                            User response = respEntity.getResult();
                            ((App) getApplication()).setUser(response);

                            // The phone number, not the nickname, is what gets stored under
                            // "username".
                            root.putPreStr("username", phone);

                            saveSP(response);
                            finish();
                            // login reads the user back through getUser_2 rather than using the
                            // response directly.
                            login();
                            finish();
                        }
                    });
                }
            }
        });

    }

    public void saveSP(User response){
        // apply writes the token to disk asynchronously, so the write may still be pending when
        // the activity finishes.
        SharedPreferences sp1 = getSharedPreferences("UserConfig", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp1.edit();
        edit.putString("access_token",response.access_token);
        edit.apply();
    }

    public void login(){
        if(getUser_2() != null) {
            Log.e(TAG, "getUser().id+tortara"+" : "+getUser_2().id + "tortara");
            // The chat account id is the user id with a fixed suffix; each callback only logs and
            // never changes the UI.
            EMClient.getInstance().login(getUser_2().id + "yqyy", getUser_2().password, new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    Print.d(TAG, "onSuccess");
                }

                @Override
                public void onProgress(int progress, String status) {
                    Print.d(TAG, "onProgress"+" : "+status);
                }

                @Override
                public void onError(int code, String message) {
                    Print.d(TAG, "onError"+" : "+message);
                }
            });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera returns a result other than RESULT_OK and leaves the avatar
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1 && data != null && data.getData() != null) {
            mHeadIcon.setImageURI(data.getData());
        } else if (requestCode == 2) {
            // ImageView skips reloading when given the URI it already shows, so clearing it first
            // makes a retaken photo at the same path appear.
            mHeadIcon.setImageURI(null);
            mHeadIcon.setImageURI(Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), "head.jpg")));
        }
    }

    public int dp2px(float  dpValue){
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dpValue*scale+0.5f);
    }
}
