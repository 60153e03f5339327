/*
 * Shows the user's point total. onInstance sets a toolbar whose right item opens
 * ScoreHistoryActivity. It posts to "user/signinCurrent" and writes the returned SignScore total
 * into textView3. The buy button opens GoodsScoreListActivity through the launcher.
 */
package cc.md.peregrine.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.SignScore;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.activity.GoodsScoreListActivity;
import cc.md.peregrine.indexHome.activity.ScoreHistoryActivity;

import cnwq.http.Parameter;
import cnwq.support.view.ToolBar;

import com.l1512.frame.enter.lib.callback.RespEntity;

public class MyScoreActivity extends MiduActivity {
    private static final String TAG = "MyScoreActivity";
    private TextView textView3;
    private Button bt_score_buy;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_my_score);

        textView3 = (TextView) findViewById(R.id.textView3);
        bt_score_buy = (Button) findViewById(R.id.bt_score_buy);

        ToolBar toolBar = showToolbar("我的积分");
        toolBar.setRightText("积分记录");
        toolBar.setToolBarListener(new ToolBar.OnToolBarListener() {
            @Override
            public void onBack()
            {
                // Back only closes this screen.
                MyScoreActivity.this.finish();
            }

            @Override
            public void onFoward()
            {
                // onFoward is the toolbar's right-hand action, labelled with the text set just
                // above.
                startAction(ScoreHistoryActivity.class);
            }
        });

        httpPost("user/signinCurrent", new Parameter(), new FastRequest<SignScore>() {
            @Override
            public void onResponse(RespEntity<SignScore> respEntity)
            {
                SignScore signScore = respEntity.getResult();
                // String.valueOf turns the total into text whatever its numeric type, so setText
                // gets a string.
                textView3.setText(String.valueOf(signScore.total));
            }
        });

        bt_score_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                getLauncher().startAction(GoodsScoreListActivity.class);
            }
        });
    }

}
