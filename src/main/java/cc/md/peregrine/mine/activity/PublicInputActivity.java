/*
 * Generic one-field editor. It reads a title and an initial text from IntentValue, keyed by its
 * own class name, and shows the title with a "保存" right action. On save the trimmed text is stored
 * in IntentValue under the calling activity's class name, and RESULT_OK is returned. A text
 * watcher keeps the clear button's visibility and the "n/8" counter in step with the field.
 */
package cc.md.peregrine.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;
import cnwq.support.view.ToolBar;

/**
 * 通用编辑页面
 */
public class PublicInputActivity extends MiduActivity {

    private EditText et_content;
    private Button btn_clear;
    private TextView tv_place;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_input_public);
        getID();
        // The array needs at least two entries: index 0 is the title and index 1 the starting
        // text; fewer or null entries would throw.
        Object[] value = IntentValue.get(PublicInputActivity.class.getName());
        ToolBar toolBar = showToolbar(value[0].toString());
        toolBar.getRightView().setText("保存");
        String name = value[1].toString();
        et_content.setText(name);
        // The watcher is added only later in onListener, so this setText does not fire it and the
        // starting state is set by hand. With empty starting text, the button and counter keep
        // their layout defaults.
        if (name.length() > 0) {
            btn_clear.setVisibility(View.VISIBLE);
            // Example: a starting text "abc" gives "3/8". The 8 is only shown; no length limit is
            // applied here.
            tv_place.setText(name.length() + "/8");
        }

        toolBar.setToolBarListener(new ToolBar.OnToolBarListener() {
            @Override
            public void onBack() {
                PublicInputActivity.this.finish();
            }

            @Override
            public void onFoward() {
                String str = et_content.getText().toString().trim();

                // Text is trimmed first, so input of only spaces is refused; the result goes back
                // to the screen that asked for it (UserInfoActivity or SettingHomeActivity).
                if (!TextUtils.isEmpty(str)) {
                    // getCallingActivity is set only when this screen was started for a result.
                    IntentValue.put(getCallingActivity().getClassName(), str);
                    setResult(RESULT_OK);
                    finish();
                } else
                    showText("请输入内容后提交！");
            }
        });

        onListener();
    }

    /**
     * 获取ID
     */
    private void getID() {
        et_content = (EditText) findViewById(R.id.et_content);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        tv_place = (TextView) findViewById(R.id.tv_place);
    }

    /**
     * 全局监听
     */
    private void onListener() {
        // 清空文本
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires the watcher, which hides this button and sets the counter to
                // "0/8".
                et_content.setText(null);
            }
        });
        // 控制显示
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // The counter counts raw characters including spaces, while saving uses the
                // trimmed text.
                btn_clear.setVisibility(edit.length() > 0 ? View.VISIBLE : View.GONE);
                tv_place.setText(edit.length() + "/8");
            }
        });
    }

}
