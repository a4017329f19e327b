/*
 * Holds the sponsorship package reply that Biz.getZZLBData hands whole to zzbListener. It carries
 * the activity's title, intro, end time, id and gift flag, a rootlist of packages to buy and a
 * sublist of goods. Rootlist entries carry a price and both isbuy and isreceive flags, while
 * Sublist entries carry only a name and count. Nothing here links a sub item to its root.
 */
package com.zalrator.game.gmstore.bean;

import java.util.List;

/** Reply of /gm/zzlb: the sponsorship package page (赞助礼包). */
public class ZanZuBean {

    private int code;
    private String msg;
    private SponseData data;

    public SponseData getData() {
        return data;
    }

    /** 赞助礼包活动 */
    public static class SponseData {

        private String title;
        private String intro;
        private int hasgift;
        private String endtime;
        private int activityid;
        private List<Rootlist> rootlist;
        private List<Sublist> sublist;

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

        public List<Rootlist> getRootlist() {
            return rootlist;
        }

        public List<Sublist> getSublist() {
            return sublist;
        }

        /** 要购买的主礼包 */
        public static class Rootlist {

            private int goodsid;
            private String goodsname;
            private int goodsnum;
            /**
             * The price stays text, so it is used exactly as the reply gives it, not as a number.
             */
            private String price;
            private int isbuy;
            private int isreceive;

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

            public int getIsreceive() {
                return isreceive;
            }
        }

        /** 礼包里的一件物品 */
        public static class Sublist {

            /**
             * Same shape as GiftBean's goods but declared on its own, so changing one leaves the
             * other as it is.
             */
            private String goodsname;
            private int goodsnum;

            public String getGoodsname() {
                return goodsname;
            }

            public int getGoodsnum() {
                return goodsnum;
            }
        }
    }
}
