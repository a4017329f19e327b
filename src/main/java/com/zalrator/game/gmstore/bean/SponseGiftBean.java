package com.zalrator.game.gmstore.bean;

import java.util.List;

/** Reply of /gm/sponsor_gift: the claimed sponsorship gift's title and goods (a second claim gets code 1000). */
public class SponseGiftBean {

    private int code;
    private String msg;
    private SponseGiftData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SponseGiftData getData() {
        return data;
    }

    /** 赞助礼包标题和物品 */
    public static class SponseGiftData {

        private String title;
        /**
         * Items inherit GiftBean's Goodslist, so code that lists gift goods can take these as that
         * type.
         */
        private List<Goodslist> goodslist;

        public String getTitle() {
            return title;
        }

        public List<Goodslist> getGoodslist() {
            return goodslist;
        }

        /** 礼包里的一件物品（名称、数量同 GiftBean 的物品） */
        public static class Goodslist extends GiftBean.GiftData.Goodslist {
        }
    }
}
