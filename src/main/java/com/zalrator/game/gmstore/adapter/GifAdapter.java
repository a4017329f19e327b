/*
 * Adapts a list of gift goods to grid cells for the gift popups. It accepts any list whose
 * elements extend GiftBean.GiftData.Goodslist, which lets the sponsorship and turntable adapters
 * pass their own goods lists unchanged; a null list shows as an empty grid.
 */
package com.zalrator.game.gmstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrator.game.gmstore.bean.GiftBean;
import com.zalrator.game.utils.ResourceIdUtil;

import java.util.List;

/** Grid of a gift's goods (name and count), shown in the gift popups. */
public class GifAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<? extends GiftBean.GiftData.Goodslist> goodslist;

    public GifAdapter(Context context, List<? extends GiftBean.GiftData.Goodslist> goodslist) {
        this.mContext = context;
        this.goodslist = goodslist;
    }

    @Override
    public int getCount() {
        return goodslist == null ? 0 : goodslist.size();
    }

    @Override
    public Object getItem(int position) {
        return goodslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; both text views are rewritten below, so no text from
        // its previous position remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(ResourceIdUtil.getLayoutId(mContext, "ad_gm_item_gift_goods"), parent, false);
        }
        GiftBean.GiftData.Goodslist goods = goodslist.get(position);
        TextView name = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_goods_name"));
        TextView num = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_goods_num"));
        name.setText(goods.getGoodsname());
        // The count is shown with an "x" prefix, so a goodsnum of 5 reads "x5".
        num.setText("x" + goods.getGoodsnum());
        return convertView;
    }
}
