/*
 * Shows the top-up screen layout under a top-up toolbar title and adds no behaviour of its own.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;

public class ITopUpActivity extends MiduActivity
{
    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_topup);
        showToolbar("我要充值");
    }
}
