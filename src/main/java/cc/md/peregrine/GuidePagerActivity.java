/*
 * First-run guide: builds a GuidePager2 in code as the whole content view and gives it three
 * drawable pages. It moves to YYMainActivity when the pager's enter button is tapped.
 */
package cc.md.peregrine;

import android.os.Bundle;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.view.GuidePager2;

//用户第一次登陆的时候先跳转页面的界面（3个页面）
public class GuidePagerActivity extends MiduActivity {

    /**
     * The array order is the order the pages are handed to setImageResource.
     */
    static final int[] IMGS = {
            R.drawable.img_guide1,
            R.drawable.img_guide2,
            R.drawable.img_guide3
    };
    private GuidePager2 guidePager;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        guidePager = new GuidePager2(this);
        setContentView(guidePager);

        // The images and the button listener are set after the pager is the content view; the
        // enter button comes from the pager itself.
        guidePager.setImageResource(IMGS);
        guidePager.getEnterButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing removes the guide, so back from the main screen does not return to it.
                startAction(YYMainActivity.class);
                finish();
            }
        });
    }
}
