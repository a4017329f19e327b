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
        private List<CumulativeAmountBean> cumulative_amount;

        public int getSum_amount() {
            return sum_amount;
        }

        public List<CumulativeAmountBean> getCumulative_amount() {
            return cumulative_amount;
        }

        /** 一档奖励：充值满 val 得 num 次点击；status 0 未达成，1 可领取，2 已领取 */
        public static class CumulativeAmountBean {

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
