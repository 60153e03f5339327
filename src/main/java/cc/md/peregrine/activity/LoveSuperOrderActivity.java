/*
 * Shows the supermarket order layout and does nothing else; no data is loaded or bound.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;

/**
 * Description:
 * 商超热爱订单
 */
public class LoveSuperOrderActivity extends MiduActivity{
    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_love_super_order);
    }
}
