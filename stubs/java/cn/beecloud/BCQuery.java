/*
 * Plain stand-in for the BeeCloud pay SDK (cn.beecloud), a billing service that can't be had here.
 */
package cn.beecloud;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCBillOrder;
import cn.beecloud.entity.BCQueryBillResult;

/** Finds the bills that {@link BCPay} recorded; answers later on the main thread. */
public class BCQuery {
    private static final BCQuery instance = new BCQuery();
    static final Map<String, BCBillOrder> bills = new ConcurrentHashMap<>();

    public static BCQuery getInstance() {
        return instance;
    }

    public void queryBillByIDAsync(String id, final BCCallback callback) {
        // Looks only in the bills BCPay recorded in memory; the SDK asks the BeeCloud server.
        BCBillOrder bill = bills.get(id);
        final BCQueryBillResult result = bill != null ? new BCQueryBillResult(0, "OK", "", bill)
                : new BCQueryBillResult(-1, "BILL_NOT_FOUND", "no bill " + id, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(result);
            }
        });
    }
}
