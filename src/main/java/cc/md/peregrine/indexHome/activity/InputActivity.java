/*
 * Shows one text field, filled and hinted from values handed over through IntentValue. When the
 * toolbar's right-hand button is tapped, it saves the typed text into the "yuyue"
 * SharedPreferences under the passed key and closes. The caller must supply six values in a fixed
 * order before starting it.
 */
package cc.md.peregrine.indexHome.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;
import cnwq.support.view.ToolBar;

public class InputActivity extends MiduActivity {

    private String title, hint, key, text;
    private int biaoji, orgType;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input);

        // The array is read by position: title, hint, key, biaoji, orgType, text. A short array or
        // a slot holding another type fails with an exception right here.
        Object[] objects = IntentValue.get(InputActivity.class.getName());
        title = (String) objects[0];
        hint = (String) objects[1];
        key = (String) objects[2];
        biaoji = (Integer) objects[3];
        orgType = (Integer) objects[4];
        text = (String) objects[5];
        ToolBar toolBar = showToolbar(title);

        final EditText et_input = (EditText) findView(R.id.et_input);
        et_input.setText(text);
        et_input.setHint(hint);
        toolBar.setRightText("确定");
        toolBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four orgType/biaoji branches store the text the same way. An orgType other
                // than 1 or 2 saves nothing and leaves the screen open.
                if (orgType == 1) {
                    if (biaoji == 2) {
                        SharedPreferences sp = getSharedPreferences("yuyue", MODE_PRIVATE);
                        // commit() writes synchronously, so the value is stored before finish()
                        // closes the screen.
                        sp.edit().putString(key,et_input.getText().toString()).commit();
                        finish();
                    } else {
                        SharedPreferences sp = getSharedPreferences("yuyue", MODE_PRIVATE);
                        sp.edit().putString(key,et_input.getText().toString()).commit();
                        finish();
                    }
                } else if (orgType == 2) {
                    if (biaoji == 2) {
                        SharedPreferences sp = getSharedPreferences("yuyue", MODE_PRIVATE);
                        sp.edit().putString(key,et_input.getText().toString()).commit();
                        finish();
                    } else {
                        SharedPreferences sp = getSharedPreferences("yuyue", MODE_PRIVATE);
                        sp.edit().putString(key,et_input.getText().toString()).commit();
                        finish();
                    }
                }
            }
        });
        // With biaoji 2 the keyboard is limited to digits, but the value is still saved as a
        // String.
        if (biaoji == 2) {
            et_input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

    }
}
