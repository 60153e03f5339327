/*
 * Shows a web page in the base web view screen, taking the toolbar title from objects[0] and the
 * address from objects[1] of its IntentValue entry; toolbar back and the device back key both
 * finish it, the latter without calling super.
 */
package cc.md.peregrine.login;

import android.os.Bundle;

import cnwq.app.launcher.IntentValue;
import cnwq.app.launcher.WebViewActivity;
import cnwq.support.view.ToolBar;

public class EWebActivity  extends WebViewActivity{

    @Override
    public void onInstance(Bundle savedInstanceState) {
        super.onInstance(savedInstanceState);
        Object[] objects = IntentValue.get(EWebActivity.class.getName());
        String title = (String) objects[0];
        String url = (String) objects[1];
        ToolBar toolBar = new ToolBar(this, title);
        toolBar.setToolBarListener(new ToolBar.OnToolBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFoward() {

            }
        });
        loadUrl(url);
    }

    @Override
    public void onBackPressed() {
      finish();
    }

}
