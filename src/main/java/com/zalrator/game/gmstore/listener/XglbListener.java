package com.zalrator.game.gmstore.listener;

import com.zalrator.game.gmstore.dao.XglbBean;

/** Gets the purchase-limit package page (/gm/xglb). */
public interface XglbListener {

    /**
     * Gets only the data part; failures reach no method here.
     */
    void onSuccess_xglb(XglbBean.DataBean data);
}
