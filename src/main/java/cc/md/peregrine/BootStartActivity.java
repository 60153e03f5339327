/*
 * Splash screen that waits 1.5 s, then routes on a flag in the firstLogin shared preferences. A
 * set flag goes to YYMainActivity. An unset flag goes to GuidePagerActivity and sets the flag, so
 * later starts skip the guide.
 */
package cc.md.peregrine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import cc.md.base.App.MiduActivity;

//加载启动页面
public class BootStartActivity extends MiduActivity {

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_welcome);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing key reads as false, so a fresh install lands in the guide.
                boolean isUsed = getSharedPreferences("firstLogin", MODE_PRIVATE).getBoolean("firstLogin", false);
                if (isUsed) {//如果已经第一次登录，直接进入主页，反之跳入导航页
                    startAction(YYMainActivity.class);
                    finish();
                } else {
                    startAction(GuidePagerActivity.class);
                    SharedPreferences preferences = getSharedPreferences("firstLogin", MODE_PRIVATE);
                    // commit writes the flag synchronously before this screen finishes.
                    preferences.edit().putBoolean("firstLogin", true).commit();
                }
                finish();
            }
        }, 1500);
    }
}
