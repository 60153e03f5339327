/*
 * Shows a helper user's profile: name, gender, department, office, email, phone and a circular
 * avatar, all read from the User stored in IntentValue under this class's name. Tapping the phone
 * row opens a confirmation dialog with the number, and confirming it calls the number through the
 * root.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.User;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;
import cnwq.window.AppDialog;

import com.l1512.frame.enter.HuiImage;

public class UserHelperDetailActivity extends MiduActivity {
    private ImageView imgView;
    private TextView tvName;
    private TextView tvGender;
    private TextView tvDepartment;
    private TextView tvOffice;
    private TextView tvMail;
    private TextView tvPhone;
    private TextView tvDreamOld;

    private User user;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_helperuser_show);
        showToolbar("小助手");

        findViews();

        // Takes element 0 of the values stored under this class name; it must be a User, and it
        // has to be present before the fields below are read.
        user = (User) IntentValue.get(getClass().getName())[0];

        tvName.setText(user.name);
        tvGender.setText(user.getGenderStr());
        tvDepartment.setText(user.department_name);
        tvOffice.setText(user.office);
        tvMail.setText(user.email);
        tvPhone.setText(user.mobile);
        tvDreamOld.setText(user.dreamgold);
        HuiImage.getInstance()
                .from(this, "http://service.example/f/d/" + user.img)
                .figLoading(R.drawable.img_user_def)
                .loaderCircle(imgView);

        // Registers this activity as the click handler for the phone row; onClick ignores its
        // view, so any view registered this way opens the call dialog.
        findViewListener(R.id.layout_phone);
    }

    private void findViews() {
        imgView = (ImageView) findView(R.id.img_view);
        tvName = (TextView) findView(R.id.tv_name);
        tvGender = (TextView) findView(R.id.tv_gender);
        tvDepartment = (TextView) findView(R.id.tv_department);
        tvOffice = (TextView) findView(R.id.tv_office);
        tvMail = (TextView) findView(R.id.tv_mail);
        tvPhone = (TextView) findView(R.id.tv_phone);
        tvDreamOld = (TextView) findView(R.id.tv_dreamOld);
    }

    @Override
    public void onClick(View v) {
        AppDialog appDialog = new AppDialog(This);
        appDialog.showDialog(user.mobile, new AppDialog.OnDialogCallback() {
            @Override
            public void callback(View v, AppDialog dialog) {
                getRoot().callPhone(user.mobile);
            }
        });
    }
}
