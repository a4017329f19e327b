package com.zalrator.game.gmstore.listener;

import com.zalrator.game.gmstore.dao.WxscAddinfinitBean;

/** Gets the clicks left after claiming one reward or all of them (/gm/wxdc/add, /gm/wxdc/addall). */
public interface WxscAddinfinitListener {

    /**
     * Called for both one-reward and claim-all replies; there is no failure callback.
     */
    void onSuccessWxscAddinfinit(WxscAddinfinitBean.DataBean data);
}
