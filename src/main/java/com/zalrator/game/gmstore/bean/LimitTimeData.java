/*
 * Holds the limited-time package reply that Biz.getXSLBData hands whole to xslbListener. It
 * carries the activity's title, intro, end time, id and gift flag, and the list of packages on
 * offer. Nothing here sets a field, so values come only from the parsed reply; a number missing
 * from it stays 0 and a text or list stays null.
 */
package com.zalrator.game.gmstore.bean;

import java.util.List;

/** Reply of /gm/xslb: the limited-time package page (限时礼包). */
public class LimitTimeData {

    private int code;
    private String msg;
    private LimitTimeInfo data;

    public LimitTimeInfo getData() {
        return data;
    }

    /** 限时礼包活动 */
    public static class LimitTimeInfo {

        private String title;
        private String intro;
        private int hasgift;
        /**
         * The end time is text; DensityTool.getMillisUntil reads text in yyyy-MM-dd HH:mm:ss form
         * as the milliseconds left.
         */
        private String endtime;
        private int activityid;
        private List<Goodslist> goodslist;

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public int getHasgift() {
            return hasgift;
        }

        public String getEndtime() {
            return endtime;
        }

        public int getActivityid() {
            return activityid;
        }

        public List<Goodslist> getGoodslist() {
            return goodslist;
        }

        /** 一个可购买的礼包 */
        public static class Goodslist {

            private int goodsid;
            private String goodsname;
            private int goodsnum;
            private String price;
            private int isbuy;

            public int getGoodsid() {
                return goodsid;
            }

            public String getGoodsname() {
                return goodsname;
            }

            public int getGoodsnum() {
                return goodsnum;
            }

            public String getPrice() {
                return price;
            }

            public int getIsbuy() {
                return isbuy;
            }
        }
    }
}
