package com.zalrator.game.gmstore.weidget;

import android.os.CountDownTimer;

/**
 * Countdown of the limited-time gift: a CountDownTimer that reports each tick and the end to its
 * listeners.
 */
public class PeterTimeCountRefresh extends CountDownTimer {

    private OnTimerProgressListener progressListener;
    private OnTimerFinishListener finishListener;

    /**
     * Both values are in milliseconds and go unchanged to CountDownTimer.
     */
    public PeterTimeCountRefresh(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * A null listener is allowed; ticks are then ignored.
     */
    public void setOnTimerProgressListener(OnTimerProgressListener listener) {
        progressListener = listener;
    }

    public void setOnTimerFinishListener(OnTimerFinishListener listener) {
        finishListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (progressListener != null) {
            progressListener.onTimerProgress(millisUntilFinished);
        }
    }

    /**
     * CountDownTimer's last onTick comes up to one interval before the end. Without the extra 0
     * report, the display would stop above zero. Progress is reported before finish, so the
     * display already reads zero when finishListener runs.
     */
    @Override
    public void onFinish() {
        // 结束时显示 0
        if (progressListener != null) {
            progressListener.onTimerProgress(0);
        }
        if (finishListener != null) {
            finishListener.onTimerFinish();
        }
    }

    /** Gets the milliseconds left on every tick. */
    public interface OnTimerProgressListener {
        void onTimerProgress(long time);
    }

    /** Told when the countdown has ended. */
    public interface OnTimerFinishListener {
        void onTimerFinish();
    }
}
