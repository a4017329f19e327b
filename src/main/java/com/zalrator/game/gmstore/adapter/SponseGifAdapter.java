package com.zalrator.game.gmstore.adapter;

import android.content.Context;

import com.zalrator.game.gmstore.bean.SponseGiftBean;

import java.util.List;

/** Grid of a claimed sponsorship gift's goods (name and count), shown in the gift popup. */
public class SponseGifAdapter extends GifAdapter {

    /**
     * Reuses GifAdapter's cell layout and its empty-list handling.
     */
    public SponseGifAdapter(Context context, List<SponseGiftBean.SponseGiftData.Goodslist> goodslist) {
        super(context, goodslist);
    }
}
