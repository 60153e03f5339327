/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: a small
 * working replacement on OkHttp 2.7.5 with just the members the project calls.
 */
package com.zhy.http.okhttp.request;

import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A GET whose body is saved as destFileDir/destFileName; the callback gets the file's path.
 */
public class OkHttpDownloadRequest extends OkHttpRequest {

    OkHttpDownloadRequest(Builder builder) {
        super(builder, "GET");
    }

    @Override
    String body(Response response, ResultCallback callback) throws IOException {
        File dir = new File(builder.destFileDir);
        dir.mkdirs();
        File file = new File(dir, builder.destFileName);
        long total = response.body().contentLength();
        long done = 0;
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) progress(callback, done * 1f / total);
            }
        } finally {
            out.close();
            in.close();
        }
        return file.getAbsolutePath();
    }
}
