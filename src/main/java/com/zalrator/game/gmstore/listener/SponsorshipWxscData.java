package com.zalrator.game.gmstore.listener;

import com.zalrator.game.gmstore.dao.WxdcGridItemBean;

/** Gets the infinite-click page (/gm/wxdc). */
public interface SponsorshipWxscData {

    /**
     * Called only on success; a failed request calls nothing here.
     */
    void onSuccessWxscDate(WxdcGridItemBean.DataBean data);
}
