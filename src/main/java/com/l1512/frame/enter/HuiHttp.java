/*
 * Wraps an OkHttp-based request builder behind a lazily created singleton, offering asynchronous
 * and blocking GET, POST, single-file upload, plus download and image display. Every request goes
 * through build, which sets the URL and params. When a HuiCtxProxy is passed, build also hands the
 * first proxy to the callback and tags the request with its request tag, so cacelHttp can cancel
 * by that tag. Asynchronous methods swap a null callback for a no-op one and keep the returned
 * request on the callback through setRequest. Blocking variants take a Class for the result and
 * return null after logging a caught exception.
 */
package com.l1512.frame.enter;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.widget.ImageView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.HuiCtxProxy;
import com.zhy.http.okhttp.OkHttpClientManager;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class HuiHttp {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static HuiHttp instance = null;

    /**
     * Read only to choose a log tag in the blocking methods; assigned by init.
     */
    private Context context;

    private Context getContext() {
        return context;
    }

    private void init(Context context) {
        this.context = context;
    }

    private HuiHttp() {
    }

    /**
     * The outer null test skips locking once the instance exists; the inner test, inside the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static HuiHttp getInstance() {
        if (instance == null) {
            synchronized (HuiHttp.class) {
                if (instance == null) {
                    instance = new HuiHttp();
                }
            }
        }
        return instance;
    }

    /**
     * @param callback null 则使用默认的回调
     */
    public void get(String url, Map<String, String> params,
                    HttpCallback callback, HuiCtxProxy... ctxProxy) {
        // Replacing null keeps build and setRequest working on a real object; the replacement
        // discards the response.
        if (callback == null) {
            callback = newCallback();
        }

        // build may set the proxy on this callback before get runs, and the request that get
        // returns is stored back on the same callback.
        callback.setRequest(build(url, params, callback, ctxProxy).get(callback));
    }

    public <T> T getSyn(String url,
                        Map<String, String> params, Class<T> clazz) {
        T obj = null;
        try {
            // A null callback is acceptable here only because no ctxProxy is passed, and build
            // touches the callback only inside its proxy branch.
            obj = build(url, params, null).get(clazz);
        } catch (Exception e) {
            // Falls back to the class name as the log tag when no context has been set.
            Log.e(getContext() != null ? getContext().getPackageName() : HuiHttp.class.getSimpleName(),
                    "网络请求失败" + url, e);
        }
        return obj;
    }

    public void post(String url, Map<String, String> params,
                     HttpCallback callback, HuiCtxProxy... ctxProxy) {
        if (callback == null) {
            callback = newCallback();
        }

        callback.setRequest(build(url, params, callback, ctxProxy).post(callback));
    }

    public <T> T postSyn(String url, Map<String, String> params, Class<T> clazz) {
        T obj = null;
        try {
            // Only IOException is caught here, unlike getSyn; any other exception reaches the
            // caller.
            obj = build(url, params, null).post(clazz);
        } catch (IOException e) {
            Log.e(getContext().getPackageName(), "网络请求失败" + url, e);
        }
        return obj;
    }


    public void uploadFile(String url, Map<String, String> params, String fileKey,
                           File file, HttpCallback callback, HuiCtxProxy... ctxProxy) {

        if (callback == null) {
            callback = newCallback();
        }

        // The file is paired with its form field name fileKey before the upload starts.
        callback.setRequest(build(url, params, callback, ctxProxy).
                files(Pair.create(fileKey, file)).upload(callback));
    }

    public <T> T uploadFileSyn(String url, Map<String, String> params, String fileKey,
                               File file, Class<T> clazz) {
        T obj = null;
        try {
            obj = build(url, params, null).
                    files(Pair.create(fileKey, file)).upload(clazz);
        } catch (IOException e) {
            Log.e(getContext().getPackageName(), "上传文件失败" + url, e);
        }
        return obj;
    }


    public void imageLoad(ImageView imageView, String url) {
        // Unlike the overload below, no default callback is substituted: displayImage receives
        // null.
        build(url, null, null).imageView(imageView).displayImage(null);
    }

    /**
     * imageView 加载 网络图片
     */
    public void imageLoad(ImageView imageView, String url, HttpCallback callback) {
        if (callback == null)
            callback = newCallback();
        build(url, null, null).imageView(imageView).displayImage(callback);
    }

    /**
     * 下载文件
     */
    public void downLoad(String url, Map<String, String> params,
                         String filePath, String filename,
                         HttpCallback callback, HuiCtxProxy... ctxProxy) {
        if (callback == null) {
            callback = newCallback();
        }

        // destFileDir and destFileName set the target folder and file name before download is
        // started.
        callback.setRequest(build(url, params, callback, ctxProxy).destFileDir(filePath).destFileName(filename).download(callback));

    }


    /**
     * Its constructor receives false and onResponse is empty, so results are dropped.
     */
    private HttpCallback newCallback() {
        return new HttpCallback<String>(false) {
            @Override
            public void onResponse(RespEntity<String> resp) {
            }
        };
    }

    /**
     * Only the first ctxProxy is used and extra ones are ignored. When a proxy is given, callback
     * must not be null, which the public asynchronous methods ensure by substituting newCallback.
     */
    private OkHttpRequest.Builder build(String url, Map<String, String> params,
                                        HttpCallback callback, HuiCtxProxy... ctxProxy) {
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder().url(url).params(params);
        if (ctxProxy != null && ctxProxy.length > 0) {
            callback.setCtxProxy(ctxProxy[0]);
            builder.tag(ctxProxy[0].getReqTag());
        }
        return builder;
    }


    /**
     * 取消本次请求
     */
    public void cacelHttp(Object tag) {
        // Cancels requests carrying this tag, the same tag build takes from HuiCtxProxy.getReqTag.
        OkHttpClientManager.getInstance().cancelTag(tag);
    }
}
