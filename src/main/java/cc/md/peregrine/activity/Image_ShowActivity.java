/*
 * Shows one image full-screen in a zoomable view, taking its source from the intent. A local file
 * path in path_local takes priority: it is decoded from disk and shown at once. Otherwise
 * short_url is appended to a fixed base address and loaded through imageLoader, and the progress
 * bar hides when the bitmap arrives. If neither extra is present, or loading fails, a not-found
 * message is shown and the activity closes.
 */
package cc.md.peregrine.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;
import cc.md.utils.ZoomableImageView;

import com.l1512.frame.enter.lib.callback.BitmapCallback;
import com.l1512.frame.utils.SystemBarTintManager;

public class Image_ShowActivity extends MiduActivity {
    ProgressBar progressBar;
    RelativeLayout rl_root;
    ZoomableImageView image;
    String path;
    String short_url;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_show);
        // This runs before the views are looked up, so the black tinted system bars apply from the
        // start. Below KitKat it does nothing.
        onInit();
        progressBar = (ProgressBar) findView(R.id.progressBar);
        rl_root = (RelativeLayout) findView(R.id.rl_root);
        image = (ZoomableImageView) findView(R.id.image);

        ButterKnife.bind(this);
        path = getIntent().getStringExtra("path_local");
        short_url = getIntent().getStringExtra("short_url");

        if (path != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            image.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
            // The early return means the short_url branch never runs when a local path is given.
            return;
        }

        if (short_url != null) {
            imageLoader("http://media.example/f/d/" + short_url, new BitmapCallback() {
                @Override
                public void onBitmapLoader(Bitmap bitmap) {
                    image.setImageBitmap(bitmap);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(Exception e) {
                    showText("图片资源未找到！");
                    progressBar.setVisibility(View.GONE);
                    finish();
                }
            });
        } else {
            showText("图片资源未找到！");
            progressBar.setVisibility(View.GONE);
            finish();
        }
    }

    @Override
    public void onInit() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
