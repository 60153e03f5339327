/*
 * Shows the current user's profile (avatar, nickname, gender, ID card and mobile) and routes each
 * row to an editing flow. Avatar changes are uploaded and nickname and gender changes come back
 * through onActivityResult. Each of these ends in modifyUser, which posts one field and refreshes
 * the application's user, the screen and the local user field from the response. ID card, mobile
 * and address rows open their own screens without waiting for a result.
 */
package cc.md.peregrine.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.mdk.detail.ImagePagerActivity;
import cc.md.peregrine.mine.order.OrderAddressListActivity;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiFuns;

import java.io.File;
import java.util.Arrays;

public class UserInfoActivity extends MiduActivity {
    private static final String BUG = "UserInfoActivity";
    private ImageView iv_image;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_birthday;
    private TextView tv_sfz;
    private TextView tv_sj;

    static final int REQ_NAME=1;
    static final int REQ_SEX=2;

    private User user;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        showToolbar("个人资料");

        findViews();
        // The avatar URL below is built by appending user.img to a fixed prefix.
        user = getUser_2();
        HuiImage.getInstance().from(this,"http://app.example/f/d/"+user.img).loader(iv_image);
        setData(user);
    }

    private void findViews() {
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_sfz = (TextView) findViewById(R.id.tv_sfz);
        tv_sj = (TextView) findViewById(R.id.tv_sj);

        iv_image.setOnClickListener(this);

        // Each row container is registered for clicks, which arrive in onClick.
        findViewListener(R.id.layout_photo);
        findViewListener(R.id.layout_name);
        findViewListener(R.id.layout_sex);
        findViewListener(R.id.layout_idcard);
        findViewListener(R.id.layout_mobile);
        findViewListener(R.id.layout_address);
    }

    private void setData(User user){
        tv_name.setText(user.name);
        tv_sex.setText(user.getGenderStr());
        // Birthday is always shown blank; the user object's other fields fill the remaining rows.
        tv_birthday.setText("");
        tv_sfz.setText(user.idCard);
        tv_sj.setText(user.mobile);
    }

    /**
     * Sends a single key/value pair, for example nickname to a new name. The response user becomes
     * the source for the application, the visible rows and later clicks such as the gender
     * screen's starting value.
     */
    private void modifyUser(String userKey, String val){
        Parameter map=new Parameter();
        map.put(userKey,val);
        httpPost("user/modify",map, new FastRequest<User>(false) {
            @Override
            public void onResponse(RespEntity<User> respEntity) {
                User u = respEntity.getResult();
                ((App)getApplication()).setUser(u);
                setData(u);
                user=u;
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_photo:
                HuiFuns.pickImage(getCtxProxy(), true, new HuiFuns.FunsCallback() {
                    @Override
                    public void onSuccess(final Bitmap bitmap, String path) {
                        // The picked bitmap is shown at once, before the upload finishes, so the
                        // avatar changes even if the upload fails.
                        iv_image.setImageBitmap(bitmap);

                        File file = new File(path);
                        httpUpload("http://app.example/f/u/",null,"file", file, new HttpCallback<String>(false) {
                            @Override
                            public void onResponse(RespEntity<String> respEntity) {
                                // The upload result string becomes the new img value sent to
                                // user/modify.
                                modifyUser("img",respEntity.getResult());
                            }
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        showText(msg);
                    }
                });
                break;

            case R.id.layout_name:
                // The input screen receives a title and the current nickname, stored under its
                // class name for it to pick up.
                Object[] value=new Object[]{"修改昵称",user.name};
                IntentValue.put(PublicInputActivity.class.getName(),value);
                getLauncher().startActionForResult(REQ_NAME, PublicInputActivity.class);
            break;

            case R.id.layout_sex:
                IntentValue.put(SexActivity.class.getName(),user.gender);
                getLauncher().startActionForResult(REQ_SEX, SexActivity.class);
            break;

            case R.id.layout_idcard:
                // The ID card value passed on is the text currently shown, which setData keeps in
                // step with the latest user.
                IntentValue.put(UpdateIDCardActivity.class.getName(),tv_sfz.getText().toString());
                startAction(UpdateIDCardActivity.class);
            break;

            case R.id.layout_mobile:
                startAction(UpdateMobileActivity.class);
            break;

            case R.id.layout_address:
                startAction(OrderAddressListActivity.class);
            break;

            case R.id.iv_image:
                // Opens the pager on a one-item list showing the stored avatar at index 0.
                ImagePagerActivity.setArgument(Arrays.asList(new String[]{user.img}), 0,false);
                startAction(ImagePagerActivity.class);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a back press, leave the profile unchanged.
        if (resultCode==RESULT_OK){
            if (requestCode==REQ_NAME){
                String name = getLauncher().getBackResult(UserInfoActivity.class);
                modifyUser("nickname",name);
            }
            else if (requestCode==REQ_SEX){
                // The gender comes back as an int and is sent as its decimal string, for example 2
                // becomes "2".
                int gender = getLauncher().getBackResult(UserInfoActivity.class);
                modifyUser("gender",gender+"");
            }
        }
    }

}
