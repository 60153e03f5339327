/*
 * Shows an ID card number, passed in through IntentValue, in an editable field with a clear icon
 * that empties it.
 */
package cc.md.peregrine.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;

public class UpdateIDCardActivity extends MiduActivity {

    private EditText etIdcard;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_update_idcard);
        showToolbar("身份证号");
        etIdcard = (EditText) findView(R.id.et_idcard);
        Object[] value = IntentValue.get(UpdateIDCardActivity.class.getName());
        // toString() is called on the first IntentValue entry, so that entry must be non-null.
        etIdcard.setText(value[0].toString());
        findView(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etIdcard.setText(null);
            }
        });
    }
}
