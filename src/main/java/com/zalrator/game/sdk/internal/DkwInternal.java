package com.zalrator.game.sdk.internal;

import com.zalrator.game.sdk.info.RealNameInfo;

/**
 * Keeps the real-name info of the last passed check for the process.
 */
public class DkwInternal {

    /**
     * Null until setRealNameInfo is first called. A plain static field, not volatile.
     */
    private static RealNameInfo realNameInfo;

    private DkwInternal() {
    }

    public static void setRealNameInfo(RealNameInfo info) {
        realNameInfo = info;
    }

    public static RealNameInfo getRealNameInfo() {
        return realNameInfo;
    }
}
