/*
 * Receives lifecycle calls forwarded by an Activity and passes them by name to registered
 * LifeCallback objects. onCreate creates the loading dialog, and onFinish later cancels HTTP
 * requests tagged with the Activity's class name and dismisses that dialog, so onCreate must come
 * first. onDestroy delivers its event and then drops every callback.
 */
package com.l1512.frame.libf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.l1512.frame.enter.HuiHttp;
import com.l1512.frame.enter.lib.callback.LifeCallback;
import com.l1512.frame.utils.HuiComments;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 上下文代理类。
 *
 * 对{@link android.app.Activity Activity}的生命周期进行接管。可用于记录Activity中一些共有的环境变量，
 * 以及常见的Activity与用户交互的变量，比如网络请求等的控制。
 *
 * 使用方式：
 *   1.必须在Activity中new一份proxy，proxy接收Activity对象以便控制
 *   2.调用<code>onCreate</code>创建加载对话框
 *   3.在{@link android.app.Activity#finish()} 调用前调用{@link HuiCtxProxy#onFinish()}
 *   4.在{@link android.app.Activity#onDestroy()} 中调用{@link HuiCtxProxy#onDestroy()}
 *   5.其他生命周期会分发给已注册的回调
 *
 */
public class HuiCtxProxy {

    private Activity context;

    /**
     * Created on the first addLifeCallback call, and set to null again by onDestroy.
     */
    private List<LifeCallback> lifeCallbacks;

    /**
     * Notified before the list entries, for both lifecycle names and activity results.
     */
    private LifeCallback lonelyLifeCallback;

    public HuiCtxProxy( Activity context ) {
        this.context = context;
    }

    public boolean isRelease(){
        return release;
    }

    /**
     * Becomes true in onFinish and never returns to false.
     */
    private boolean release = false;

    public HuiCtxProxy onCreate() {
        // The dialog is stored in daisy, which onFinish dismisses.
        daisy = HuiComments.progressDialogCreate(context, "加载中...");

        invokeLife("onCreate");
        return this;
    }

    public void onResume() {
        invokeLife("onResume");
    }

    public void onStart() {
        invokeLife("onStart");
    }

    public void onRestart() {
        invokeLife("onRestart");
    }

    /**
     * Forwarded to the single callback first and then to each registered callback in the order
     * they were added.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ( lonelyLifeCallback != null ) {
            lonelyLifeCallback.onActivityResult(requestCode, resultCode, data);
        }
        if (lifeCallbacks != null && lifeCallbacks.size() > 0) {
            for (LifeCallback callback : lifeCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onPause() {
        invokeLife("onPause");
    }

    public void onStop() {
        invokeLife("onStop");
    }

    public final void onFinish() {
        release = true;
        // 如果这个context还有正在进行的网络请求则取消
        HuiHttp.getInstance().cacelHttp(getReqTag());

        // Requires onCreate to have run, because daisy is assigned only there.
        daisy.dismiss();
    }

    /**
     * The callbacks receive onDestroy before they are released, and later events reach no
     * callback.
     */
    public void onDestroy() {
        invokeLife("onDestroy");
        if ( lifeCallbacks != null ) {
            lifeCallbacks.clear();
            lifeCallbacks = null;
        }
        lonelyLifeCallback = null;
    }

    /**
     * The tag is the Activity's simple class name, so every instance of the same Activity class
     * shares it.
     */
    public Object getReqTag() {
        return context.getClass().getSimpleName();
    }

    private Dialog daisy;
    public int daisyCount;

    public Dialog getDaisy(){
        return daisy;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Nulls are ignored, but duplicates are kept, and a callback added twice is notified twice.
     */
    public void addLifeCallback(LifeCallback lifeCallback) {
        if ( lifeCallback != null ) {
            if ( lifeCallbacks == null ) lifeCallbacks = new ArrayList<>();
            lifeCallbacks.add(lifeCallback);
        }
    }

    /**
     * 设置单独的生命周期回调，会替换之前设置的
     */
    @Deprecated
    public void setLonelyLifeCallback( LifeCallback callback ) {
        lonelyLifeCallback = callback;
    }

    /**
     * Dispatches a lifecycle name, such as "onPause", to every registered callback.
     */
    private void invokeLife(String lifeString) {
        if ( lonelyLifeCallback != null ) {
            lonelyLifeCallback.onLifeString(lifeString);
        }
        if (lifeCallbacks != null && lifeCallbacks.size() > 0) {
            for (LifeCallback callback : lifeCallbacks) {
                callback.onLifeString(lifeString);
            }
        }
    }

}
