package com.zalrator.game.gmstore.listener;

import com.zalrator.game.gmstore.bean.ZanZuBean;

/** Gets the sponsorship package page (/gm/zzlb) or its error code as text. */
public interface zzbListener {

    /**
     * Gets the whole reply, not just its data part.
     */
    void onSuccessZZLB(ZanZuBean data);

    /** "1031": 没有活动 */
    void onError(String message);
}
