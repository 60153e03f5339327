/*
 * Shows one member's photo, full name and five balances, each suffixed with the currency unit. The
 * member is an OldManBean taken from IntentValue by this class's name.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.OldManBean;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;

import com.l1512.frame.enter.HuiImage;

public class MyMemberAccountActivity extends MiduActivity {

	private ImageView iv_img;
	private TextView tv_name, tv_money, tv_money1, tv_money2, tv_money3, tv_money4;

	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_member_account_manager);
		showToolbar("我的账户管理");

		findViews();

		// Element 0 of the stored array must be the OldManBean.
		Object[] data= IntentValue.get(getClass().getName());
		final OldManBean user  =(OldManBean)data[0];

		// The image path is appended to a fixed file host. img_user_def is shown while it loads.
		HuiImage.getInstance().from(this, "http://files.example/f/d/" + user.image)
				.figLoading(R.drawable.img_user_def).loader(iv_img);

		tv_name.setText(user.fullname);
		// The views are not filled in field order: tv_money gets money4, tv_money1 gets money3,
		// tv_money2 gets money1, tv_money3 gets money2 and tv_money4 gets money.
		tv_money.setText(String.format("%s元", user.money4));
		tv_money1.setText(String.format("%s元", user.money3));
		tv_money2.setText(String.format("%s元", user.money1));
		tv_money3.setText(String.format("%s元", user.money2));
		tv_money4.setText(String.format("%s元", user.money));

	}
	private void findViews() {
		iv_img = (ImageView) findView(R.id.iv_image);
		tv_name = (TextView) findView(R.id.tv_name);
		tv_money = (TextView) findView(R.id.tv_money);
		tv_money1 = (TextView) findView(R.id.tv_money1);
		tv_money2 = (TextView) findView(R.id.tv_money2);
		tv_money3 = (TextView) findView(R.id.tv_money3);
		tv_money4 = (TextView) findView(R.id.tv_money4);
	}

}
