/*
 * Plain stand-in for the BeeCloud pay SDK (cn.beecloud), a billing service that can't be had here.
 */
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCBillOrder;
import cn.beecloud.entity.BCPayResult;

/**
 * Every payment answers CANCEL (unpaid), later on the main thread. Each request records a bill
 * that {@link BCQuery} finds by the result's id.
 */
public class BCPay {
    private static final BCPay instance = new BCPay();
    private static boolean wechat = true;

    public static BCPay getInstance(Context context) {
        return instance;
    }

    /**
     * Empty here; the SDK registers the WeChat app id for later WeChat payments.
     */
    public static void initWechatPay(Context context, String wechatAppId) {
    }

    /** Test hook: whether WeChat is there (it is, unless a test says otherwise). */
    public static synchronized void wechat(boolean installed) {
        wechat = installed;
    }

    public static synchronized boolean isWXAppInstalledAndSupported() {
        return wechat;
    }

    public static boolean isWXPaySupported() {
        return true;
    }

    public static void clear() {
    }

    public static void detachWechat() {
    }

    public void reqWXPaymentAsync(String title, Integer fee, String billNum,
                                  Map<String, String> optional, BCCallback callback) {
        pay("WX", title, fee, billNum, optional, callback);
    }

    public void reqAliPaymentAsync(String title, Integer fee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        pay("ALI", title, fee, billNum, optional, callback);
    }

    private void pay(String channel, String title, Integer fee, String billNum,
                     Map<String, String> optional, final BCCallback callback) {
        String id = UUID.randomUUID().toString();
        BCQuery.bills.put(id, new BCBillOrder(billNum, fee, channel, channel + "_APP", false,
                null, System.currentTimeMillis(), String.valueOf(optional)));
        // No order goes to BeeCloud and no WeChat or Alipay app opens, so every payment ends as
        // CANCEL.
        final BCPayResult payResult = new BCPayResult("CANCEL", -1, "CANCEL", "payment CANCEL", id);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(payResult);
            }
        });
    }
}
