/*
 * Adapts the sub-items of the sponsorship package from ZanZuBean to grid cells, using the same
 * cell layout and view names as GifAdapter but applying the typeface passed in to both text views.
 * A null list shows as an empty grid.
 */
package com.zalrator.game.gmstore.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrator.game.gmstore.bean.ZanZuBean;
import com.zalrator.game.utils.ResourceIdUtil;

import java.util.List;

/** Grid of the goods inside the sponsorship package (name and count), in the store's font. */
public class SponseItemAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ZanZuBean.SponseData.Sublist> sublist;
    private final Typeface typeface;

    public SponseItemAdapter(Context context, List<ZanZuBean.SponseData.Sublist> sublist, Typeface typeface) {
        this.mContext = context;
        this.sublist = sublist;
        this.typeface = typeface;
    }

    @Override
    public int getCount() {
        return sublist == null ? 0 : sublist.size();
    }

    @Override
    public Object getItem(int position) {
        return sublist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell handed back by the grid is reused; the typeface and both texts are set on every
        // bind, so a recycled cell keeps nothing of its old contents.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(ResourceIdUtil.getLayoutId(mContext, "ad_gm_item_gift_goods"), parent, false);
        }
        ZanZuBean.SponseData.Sublist goods = sublist.get(position);
        TextView name = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_goods_name"));
        TextView num = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_goods_num"));
        name.setTypeface(typeface);
        num.setTypeface(typeface);
        name.setText(goods.getGoodsname());
        // Counts are prefixed with "x", so a goodsnum of 3 reads "x3".
        num.setText("x" + goods.getGoodsnum());
        return convertView;
    }
}
