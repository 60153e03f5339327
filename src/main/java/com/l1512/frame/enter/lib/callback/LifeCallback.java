package com.l1512.frame.enter.lib.callback;

import android.content.Intent;

/**
 * activity  life callback
 */
public class LifeCallback {


    /**
     * Receives the name of the lifecycle event; the default does nothing.
     */
    public void onLifeString(String onWhich) {
    }

    /**
     * Forwarded activity result; the default does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
