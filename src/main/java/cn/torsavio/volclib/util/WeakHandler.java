/*
 * Handler that holds its callback only through a weak reference, so a queued message does not keep
 * the callback alive. Messages that arrive after the callback has been collected are dropped.
 */
package cn.torsavio.volclib.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    WeakReference<MessageCallback> callbackRef;

    public interface MessageCallback{
        void onMessage(Message msg);
    }

    public WeakHandler(MessageCallback callback) {
       // Uses the current thread's Looper, or the main Looper when this thread has none.
       this(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), callback);
    }

    public WeakHandler(Looper looper, MessageCallback callback) {
        super(looper);
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = callbackRef.get();
        if (callback != null && msg != null) {
            callback.onMessage(msg);
        }
    }
}
