/*
 * Shows a list of image URLs as swipeable full-screen pages with an "n/total" counter. The caller
 * stores its arguments under this class's name in IntentValue before the activity starts, and
 * onInstance reads them back. Each page is an ImageSlideFragment built from one URL.
 */
package cc.md.peregrine.mdk.detail;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;

import com.l1512.frame.utils.SystemBarTintManager;

import java.util.List;

public class ImagePagerActivity extends MiduActivity {

	private ViewPager viewPager;
	private TextView indicator;

	public boolean isLocalImage = false;

	/**
	 * Stores nothing when the list is null or the position is negative, so the activity then reads
	 * whatever was stored earlier under the same key.
	 */
	public static void setArgument(List<String> imgUrlList, int position, boolean isLocal) {
		if (imgUrlList != null && position >= 0) {
			Object[] param = new Object[] { imgUrlList, position, isLocal };
			IntentValue.put(ImagePagerActivity.class.getName(), param);
		}
	}

	@Override
	public void onInstance(Bundle state) {
		setContentView(R.layout.act_image_pager);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicator = (TextView) findViewById(R.id.tv_imageCount);

		Object[] value = IntentValue.get(ImagePagerActivity.class.getName());
		// Element 0 must be the URL list. Position and the local flag are optional, so a caller
		// that passes only the list opens at page 0 with isLocalImage false.
		@SuppressWarnings("unchecked")
		final List<String> imgUrls = (List<String>) value[0];
		int pagerPosition = 0;
		if (value.length > 1)
			pagerPosition = (int) value[1];
		if (value.length > 2)
			isLocalImage = (boolean) value[2];

		// The counter is hidden for a single image. For 5 images opened at position 2 it reads
		// "3/5".
		indicator.setVisibility(imgUrls.size() > 1 ? View.VISIBLE : View.GONE);
		indicator.setText(String.format("%s/%s", pagerPosition + 1, imgUrls.size()));

		viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), imgUrls));
		viewPager.setCurrentItem(pagerPosition);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				indicator.setText(String.format("%1$s/%2$s", position + 1, imgUrls.size()));
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		setStatusBarTintColor();
	}

	private void setStatusBarTintColor() {
		// On API 19 and above, the status bar is made translucent and tinted transparent so the
		// images can extend behind it.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.TRANSPARENT);
		}
	}

	private class ImagePagerAdapter extends FragmentPagerAdapter {

		public List<String> imgUrlList;

		public ImagePagerAdapter(FragmentManager fm, List<String> list) {
			super(fm);
			this.imgUrlList = list;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages instead of throwing.
			return imgUrlList == null ? 0 : imgUrlList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = imgUrlList.get(position);
			return ImageSlideFragment.newFragment(url);
		}
	}

}
