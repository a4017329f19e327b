package com.zalrator.game.gmstore.listener;

import com.zalrator.game.gmstore.bean.LimitTimeData;

/** Gets the limited-time package page (/gm/xslb) or its error code. */
public interface xslbListener {

    /**
     * Gets the whole reply, not just its data part.
     */
    void onSuccessXSLB(LimitTimeData data);

    /** code 1031: 没有活动 */
    void onXSLBerror(int errorCode);
}
