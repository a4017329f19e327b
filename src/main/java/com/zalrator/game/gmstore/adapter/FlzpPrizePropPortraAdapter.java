package com.zalrator.game.gmstore.adapter;

import android.content.Context;

import com.zalrator.game.gmstore.bean.FlzpPrizeBean;

import java.util.List;

/** Grid of the turntable's prizes (name and count), shown in TurntablePrizePopup. */
public class FlzpPrizePropPortraAdapter extends GifAdapter {

    /**
     * Reuses GifAdapter's cell layout and its empty-list handling.
     */
    public FlzpPrizePropPortraAdapter(List<FlzpPrizeBean.FlzpPrizeData.Goodslist> goodslist, Context context) {
        super(context, goodslist);
    }
}
