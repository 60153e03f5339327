/*
 * Shows the sign-in rules page in a web view under a toolbar titled for those rules, after the
 * base web activity has set itself up.
 */
package cc.md.peregrine.indexHome.activity;

import android.os.Bundle;

import cnwq.app.launcher.WebViewActivity;
import cnwq.support.view.ToolBar;

public class SignWebActivity extends WebViewActivity {

    @Override
    public void onInstance(Bundle savedInstanceState) {
        super.onInstance(savedInstanceState);
        new ToolBar(this, "签到规则");
        loadUrl("http://shop.example/service/user/scoreView");

    }
}
