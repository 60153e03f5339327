/*
 * Extends BaseView with the Factory root taken from the hosting activity when it is a
 * MiduActivity; for any other activity getRoot returns null.
 */
package cc.md.base.view;

import android.app.Activity;

import cc.md.base.App.MiduActivity;

import cnwq.app.listener.Factory;
import cnwq.support.view.BaseView;

public abstract class HyingView<T> extends BaseView<T> {
    private Factory root;

    public Factory getRoot() {
        return root;
    }

    public HyingView(Activity activity, int layoutId) {
        super(activity, layoutId);

        if (activity instanceof MiduActivity)
            this.root = ((MiduActivity) activity).getRoot();
    }
}
