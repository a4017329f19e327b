package com.zalrator.game.gmstore.listener;

import com.zalrator.game.gmstore.dao.CumulativeBean;

/** Gets the recharge reward list (/gm/wxdc/cumulative). */
public interface CumulativeListener {

    /**
     * Called only for code 1 with a bean; failures are only logged.
     */
    void onSuccessCumulative(CumulativeBean.DataBean data);
}
