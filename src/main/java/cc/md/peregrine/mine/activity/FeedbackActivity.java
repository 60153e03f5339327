/*
 * Sends user feedback. A click on the submit button posts the field's text as "content" to
 * "user/say". On success the result text of the reply is shown and the screen closes; no failure
 * handling is added here.
 */
package cc.md.peregrine.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.peregrine.R;

import cnwq.http.Parameter;
import cnwq.support.widget.ListenerButton;

import com.l1512.frame.enter.lib.callback.RespEntity;

/**
 * 意见反馈
 */
public class FeedbackActivity extends MiduActivity {
    @Override
    public void onInstance(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_feedback);
        showToolbar("意见反馈");

        final EditText et = (EditText) findViewById(R.id.et_content);
        ListenerButton button = findView(R.id.btn_submit);
        button.setEditText(et);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Parameter map = new Parameter();
                // The text is sent as typed, with no trimming or length check in this class.
                map.put("content", et.getText().toString());
                httpPost("user/say", map, new FastRequest() {
                    @Override
                    public void onResponse(RespEntity respEntity)
                    {
                        Object response = respEntity.getResult();
                        showText(response.toString());
                        // finish() runs only in onResponse, so the screen stays open with the
                        // input intact if the request does not succeed.
                        finish();
                    }
                }.figResultKey("msg"));
            }
        });
    }
}
