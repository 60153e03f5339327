/*
 * Shows a screen with an area-code field and a landline-number field, and a toolbar whose
 * right-hand 保存 action checks that both fields are filled.
 */
package cc.md.peregrine.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;

import cnwq.support.view.ToolBar;

public class UpdateTelphoneActivity extends MiduActivity {

    private EditText et_telephone_head;
    private EditText et_telephone;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_input_telephone);
        ToolBar toolBar = showToolbar("座机号");
        toolBar.setRightText("保存");
        et_telephone_head = findView(R.id.et_telephone_head);
        et_telephone = findView(R.id.et_telephone);
        toolBar.setToolBarListener(new ToolBar.OnToolBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFoward() {
                // Checks the area code first, so with both fields empty only 请填写区号 is shown; when
                // both are filled, the handler returns without further action.
                String head = et_telephone_head.getText().toString();
                String telephone = et_telephone.getText().toString();
                if (TextUtils.isEmpty(head)) {
                    showText("请填写区号");
                    return;
                } else if (TextUtils.isEmpty(telephone)) {
                    showText("请填写座机号");
                    return;
                }
            }
        });
    }
}
