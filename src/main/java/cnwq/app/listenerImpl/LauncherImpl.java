/*
 * Passes values between screens through the static IntentValue map, not Intent extras. Senders
 * store an array under a key: the target class name, the receiving class name, or a broadcast
 * action. Readers take it out, which removes it, so each value can be read once. IntentValue.put
 * ignores null or empty arrays and leaves any earlier entry under that key. All starts, results
 * and broadcasts go through the activity given at construction.
 */
package cnwq.app.listenerImpl;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;

import cnwq.app.launcher.Broadcast;
import cnwq.app.launcher.IntentValue;
import cnwq.app.listener.BroadcastListener;
import cnwq.app.listener.LauncherListener;

public class LauncherImpl implements LauncherListener {
    public static final String TAG = "ActivityActioner";
    private Activity activity;
    private Service service;
    private Broadcast internalBroadcast = null;

    public LauncherImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startAction(Class<? extends Activity> cls, final Object... value) {
        // Keyed by the target's class name, matching what the started activity's getIntentValue
        // looks up via activity.getClass().getName().
        IntentValue.put(cls.getName(), value);
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    @Override
    public void startActionForResult(int requestCode, Class<? extends Activity> cls) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    @Override
    public void startActionForResult(int requestCode, Class<? extends Activity> cls, final Object... value) {
        IntentValue.put(cls.getName(), value);
        Intent intent = new Intent(activity, cls);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public <T> T getIntentValue() {
        // Removes the entry, so a second call returns null; value[0] exists because put never
        // stores an empty array.
        Object[] value = IntentValue.get(activity.getClass().getName());
        return value == null ? null : (T) value[0];
    }

    @Override
    public Object[] getIntentValues() {
        Object[] value = IntentValue.get(activity.getClass().getName());
        return value;
    }

    @Override
    public <T> T getBroadcastValue(String broadCastAction) {
        // The first reader removes the value, so among several receivers of one action only one
        // gets it.
        Object[] value = IntentValue.get(broadCastAction);
        return value == null ? null : (T) value[0];
    }

    @Override
    public <T> T getBackResult(Class<?> receiveCls) {
        Object[] value = IntentValue.get(receiveCls.getName());
        return value == null ? null : (T) value[0];
    }

    @Override
    public Object[] getBackResults(Class<?> receiveCls) {
        Object[] value = IntentValue.get(receiveCls.getName());
        return value;
    }

    @Override
    public void finishResult(Class<?> receiveCls, Object... result) {
        // Stored before finish so the earlier screen can read it with getBackResult under its own
        // class name; no data Intent is attached.
        IntentValue.put(receiveCls.getName(), result);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void setBackResult(Class<?> receiveCls, Object... value) {
        IntentValue.put(receiveCls.getName(), value);
        activity.setResult(Activity.RESULT_OK);
    }

    @Override
    public void registerBroadcast(BroadcastListener broadcastListener, String... action) {
        // With no actions nothing is registered and internalBroadcast is left as it was.
        if (action != null && action.length > 0) {
            IntentFilter intentFilter = new IntentFilter();
            for (String s : action)
                intentFilter.addAction(s);
            internalBroadcast = new Broadcast(broadcastListener);
            activity.registerReceiver(internalBroadcast, intentFilter);
        }
    }

    @Override
    public void unRegisterBroadcast() {
        if (internalBroadcast != null) {
            activity.unregisterReceiver(internalBroadcast);
            // Cleared so a later call or release does not unregister the same receiver twice.
            internalBroadcast = null;
        }
    }

    @Override
    public void sendBroadcast(String broadActionName, Object... values) {
        // Stored before sending so receivers find the value under the action in onReceive.
        IntentValue.put(broadActionName, values);
        activity.sendBroadcast(new Intent(broadActionName));
    }

    @Override
    public void release() {
        unRegisterBroadcast();
    }
}
