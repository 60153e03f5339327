/*
 * Plain stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), which can't be had
 * here.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/** Weibo's answer screen: with no Weibo app here it has nothing to pass on and closes. */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
