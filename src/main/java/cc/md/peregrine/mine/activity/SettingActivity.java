/*
 * Settings menu. onInstance registers each row and the logout button with findViewListener and
 * shows the cache size; onClick then dispatches on the view id. Rows open barcode pay, the
 * password change screen, or WebActivity with a title and content URL. Clear-cache and logout each
 * ask for confirmation before they act.
 */
package cc.md.peregrine.mine.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.base.App.WebActivity;
import cc.md.peregrine.R;
import cc.md.peregrine.login.ChangePasswordActivity;
import cc.md.supermarket.BarcodePayActivity;

import cnwq.app.cacher.AppCacheManager;
import cnwq.app.launcher.IntentValue;
import cnwq.window.AppDialog;

/**
 * 设置
 */
public class SettingActivity extends MiduActivity {
	private static final String BUG = "SettingActivity";
	private TextView tvCacheSize;

	@Override
	public void onInstance(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_setting);
		showToolbar("设置");

		// Each id registered here needs a matching branch in onClick; an id without one does
		// nothing when clicked.
		findViewListener(R.id.tv_scancode_pay);

		findViewListener(R.id.layout_changedPwd);
		findViewListener(R.id.layout_clearCache);
		findViewListener(R.id.layout_about_we);
		findViewListener(R.id.layout_help);
		findViewListener(R.id.layout_declare);

		findViewListener(R.id.btn_logout);

		tvCacheSize = (TextView) findView(R.id.tv_cacheSize);
		// The size is measured from getCacheDir only.
		tvCacheSize.setText(AppCacheManager.getCacheSize(getCacheDir()));
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		if (id == R.id.tv_scancode_pay) {
			startActivity(BarcodePayActivity.class);
		}

		else if (id == R.id.layout_changedPwd) {
			IntentValue.put(ChangePasswordActivity.class.getName(), 2);
			startActivity(ChangePasswordActivity.class);
		}

		else if (id == R.id.layout_about_we) {
			// WebActivity reads the title and URL back from IntentValue under its own class name.
			IntentValue.put(WebActivity.class.getName(), "关于我们", "http://content.example/admin/content/show/1");
			startAction(WebActivity.class);
		}
		else if (id == R.id.layout_help) {
			IntentValue.put(WebActivity.class.getName(), "帮助", "http://content.example/admin/content/show/400");
			startAction(WebActivity.class);
		}
		else if (id == R.id.layout_declare) {
			IntentValue.put(WebActivity.class.getName(), "声明", "http://content.example/admin/content/show/500");
			startAction(WebActivity.class);
		}

		else if (id == R.id.layout_clearCache) {
			AppDialog cacheDialog = new AppDialog(this);
			cacheDialog.showDialog("确认清除缓存吗 ?", new AppDialog.OnDialogCallback() {
				@Override
				public void callback(View view, AppDialog dialog)
				{
					AppCacheManager.cleanInternalCache(SettingActivity.this);
					// The label is set directly instead of measuring again after cleaning.
					tvCacheSize.setText("0KB");
				}
			});
		}

		else if (id == R.id.btn_logout) {
		AppDialog appDialog = new AppDialog(this);
		appDialog.showDialog("确定要退出账号吗？", new AppDialog.OnDialogCallback() {
			@Override
			public void callback(View v, AppDialog dialog)
			{

				// 清除登录信息
				App app = (App) getApplication();
				// Login state is cleared in memory first, then the stored "UserConfig"
				// preferences.
				app.clear();
				// 清除SharedPreferences
				SharedPreferences sp = getSharedPreferences("UserConfig", MODE_PRIVATE);
				// commit() writes synchronously, so the cleared preferences are saved before
				// finish() runs.
				sp.edit().clear().commit();
				getRoot().remove("password");

				// finish() closes only this activity.
				finish();
			}
		});
		}
	}
}
