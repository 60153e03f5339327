package cc.md.peregrine.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.peregrine.R;

import cnwq.http.Parameter;
import cnwq.support.view.ToolBar;

import com.l1512.frame.enter.lib.callback.RespEntity;

/**
 * Collects feedback text and posts it to user/say from the toolbar's 提交 action. A text watcher
 * keeps a character counter in step with the field, and a successful post shows the server's
 * result and closes the screen.
 */
public class YYIdeaActivity extends MiduActivity {

    private EditText et_text;
    private TextView tv_num;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yyidea);
        ToolBar tb = showToolbar("意见反馈");
        tb.setRightText("提交");

        et_text = findView(R.id.et_text);
        tv_num = findView(R.id.tv_num);

        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 100, for example 37/100; until the first edit,
                // the layout's own text is shown.
                tv_num.setText(s.length()+"/100");
            }
        });

        tb.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected; the posted content is otherwise sent as typed.
                if(et_text.length()==0)
                    showText("请输入内容在提交");
                else {
                    Parameter map=new Parameter();
                    map.put("content",et_text.getText().toString());
                    httpPost("user/say", map, new FastRequest() {
                        @Override
                        public void onResponse(RespEntity respEntity) {
                            // The result is shown through toString, then the screen closes; the
                            // request is set up with figResultKey("msg") before it is passed to
                            // httpPost.
                            showText(respEntity.getResult().toString());
                            finish();
                        }
                    }.figResultKey("msg"));
                }
            }
        });
    }

}
