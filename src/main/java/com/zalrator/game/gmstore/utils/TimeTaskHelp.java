package com.zalrator.game.gmstore.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A seconds count on the main looper: reports "0" at once, then "1".."n" once a second, then its
 * completion. Starting it again cancels the running count.
 */
public class TimeTaskHelp {

    /**
     * Ticks run on the main thread; the "0" report and an immediate completion run on the caller's
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTimeChangeListener listener;
    private Runnable tick;

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.listener = listener;
    }

    /** 开始计时 seconds 秒；正在计时则重新开始 */
    public void startTimeHaveEnd(final int seconds) {
        if (tick != null) {
            // Drops the pending tick, so the old count stops reporting.
            handler.removeCallbacks(tick);
            tick = null;
        }
        report(0);
        if (seconds <= 0) {
            complete();
            return;
        }
        tick = new Runnable() {
            private int count = 0;

            @Override
            public void run() {
                count++;
                // For seconds 3: "1" at 1 s, "2" at 2 s, then "3" and completion at 3 s.
                if (count < seconds) {
                    // Reposting before report lets a restart from inside the listener remove this
                    // tick.
                    handler.postDelayed(this, 1000);
                } else {
                    tick = null;
                }
                report(count);
                if (count >= seconds) {
                    complete();
                }
            }
        };
        handler.postDelayed(tick, 1000);
    }

    private void report(int second) {
        if (listener != null) {
            listener.onTimeChange(String.valueOf(second));
        }
    }

    private void complete() {
        if (listener != null) {
            listener.onTimeCompletion();
        }
    }

    /** Gets each second of the count and its end. */
    public interface OnTimeChangeListener {
        void onTimeChange(String time);

        void onTimeCompletion();
    }
}
