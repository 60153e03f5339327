/*
 * A ConvenientBanner that fills its pages from a list. When no holder creator is given, each page
 * shows its item as a centre-cropped image. Turning runs on a timer tied to an Activity's
 * lifecycle: autoPlay starts turning at once and registers, once per proxy, a life callback. That
 * callback resumes turning on onResume and stops it on onPause and onDestroy, always with the
 * latest interval.
 */
package com.l1512.frame.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.LifeCallback;
import com.l1512.frame.libf.HuiCtxProxy;

import java.util.List;

/**
 * Banner of images; turns by itself while its screen is shown.
 */
public class ViewPagerBanner<T> extends ConvenientBanner<T> {

    /**
     * The proxy that already has a life callback; calling autoPlay again with the same proxy adds
     * no second callback.
     */
    private HuiCtxProxy playProxy;
    /**
     * The latest interval, read by the callback on each resume, so a later autoPlay with a new ms
     * also changes the speed after a resume.
     */
    private long playTime;

    public ViewPagerBanner(Context context) {
        super(context);
    }

    public ViewPagerBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewPagerBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * One page per item; a null creator shows each item (an image url) centre-cropped.
     */
    public ViewPagerBanner<T> setDatas(List<T> datas, CBViewHolderCreator<? extends Holder<T>> creator) {
        setPages(creator != null ? creator : new CBViewHolderCreator<Holder<T>>() {
            @Override
            public Holder<T> createHolder() {
                return new Holder<T>() {
                    // One ImageView per holder, made in createView and reused each time UpdateUI
                    // binds a new item.
                    private ImageView imageView;

                    @Override
                    public View createView(Context context) {
                        imageView = new ImageView(context);
                        return imageView;
                    }

                    @Override
                    public void UpdateUI(Context context, int position, T data) {
                        // Each item is handed to HuiImage as its source and loaded into the view
                        // with a centre crop.
                        HuiImage.getInstance().from(context, data).figLoading(0).figError(0).loaderCrop(imageView);
                    }
                };
            }
        }, datas);
        // Returns the banner so calls can be chained.
        return this;
    }

    /**
     * Turns every ms, stopping while the proxy's Activity is paused.
     */
    public View autoPlay(HuiCtxProxy proxy, long ms) {
        playTime = ms;
        // Turning starts now, without waiting for the next onResume.
        startTurning(ms);
        if (playProxy != proxy) {
            playProxy = proxy;
            proxy.addLifeCallback(new LifeCallback() {
                @Override
                public void onLifeString(String onWhich) {
                    if ("onResume".equals(onWhich)) {
                        startTurning(playTime);
                    } else if ("onPause".equals(onWhich) || "onDestroy".equals(onWhich)) {
                        stopTurning();
                    }
                }
            });
        }
        return this;
    }
}
