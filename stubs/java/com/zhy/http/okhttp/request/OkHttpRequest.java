/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: a small
 * working replacement on OkHttp 2.7.5 with just the members the project calls.
 */
package com.zhy.http.okhttp.request;

import android.graphics.BitmapFactory;
import android.util.Pair;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpClientManager;
import com.zhy.http.okhttp.callback.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * One request built by {@link Builder}: GET with the params in the query, POST form-encoded,
 * UPLOAD multipart with the files, IMAGE a GET shown in an ImageView.
 */
public abstract class OkHttpRequest {

    final Builder builder;
    private final String method;

    OkHttpRequest(Builder builder, String method) {
        this.builder = builder;
        this.method = method;
    }

    Request buildRequest() {
        Request.Builder rb = new Request.Builder().tag(builder.tag);
        Map<String, String> params = builder.params;
        if ("POST".equals(method)) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            RequestBody body = params == null || params.isEmpty()
                    ? RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "")
                    : form.build();
            return rb.url(builder.url).post(body).build();
        }
        if ("UPLOAD".equals(method)) {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            if (builder.files != null) {
                for (Pair<String, File> f : builder.files) {
                    multipart.addFormDataPart(f.first, f.second.getName(), RequestBody.create(
                            MediaType.parse("application/octet-stream"), f.second));
                }
            }
            return rb.url(builder.url).post(multipart.build()).build();
        }
        HttpUrl.Builder url = HttpUrl.parse(builder.url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return rb.url(url.build()).get().build();
    }

    /**
     * The body handed to parserResponseInThread.
     */
    String body(Response response, ResultCallback callback) throws IOException {
        if ("IMAGE".equals(method)) {
            final ImageView imageView = builder.imageView;
            // Decodes at full size with no error image, whereas okhttputils samples the bitmap
            // down to the ImageView's size and shows an error resource on failure.
            final android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            OkHttpClientManager.getInstance().deliver(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            });
            return builder.url;
        }
        return response.body().string();
    }

    static void progress(final ResultCallback callback, final float value) {
        OkHttpClientManager.getInstance().deliver(new Runnable() {
            @Override
            public void run() {
                callback.inProgress(value);
            }
        });
    }

    /**
     * Sends the request; the callback learns its request first, then onBefore runs.
     */
    public void invokeAsyn(final ResultCallback callback) {
        final Request request = buildRequest();
        final OkHttpClientManager manager = OkHttpClientManager.getInstance();
        if (callback != null) {
            callback.setRequest(this);
            manager.deliver(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request);
                }
            });
        }
        manager.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                fail(callback, req, e);
            }

            @Override
            public void onResponse(Response response) {
                if (callback == null) {
                    try {
                        body(response, null);
                    } catch (IOException ignored) {
                    }
                    return;
                }
                final Object parsed;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    parsed = callback.parserResponseInThread(body(response, callback));
                } catch (Exception e) {
                    fail(callback, request, e);
                    return;
                }
                manager.deliver(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onResponse((RespEntity) parsed);
                        } finally {
                            callback.onAfter();
                        }
                    }
                });
            }
        });
    }

    private static void fail(final ResultCallback callback, final Request request, final Exception e) {
        if (callback == null) return;
        OkHttpClientManager.getInstance().deliver(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(request, e);
                } finally {
                    callback.onAfter();
                }
            }
        });
    }

    /**
     * Runs the request on the calling thread and reads the body as clazz (String: the body itself).
     */
    <T> T execute(Class<T> clazz) throws IOException {
        Response response = OkHttpClientManager.getInstance().getOkHttpClient()
                .newCall(buildRequest()).execute();
        String body = response.body().string();
        return clazz == String.class ? clazz.cast(body) : new Gson().fromJson(body, clazz);
    }

    private static final class Plain extends OkHttpRequest {
        Plain(Builder builder, String method) {
            super(builder, method);
        }
    }

    /**
     * Takes no headers, so every request goes out with only OkHttp's own; okhttputils's Builder
     * also accepts a headers map.
     */
    public static class Builder {
        String url;
        Object tag;
        Map<String, String> params;
        Pair<String, File>[] files;
        ImageView imageView;
        String destFileDir;
        String destFileName;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder files(Pair<String, File>... files) {
            this.files = files;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder destFileDir(String destFileDir) {
            this.destFileDir = destFileDir;
            return this;
        }

        public Builder destFileName(String destFileName) {
            this.destFileName = destFileName;
            return this;
        }

        private OkHttpRequest send(OkHttpRequest request, ResultCallback callback) {
            request.invokeAsyn(callback);
            return request;
        }

        public OkHttpRequest get(ResultCallback callback) {
            return send(new Plain(this, "GET"), callback);
        }

        public OkHttpRequest post(ResultCallback callback) {
            return send(new Plain(this, "POST"), callback);
        }

        public OkHttpRequest upload(ResultCallback callback) {
            return send(new Plain(this, "UPLOAD"), callback);
        }

        public OkHttpRequest download(ResultCallback callback) {
            return send(new OkHttpDownloadRequest(this), callback);
        }

        public OkHttpRequest displayImage(ResultCallback callback) {
            return send(new Plain(this, "IMAGE"), callback);
        }

        public <T> T get(Class<T> clazz) throws IOException {
            return new Plain(this, "GET").execute(clazz);
        }

        public <T> T post(Class<T> clazz) throws IOException {
            return new Plain(this, "POST").execute(clazz);
        }

        public <T> T upload(Class<T> clazz) throws IOException {
            return new Plain(this, "UPLOAD").execute(clazz);
        }
    }
}
