/*
 * Holds the infinite-click page reply, whose data part Biz.getainfinitepayactivity hands to
 * SponsorshipWxscData. That part carries a gift flag, the maximum and current click counts, the
 * activity id and the grid items. Nothing here sets a field, so values come only from the parsed
 * reply, and missing numbers stay 0.
 */
package com.zalrator.game.gmstore.dao;

import java.util.List;

/** Reply of /gm/wxdc: the infinite-click page (无限点击), its clicks and the items shown in its grid. */
public class WxdcGridItemBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** 无限点击活动 */
    public static class DataBean {

        private int hasgift;
        private int max_click;
        /**
         * WxscAddinfinitBean has a click_num of the same name, which reports the clicks left after
         * a claim.
         */
        private int click_num;
        private int activity_id;
        private List<ShowBean> show;

        public int getHasgift() {
            return hasgift;
        }

        public int getMax_click() {
            return max_click;
        }

        public int getClick_num() {
            return click_num;
        }

        public int getActivity_id() {
            return activity_id;
        }

        public List<ShowBean> getShow() {
            return show;
        }

        /** 格子里的一件物品，click 为 1 时可点 */
        public static class ShowBean {

            private int id;
            private int click;
            private String goodsname;
            private int goodsnum;

            public int getId() {
                return id;
            }

            public int getClick() {
                return click;
            }

            public String getGoodsname() {
                return goodsname;
            }

            public int getGoodsnum() {
                return goodsnum;
            }
        }
    }
}
