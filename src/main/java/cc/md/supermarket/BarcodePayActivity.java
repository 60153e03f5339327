/*
 * Shows the signed-in user's name, round avatar and a barcode sized to the screen, then raises
 * this window's brightness to full. The barcode text joins a fixed prefix, the user's mobile
 * number and a decimal value taken from the tail of the user's access token. radix16To10 does that
 * conversion and is public and static, so other code can call it too.
 */
package cc.md.supermarket;

import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.utils.ZxingUtils;

import cnwq.support.view.ToolBar;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

public class BarcodePayActivity extends MiduActivity {

	private static final String BUG = "BarcodePayActivity";
	private ImageView iv_barcode,iv_header;
	private TextView tv_name;

	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_supermarket_barcode);
		ToolBar toolBar =showToolbar("我的条形码");
		// The toolbar background is made transparent so the layout behind it shows through.
		toolBar.getToolbarLayout().setBackgroundColor(Color.TRANSPARENT);
		iv_barcode = (ImageView) findView(R.id.iv_barcode);
		iv_header = (ImageView) findView(R.id.iv_header);
		tv_name = (TextView) findView(R.id.tv_name);
		User user=getUser_2();
		//添加内容
		tv_name.setText(user.name);
		HuiImage.getInstance().from(this, "http://img.example/f/d/" + user.img)
		.loaderCircle(iv_header);

//		“-0”+手机号+ token后3位16进制转10进制的值
		int h=HuiToolCtx.getInstance().getPxs(100);

		// The barcode is the screen width less a getPxs(36) margin wide and getPxs(100) high.
		int w=HuiToolCtx.getInstance().getScreenWidth()-HuiToolCtx.getInstance().getPxs(36);

		// If the token ends in "1f4", that tail parses to 500 and becomes "0500". A token shorter
		// than three characters makes substring throw, and a tail that is not hex makes parseInt
		// throw.
		String barcodeText="-0"+user.mobile+radix16To10(user.access_token.substring(user.access_token.length()-3));
		iv_barcode.setImageBitmap(ZxingUtils.createBarCode(barcodeText, w, h));
		setScreenBrightness();
	}

	//16进制转10进制
	public static String  radix16To10(String hex){
		// Three hex characters give at most 4095, so the result has one to four digits. Only one
		// "0" is added when it is shorter than four: "0ff" gives 255 and then "0255", while "00f"
		// gives 15 and then "015".
		int H=Integer.parseInt(hex, 16);
		String dec=String.valueOf(H);
		if(dec.length()<4) dec="0"+dec;
		return dec;
	}
	/**
	 * 设置屏幕亮度为最大
	 */
	private void setScreenBrightness(){
		// Full brightness applies only to this window, so the scannable barcode reads well.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(lp);
	}


}
