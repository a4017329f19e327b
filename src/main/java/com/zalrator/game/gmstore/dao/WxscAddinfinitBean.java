package com.zalrator.game.gmstore.dao;

/** Reply of /gm/wxdc/add and /gm/wxdc/addall: the clicks left after a claim. */
public class WxscAddinfinitBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** 领取后的剩余点击次数 */
    public static class DataBean {

        /**
         * Same name as WxdcGridItemBean's click_num; the reply's data carries nothing else.
         */
        private int click_num;

        public int getClick_num() {
            return click_num;
        }
    }
}
