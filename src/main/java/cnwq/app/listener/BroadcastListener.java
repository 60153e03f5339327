package cnwq.app.listener;

import android.content.Context;
import android.content.Intent;

/**
 * Called from Broadcast.onReceive. Values sent with the broadcast are read from IntentValue by
 * action and are consumed by the first read.
 */
public interface BroadcastListener {

    /**
     * 接收广播.<br>
     * 如果需要接收的数据，可以使用{@link LauncherListener#getBroadcastValue(String)}来进行获取.<br>
     * 该获取方法需要传递广播的Action值.
     *
     * @param context
     * @param intent
     * @param action  该广播的Action值.
     */
    void onReceive(Context context, Intent intent, String action);
}
