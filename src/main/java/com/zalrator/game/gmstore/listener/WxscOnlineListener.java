package com.zalrator.game.gmstore.listener;

import com.zalrator.game.gmstore.dao.WxscOnlineBean;

/** Gets the online-time reward list (/gm/wxdc/online). */
public interface WxscOnlineListener {

    /**
     * Called only on success; a failed request calls nothing here.
     */
    void onWxscOnlineSuccess(WxscOnlineBean.DataBean data);
}
