/*
 * Runs a bounded retry countdown on a Handler. startCounting posts the first tick. Each tick
 * queues the next one from the delay table before calling onTick, and once the table is used up
 * the cycle stops itself and calls onTimeout. stopCounting cancels pending ticks and resets the
 * attempt counter that getAttemptCount reads.
 */
package com.example.myapplication.ws;

import android.os.Handler;

import com.calnotra.commonlib.util.Logger;

public class ReconnectTimer {
    // 每次重连前的等待时间（单位 unitMillis）
    private static final int[] retryDelays = {5, 10, 15, 20, 25, 25, 25, 25, 25, 25};
    /**
     * Number of the current tick, starting at 1; it rises only after onTick returns, so
     * getAttemptCount reports completed ticks.
     */
    private int attempt = 1;
    private int unitMillis = 1000;

    public volatile boolean counting = false;

    /**
     * Uses the Looper of the thread that creates the timer, so ticks and listener calls run on
     * that thread.
     */
    private Handler handler = new Handler();
    private ReconnectListener listener;

    public ReconnectTimer(ReconnectListener listener) {
        this.listener = listener;
    }

    private Runnable tick = new Runnable() {
        public void run() {
            // Tick 10 schedules one more run 25 s later and raises attempt to 11, so that run
            // lands here: a full cycle gives ten onTick calls and times out about 1 + 200 = 201 s
            // after startCounting.
            if(attempt > retryDelays.length) {
                stopCounting();
                if(listener != null) {
                    listener.onTimeout();
                }
            } else {
                // The next tick is queued before onTick runs, so a stopCounting call made from
                // onTick still removes it and leaves attempt reset to 1.
                int delay = retryDelays[attempt-1] * unitMillis;
                handler.postDelayed(this, delay);
            }
            if(listener != null && counting) {
                listener.onTick();
            }
            if(counting) {
                attempt++;
            }
        }
    };

    public synchronized void startCounting() {
        if(counting) {
            return;
        }
        Logger.debug("WsClient-CountUtils", "WebSocket break line reconnection startCounting()");
        counting = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, attempt * unitMillis);
    }

    public synchronized void stopCounting() {
        if(!counting) {
            return;
        }
        Logger.debug("WsClient-CountUtils", "WebSocket break line reconnection doCancel()");
        handler.removeCallbacksAndMessages(null);
        attempt = 1;
        counting = false;
    }

    public synchronized int getAttemptCount() {
        return attempt - 1;
    }

    public interface ReconnectListener {
        void onTick();
        void onTimeout();
    }
}
