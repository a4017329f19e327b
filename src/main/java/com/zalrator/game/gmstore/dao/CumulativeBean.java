package com.zalrator.game.gmstore.dao;

import java.util.List;

/** Reply of /gm/wxdc/cumulative: the recharge total and the click rewards for recharge amounts. */
public class CumulativeBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** 累计充值奖励列表 */
    public static class DataBean {

        private int sum_amount;
        /**
         * Shares RewardBean with the online list, so WxscPopOnlineAdapter can show it, though its
         * default rowText speaks of minutes.
         */
        private List<WxscOnlineBean.DataBean.RewardBean> cumulative_amount;

        public int getSum_amount() {
            return sum_amount;
        }

        public List<WxscOnlineBean.DataBean.RewardBean> getCumulative_amount() {
            return cumulative_amount;
        }
    }
}
