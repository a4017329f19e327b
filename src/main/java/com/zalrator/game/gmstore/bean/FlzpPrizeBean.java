package com.zalrator.game.gmstore.bean;

import java.util.List;

/** Prizes of the turntable shown by TurntablePrizePopup: data {goodslist:[{goodsname, goodsnum}]}. */
public class FlzpPrizeBean {

    private FlzpPrizeData data;

    public FlzpPrizeData getData() {
        return data;
    }

    /** 奖品列表 */
    public static class FlzpPrizeData {

        /**
         * Its items inherit goodsname and goodsnum from GiftBean's Goodslist, so renaming those
         * renames these too.
         */
        private List<Goodslist> goodslist;

        public List<Goodslist> getGoodslist() {
            return goodslist;
        }

        /** 一件奖品（名称、数量同 GiftBean 的物品） */
        public static class Goodslist extends GiftBean.GiftData.Goodslist {
        }
    }
}
