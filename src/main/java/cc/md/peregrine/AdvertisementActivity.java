/*
 * Shows a start-up advertisement. It fetches a Style from the bootstart endpoint and loads that
 * Style's banner image. After a 1.5 s delay it moves on to YYMainActivity and MainActivity. A
 * failed image load moves on at once instead. The shared autoJumpEnabled flag lets the skip button
 * or a tap on the image cancel the delayed jump, so the screen does not navigate twice. A tap on
 * the image opens a web page or a goods detail screen, depending on the banner type.
 */
package cc.md.peregrine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.md.base.App.MiduActivity;
import cc.md.bean.Goods;
import cc.md.peregrine.login.EWebActivity;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.style.Style;

import cnwq.app.launcher.IntentValue;

import com.l1512.frame.enter.HuiHttp;
import com.l1512.frame.enter.lib.callback.BitmapCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

//启动app的时候广告（欢迎页面）
public class AdvertisementActivity extends MiduActivity {

    private ImageView imageView;
    /**
     * Starts true and is set false by either manual navigation, so the delayed runnable does
     * nothing when it fires.
     */
    private boolean autoJumpEnabled = true;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_advertisement);
        imageView = (ImageView) findViewById(R.id.img_advertisement);
        LinearLayout ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so that a delayed jump already posted after the image loaded does
                // nothing.
                autoJumpEnabled = false;
                // The skip path starts only YYMainActivity, without the Style-carrying
                // MainActivity launch that the other paths make.
                startAction(YYMainActivity.class);
                AdvertisementActivity.this.finish();
            }
        });
        // The request starts only after imageView is found, because every callback below writes
        // into it.
        http();
    }

    private void http() {
        HuiHttp.getInstance().get("http://app.example/service/setting/bootstart", null, new HttpCallback<Style>(false) {
            @Override
            public void onResponse(RespEntity<Style> respEntity) {
                // style is final so the nested callbacks and the click listener can capture it.
                final Style style = respEntity.getResult();
                imageLoader("http://app.example/f/d/" + style.banner.image, new BitmapCallback() {
                    @Override
                    public void onBitmapLoader(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                        // new Handler() binds to the looper of the thread running this callback.
                        // The 1500 ms delay keeps the ad on screen before the automatic jump.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked when the runnable fires, not when it is posted, so a tap
                                // inside the 1.5 s window wins.
                                if (autoJumpEnabled) {
                                    startAction(YYMainActivity.class);
                                    // Passes the fetched Style with the MainActivity launch;
                                    // MainActivity reads a Style as its first IntentValue entry
                                    // and builds its tabs from it.
                                    getLauncher().startAction(MainActivity.class, style);
                                    AdvertisementActivity.this.finish();
                                }
                            }
                        }, 1500);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // If the image fails, navigation happens at once with the same two
                        // launches, and no delay is posted.
                        startAction(YYMainActivity.class);
                        getLauncher().startAction(MainActivity.class, style);
                        AdvertisementActivity.this.finish();
                    }
                });

                // The listener is attached only once the Style has arrived, so taps before the
                // response do nothing.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels the pending automatic jump before navigating, so the main
                        // screens are not started a second time.
                        autoJumpEnabled = false;
                        startAction(YYMainActivity.class);
                        getLauncher().startAction(MainActivity.class, style);
                        // home_banner_type 1 opens the banner url titled with the banner name. Any
                        // other value treats goods_id as a product and opens its detail page.
                        if (style.banner.home_banner_type == 1) {
                            // Stores the name and url under EWebActivity's class name just before
                            // starting it, the same keyed scheme MainActivity reads with
                            // IntentValue.get.
                            IntentValue.put(EWebActivity.class.getName(), style.banner.name, style.banner.url);
                            startAction(EWebActivity.class);
                        } else {
                            // Only the id is set on this Goods before it is passed to the detail
                            // screen.
                            Goods goods = new Goods();
                            goods.id = style.banner.goods_id;
                            getLauncher().startAction(GoodsDetailActivity.class, goods);
                        }
                        // Finishing here keeps this ad screen off the back stack behind the
                        // screens just started.
                        AdvertisementActivity.this.finish();
                    }
                });
            }

        }, getCtxProxy());
    }

}
