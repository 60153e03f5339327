/*
 * Lets the user pick male or female with two radio buttons, starting from the gender passed in
 * through IntentValue. The choice goes back to UserInfoActivity through the launcher as soon as it
 * changes. Gender 1 checks the boy button, and any other value checks the girl button.
 */
package cc.md.peregrine.mine.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;

public class SexActivity extends MiduActivity {

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_sex);
        showToolbar("修改性别");
        RadioButton btnBoy = (RadioButton) findView(R.id.btn_boy);
        RadioButton btnGirl = (RadioButton) findView(R.id.btn_girl);
        // The first IntentValue entry is cast to int, so it must have been put there as an integer
        // before this screen starts.
        int gender = (int) IntentValue.get(SexActivity.class.getName())[0];
        if (gender == 1) {
            btnBoy.setChecked(true);
        } else {
            btnGirl.setChecked(true);
        }
        RadioGroup radioGroup = (RadioGroup) findView(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than btn_boy maps to 0, so the result is 1 for male and 0
                // for anything else.
                int i = 0;
                if (checkedId == R.id.btn_boy) {
                    i = 1;
                }
                getLauncher().finishResult(UserInfoActivity.class, i);
            }
        });
    }
}
