/*
 * Holds a gift reply: code and message, plus a title and a list of named goods with counts. Its
 * Goodslist is the base that FlzpPrizeBean and SponseGiftBean extend for their own goods, so
 * changing its fields changes all three.
 */
package com.zalrator.game.gmstore.bean;

import java.util.List;

/** Reply of /gm/free_gift and /gm/wxdc/reward: a gift's title and goods (code 1000 carries only a message). */
public class GiftBean {

    private int code;
    private String msg;
    private GiftData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public GiftData getData() {
        return data;
    }

    /** 礼包标题和物品 */
    public static class GiftData {

        private String title;
        private List<Goodslist> goodslist;

        public String getTitle() {
            return title;
        }

        public List<Goodslist> getGoodslist() {
            return goodslist;
        }

        /** 礼包里的一件物品 */
        public static class Goodslist {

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
