/*
 * Downloads an APK over HTTP into the external download folder on a background thread, shows its
 * progress in one notification and opens the package installer when the copy ends. The constructor
 * fixes the target file name and folder and builds the notification. download() starts a worker
 * thread running downloadApk, which writes the file and posts DOWNLOADING or DOWNLOAD_FINISH
 * messages to handler. The handler runs on the thread that built the object, reads the shared
 * progress field and updates the notification; on finish it calls startInstallApk. update() only
 * animates the notification and fetches nothing.
 */
package cc.md.base.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cc.md.peregrine.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载apk并安装
 */
public class UpdateManager {
    public static final String BUG = "UpdateManager";
    /**
     * Message codes that downloadApk posts to handler.
     */
    static final int DOWNLOADING = 0;
    static final int DOWNLOAD_FINISH = 1;
    private String apkPath;
    private String apkName;
    private Context context;
    /**
     * Percentage written by the download thread and read by handler whenever a DOWNLOADING message
     * arrives.
     */
    private int progress;

    private NotificationManager notificationMgr;
    private NotificationCompat.Builder builder;

    public UpdateManager(Context context, String apkName) {
        this.context = context;
        // The timestamp suffix gives each instance its own file name, so "app" becomes "app_"
        // followed by the current milliseconds and an earlier download is not overwritten.
        this.apkName = apkName + "_" + System.currentTimeMillis();
        // apkPath stays null when external storage is not mounted, and download() then returns
        // without doing anything.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            apkPath = Environment.getExternalStorageDirectory() + "/download";

        }
        // Called after apkPath and apkName are set because the notification's click intent is
        // built from them; the title uses the name without the timestamp.
        initNotification(apkName);
    }

    /**
     * Created as a field initializer, so it binds to the looper of the thread running the
     * constructor; messages from the download thread are handled on that thread, which must have a
     * looper.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 下载中
                case DOWNLOADING:
                    builder.setContentText("正在下载" + progress + "%").setProgress(100, progress, false);
                    // Id 0 is used for every notify call, so each update replaces the same
                    // notification.
                    notificationMgr.notify(0, builder.build());
                    break;
                // 下载完成
                case DOWNLOAD_FINISH:
                    builder.setContentText("下载完成点击安装").setProgress(100, 100, false);
                    notificationMgr.notify(0, builder.build());
                    startInstallApk();
                    break;
            }
            // Returning false lets Handler.handleMessage run as well after this callback.
            return false;
        }
    });

    private void initNotification(String name) {
        // 获取系统通知服务
        notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setAutoCancel(false);// 除非手动删除，不自己消失
        builder.setContentTitle(name);// 通知标题
        // Points at the same file downloadApk writes, so tapping the notification opens the
        // installer for that file.
        File apk = new File(apkPath, apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");

        // 创建PendingIntent封装上面Intent，参数1：点击后执行的意图对象，参数2:请求码，参数3：标志
        PendingIntent pendIntent = PendingIntent.getActivity(context, 0, intent, 0);

        builder.setContentIntent(pendIntent);
    }

    public void download(final String downloadUrl) {
        // Nothing is started without a storage folder or a URL.
        if (TextUtils.isEmpty(apkPath) || TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                downloadApk(downloadUrl);
            }
        }).start();
    }

    /**
     * 安装下载好的apk文件
     */
    private void startInstallApk() {
        // If the file is missing, for example after the connection failed before it was opened,
        // nothing is started.
        File apk = new File(apkPath, apkName);

        if (apk.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    private void downloadApk(String downloadUrl) {
        // 创建下载目录
        File dir = new File(apkPath);
        // mkdir creates only the last folder, so the parent storage directory must already exist.
        if (!dir.exists()) {
            dir.mkdir();
        }
        File apkFile = new File(apkPath, apkName);
        FileOutputStream out = null;
        try {
            URL url = new URL(downloadUrl);
            // HttpUrlConnection
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // Kept as a double so total / length below is a floating division; an int division
            // would stay 0 until the very end.
            double length = conn.getContentLength();// 返回响应文本长度
            InputStream is = conn.getInputStream();
            out = new FileOutputStream(apkFile);
            // Only a 200 response copies bytes and posts DOWNLOAD_FINISH; any other code ends the
            // method with no message, leaving the notification as it was.
            if (conn.getResponseCode() == 200) {
                // copy 文件
                byte[] buffer = new byte[2 * 1024];
                int len;
                int total = 0;
                int count = 0;
                while ((len = is.read(buffer)) > 0) {
                    // 写数据到sd卡
                    out.write(buffer, 0, len);
                    total += len;
                    // Example: 1024 of 4096 bytes gives 0.25 * 100 = 25.
                    progress = (int) ((total / length) * 100);
                    // 每增长5%发一次消息
                    if (count == 0 || progress - 5 > count) {
                        count += 5;
                        handler.sendEmptyMessage(DOWNLOADING);
                    }
                }
                // Sent once the stream is exhausted; the handler then shows 100% and starts the
                // installer.
                handler.sendEmptyMessage(DOWNLOAD_FINISH);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a network error, is only printed; no message
            // is posted, so the notification keeps its last progress.
            e.printStackTrace();
        } finally {
            // out is still null if the failure happened before the file stream was opened.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Animates the notification from 0 to 100 in steps of 5, one step per second (21 updates),
     * then switches to an indeterminate bar; it writes no file and triggers no install.
     */
    public void update() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <= 100; i += 5) {
                    builder.setContentText("下载" + i + "%");
                    builder.setProgress(100, i, false);
                    notificationMgr.notify(0, builder.build());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }

                builder.setContentText("下载完成").setProgress(0, 0, true);
                notificationMgr.notify(0, builder.build());
            }
        }).start();
    }

}
