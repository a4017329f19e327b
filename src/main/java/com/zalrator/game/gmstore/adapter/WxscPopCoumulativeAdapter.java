package com.zalrator.game.gmstore.adapter;

import android.content.Context;

import com.zalrator.game.gmstore.dao.WxscOnlineBean;

import java.util.List;

/** List of the recharge rewards: amount needed, clicks given and a claim button for a reached one. */
public class WxscPopCoumulativeAdapter extends WxscPopOnlineAdapter {

    /**
     * Uses the parent's list and click listener. Only the row text differs.
     */
    public WxscPopCoumulativeAdapter(Context context, List<WxscOnlineBean.DataBean.RewardBean> list, onItemOnclikc listener) {
        super(context, list, listener);
    }

    @Override
    protected String rowText(WxscOnlineBean.DataBean.RewardBean item) {
        // For example, val 100 and num 3 give "累计充值100元，获得3次点击".
        return "累计充值" + item.getVal() + "元，获得" + item.getNum() + "次点击";
    }
}
