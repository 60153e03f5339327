/*
 * Shows one shop passed in by the caller: its name, an address joined from province, city, area
 * and addr, and a web page loaded from content_url. Tapping the map row opens
 * MapSupermarketActivity with the same shop. The phone icon asks for confirmation, then dials
 * shop.phone through HuiToolCtx.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.LoveShop;
import cc.md.peregrine.R;
import cc.md.peregrine.view.AppWebView;
import cc.md.supermarket.MapSupermarketActivity;

import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.utils.HuiToolCtx;

public class LoveSupermarketDetailActivity extends MiduActivity {

	private AppWebView webView; // 超市详情页
	private TextView tv_name, tv_addr;
	private LoveShop shop;

	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_love_supermarket_detail);
		showToolbar("超市详情");
		findViews();

		// The first passed value must be a non-null LoveShop, since its fields are read right
		// away.
		shop = (LoveShop) consumeValue(0);

		tv_name.setText(shop.name);
		// The parts are joined with no separator. By Java string concatenation, a null part shows
		// as "null".
		tv_addr.setText(shop.province + shop.city + shop.area + shop.addr);
		webView.loadUrl(shop.content_url);

		findView(R.id.layout_supermarket_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(MapSupermarketActivity.class, shop);
			}
		});

		findView(R.id.iv_callPhone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog("确认拨打电话吗？", "确定", "取消", new DialogCallback() {
					@Override
					public void callback() {
						HuiToolCtx.getInstance().sendCall(LoveSupermarketDetailActivity.this, shop.phone);
					}
				});
			}
		});
	}

	private void findViews() {
		webView = (AppWebView) findView(R.id.webView);
		tv_name = (TextView) findView(R.id.tv_name);
		tv_addr = (TextView) findView(R.id.tv_addr);
	}
}
