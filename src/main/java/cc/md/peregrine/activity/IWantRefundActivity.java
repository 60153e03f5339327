/*
 * Shows the refund request layout under a refund toolbar title, with no logic beyond that.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;

public class IWantRefundActivity extends MiduActivity
{
    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_iwant_refund);
        showToolbar("我要退款");
    }
}
