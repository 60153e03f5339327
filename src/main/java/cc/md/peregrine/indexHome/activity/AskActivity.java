/*
 * Lets the user type a question about the NewsDetail passed in by the launcher and post it with
 * the toolbar's right button; empty text only shows a prompt, otherwise the server's reply is
 * handed back through the launcher's finishResult to NewsDetailActivity.
 */
package cc.md.peregrine.indexHome.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import cc.md.base.App.MiduActivity;
import cc.md.bean.NewsDetail;
import cc.md.peregrine.R;

import cnwq.http.Parameter;
import cnwq.support.view.ToolBar;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

public class AskActivity extends MiduActivity {

    private EditText edit_ask;
    private CheckBox iv_anonymous;
    private NewsDetail news;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_ask);
        ToolBar tb = showToolbar("我要提问");
        tb.getRightView().setText("提交");
        edit_ask = (EditText) findViewById(R.id.edit_ask);
        iv_anonymous = (CheckBox) findViewById(R.id.iv_anonymous);
        news = (NewsDetail) getLauncher().getIntentValue();

        tb.setToolBarListener(new ToolBar.OnToolBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFoward() {
                if (edit_ask.length() == 0) {
                    getRoot().show("请填写您要咨询的问题");
                } else {
                    Parameter p = new Parameter();
                    // The field is 0 when the anonymous box is checked and 1 when it is not.
                    p.put("incognit", iv_anonymous.isChecked() ? 0L : 1L);
                    p.put("content", edit_ask.getText().toString());
                    // news is the launcher's intent value read in onInstance, so the screen must
                    // have been started with a NewsDetail.
                    p.put("id", news.id);
                    httpPost("yqHome/ask", p, new HttpCallback<NewsDetail>() {
                        @Override
                        public void onResponse(RespEntity<NewsDetail> respEntity) {
                            getLauncher().finishResult(NewsDetailActivity.class, respEntity.getResult());
                        }
                    });
                }
            }
        });
    }
}
