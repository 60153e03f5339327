/*
 * Receiver that forwards each intent and its action to the listener given at construction; with a
 * null listener every broadcast is ignored.
 */
package cnwq.app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cnwq.app.listener.BroadcastListener;

public class Broadcast extends BroadcastReceiver {
    private final BroadcastListener broadcastListener;

    public Broadcast(BroadcastListener broadcastListener) {
        this.broadcastListener = broadcastListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is passed so the listener can look up values stored under it.
        if (broadcastListener != null)
            broadcastListener.onReceive(context, intent,intent.getAction());
    }
}
