package com.zalrator.game.gmstore.weidget;

/**
 * Countdown of the sponsorship gift; the same timer and listeners as PeterTimeCountRefresh.
 */
public class PeterZZTimeCountRefreshTow extends PeterTimeCountRefresh {

    /**
     * Adds no code; it counts down exactly like PeterTimeCountRefresh.
     */
    public PeterZZTimeCountRefreshTow(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
