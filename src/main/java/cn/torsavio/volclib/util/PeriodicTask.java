/*
 * Repeating timer on a given Looper whose spacing comes from a provider. start posts the first
 * tick at once. Each tick asks the provider for the next delay and reposts itself if that delay is
 * positive, or stops otherwise. Calling nextDelay is the only work a tick does.
 */
package cn.torsavio.volclib.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 定时器任务，支持不同的间隔时间
 */
public class PeriodicTask {

    public interface IntervalProvider {
        /**
         * 下次执行的延迟时间
         *
         * @return 时间间隔
         */
        long nextDelay();
    }


    private Handler handler;
    private IntervalProvider provider;

    private boolean running = false;

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (provider == null) {
                stop();
                return;
            }
            // A delay of zero or less ends the series, so the provider decides both the timing and
            // the end.
            long interval = provider.nextDelay();
            if (interval > 0) {
                handler.postDelayed(this, interval);
            } else {
                stop();
            }
        }
    };

    public PeriodicTask(Looper looper, IntervalProvider provider) {
        this.handler = new Handler(looper);
        this.provider = provider;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Clears any pending tick first, so at most one tick is ever queued.
        handler.removeCallbacks(tickTask);
        handler.post(tickTask);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(tickTask);
    }

    /**
     * Drops every queued message and nulls the handler and provider. After this the object cannot
     * be started again.
     */
    public void release() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        provider = null;
    }
}
