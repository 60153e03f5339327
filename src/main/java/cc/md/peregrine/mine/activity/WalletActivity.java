/*
 * Shows the wallet: the balance and user number come from a user/userInfo request made when the
 * screen is created, and the response is also stored as the application's user. The toolbar's
 * right action opens the balance history, the submit button opens the top-up screen, and the help
 * link opens a web page with the common-questions page.
 */
package cc.md.peregrine.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.base.App.WebActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.User;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.support.view.ToolBar;
import cnwq.utils.DecimalUtil;

import com.l1512.frame.enter.lib.callback.RespEntity;

public class WalletActivity extends MiduActivity {

    private TextView tvBalanceMoney;
    private TextView tvUserNumber;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_wallet);
        ToolBar toolBar = showToolbar("我的钱包");
        toolBar.getRightView().setText("余额明细");

        tvBalanceMoney=findView(R.id.tv_balanceMoney);
        tvUserNumber = findView(R.id.tv_userNumber);

        toolBar.setToolBarListener(new ToolBar.OnToolBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFoward() {
                startAction(BalanceListActivity.class);
            }
        });
        findView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAction(VipTopUpActivity.class);
            }
        });
        findView(R.id.tv_walletIssue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web screen receives its title and page address stored under its class name.
                IntentValue.put(WebActivity.class.getName(), "常见问题","http://app.example/admin/content/show/4");
                startAction(WebActivity.class);
            }
        });

        // Sent once when the screen is created; the balance is not reloaded when the screen comes
        // back to the front.
        httpPost("user/userInfo",new Parameter(),new FastRequest<User>(false) {
            @Override
            public void onResponse(RespEntity<User> respEntity) {
                User response = respEntity.getResult();
                // The balance is formatted with DecimalUtil and then placed into the f_price
                // string resource.
                tvBalanceMoney.setText(getString(R.string.f_price, DecimalUtil.format(response.money)));
                tvUserNumber.setText(response.uid);
                ((App)getApplication()).setUser(response);

            }
        });
    }
}
