/*
 * Routes Email events by string address to registered EventReceiver callbacks through one lazily
 * created shared instance. Receivers are registered under a name and grouped by the class name of
 * a binder object, so unregistering a binder removes every name recorded for it. When called on
 * the main looper, sending builds an Email and delivers it at once. From other threads the mail is
 * queued, and a Handler later drains the queue and delivers each mail in order.
 */
package event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Mailer {
    /**
     * Maps an address (receiver name) to the single callback that gets mails sent to it.
     */
    private Map<String, EventReceiver> receiverMap;
    /**
     * Binder class name to the receiver names registered with it; unregister uses this to find
     * what to remove.
     */
    private Map<String, ArrayList<String>> receiverValues;
    /**
     * Mails sent from non-main threads that are waiting for the handler to deliver them.
     */
    private Queue<Email> mails;
    private MyHandler handler;
    private static Mailer eventHandler;

    private Mailer() {
        this.receiverMap = new HashMap<>();
        this.receiverValues = new HashMap<>();
        this.mails = new ConcurrentLinkedQueue<Email>();
        this.handler = new MyHandler();
    }

    /**
     * Double-checked creation; the Handler made in the constructor binds to the looper of the
     * thread that makes this first call.
     */
    public static Mailer getInstance() {
        if (Mailer.eventHandler == null) {
            synchronized (Mailer.class) {
                if (Mailer.eventHandler == null) {
                    Mailer.eventHandler = new Mailer();
                }
            }
        }
        return Mailer.eventHandler;
    }

    public void clear() {
        mails.clear();
        receiverMap.clear();
        receiverValues.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Appends without checking for duplicates, so registering one name twice lists it twice;
     * unregister simply removes it again.
     */
    private void binderReceiver(Object binder, String receiver) {
        if (binder == null) {
            throw new RuntimeException("binder 不能为空");
        }

        String className = binder.getClass().getName();
        ArrayList<String> values = receiverValues.get(className);

        if (values == null) {
            values = new ArrayList<>();
            receiverValues.put(className, values);
        }
        values.add(receiver);
    }

    /**
     * Uses the binder's class name as the receiver name, so mails addressed to that class name
     * reach this receiver.
     */
    public void register(Object binder, EventReceiver receiver) {
        register(binder, binder.getClass().getName(), receiver);
    }

    public void register(Object binder, String receiverName, EventReceiver receiver) {
        binderReceiver(binder, receiverName);
        // The first receiver for a name wins and a later one is ignored, but the name is still
        // recorded under the later binder, so unregistering that binder removes the mapping.
        if (!receiverMap.containsKey(receiverName)) {
            receiverMap.put(receiverName, receiver);
        }
    }

    /**
     * All instances of one class share one list, so unregistering any instance removes the names
     * registered by every instance of that class.
     */
    public synchronized void unregister(Object binder) {
        String className = binder.getClass().getName();
        ArrayList<String> values = receiverValues.remove(className);
        if (values != null) {
            for (String val : values) {
                receiverMap.remove(val);
            }
        }
    }

    public int getReceiverCount() {
        return receiverMap.size();
    }

    /**
     * 发送空的事件消息
     * @param address   EventReceiver address
     */
    public void sendEmail(String address) {
        sendEmail(address, null, 0);
    }

    /**
     * 发送事件消息
     * @param address   EventReceiver address
     * @param data      Object data
     */
    public void sendEmail(String address, Object data) {
        sendEmail(address, data, 0);
    }

    /**
     * 发送事件消息
     * @param address   EventReceiver address
     * @param data      Object data
     * @param code      code
     */
    public void sendEmail(String address, Object data, int code) {
        Email msg = new Email();
        msg.setAddress(address);
        msg.setData(data);
        msg.setCode(code);

        sendMessage(msg);
    }

    private synchronized boolean sendMessage(Email msg) {
        // On the main thread the receiver runs synchronously, before sendEmail returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return sendAction(msg);
        } else {
            // off the main thread: queue it and let the handler deliver it
            mails.offer(msg);
            // One message is posted per queued mail, and the first one handled drains the whole
            // queue. For example, with three mails queued before the handler runs, the first
            // handleMessage delivers all three and the next two find the queue empty.
            handler.sendEmptyMessage(0);
            return true;
        }
    }

    private synchronized boolean sendAction(Email msg) {
        if (receiverMap != null) {
            // A mail with an unknown address, or one whose receiver was unregistered, is dropped
            // without notice.
            EventReceiver receiver = receiverMap.get(msg.getAddress());
            if (receiver != null) {
                receiver.onReceiver(msg);
            }
        }

        return true;
    }

    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Reads the shared instance's queue, because a static nested class has no outer
            // instance.
            Mailer handler = Mailer.getInstance();

            while (!handler.mails.isEmpty()) {
                Email mail = handler.mails.poll();
                handler.sendAction(mail);
            }
        }
    }
}
