package com.zalrator.game.gmstore.dao;

import java.util.List;

/** Reply of /gm/wxdc/online: the click rewards for online minutes. */
public class WxscOnlineBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** 在线时长奖励列表 */
    public static class DataBean {

        /**
         * Same key as the online_time form field, which holds minutes; here it is the reward list.
         */
        private List<RewardBean> online_time;

        public List<RewardBean> getOnline_time() {
            return online_time;
        }

        /** 一档奖励：在线满 val 分钟（累计充值时为满 val 元）得 num 次点击；status 0 未达成，1 可领取，2 已领取 */
        public static class RewardBean {

            /**
             * RewardBean is shared with CumulativeBean, so a field change reaches both lists and
             * WxscPopOnlineAdapter.
             */
            private int val;
            private int num;
            private int status;

            public int getVal() {
                return val;
            }

            public int getNum() {
                return num;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
