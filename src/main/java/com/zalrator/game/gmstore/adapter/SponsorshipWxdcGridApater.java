/*
 * Adapts the infinite-click show items to grid cells, each with a name, a count and a background
 * chosen by the item's click flag. getView binds only text and background, so the cells carry no
 * tap behaviour of their own.
 */
package com.zalrator.game.gmstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrator.game.gmstore.dao.WxdcGridItemBean;
import com.zalrator.game.utils.ResourceIdUtil;

import java.util.List;

/** Grid of the infinite-click items; items that can be tapped (click 1) get a gold cell, the others a grey one. */
public class SponsorshipWxdcGridApater extends BaseAdapter {

    private final Context mContext;
    private final List<WxdcGridItemBean.DataBean.ShowBean> show;

    public SponsorshipWxdcGridApater(Context context, List<WxdcGridItemBean.DataBean.ShowBean> show) {
        this.mContext = context;
        this.show = show;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid stays empty until a list is supplied.
        return show == null ? 0 : show.size();
    }

    @Override
    public Object getItem(int position) {
        return show.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //格子不设点击监听，点击由 CustomGridView 的触摸监听处理
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(ResourceIdUtil.getLayoutId(mContext, "ad_gm_item_wxdc_grid"), parent, false);
        }
        WxdcGridItemBean.DataBean.ShowBean item = show.get(position);
        TextView name = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_wxdc_name"));
        TextView num = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_wxdc_num"));
        name.setText(item.getGoodsname());
        num.setText("x" + item.getGoodsnum());
        // Only a click of exactly 1 gets the on cell; 0 or any other value gets the off one. The
        // background is set on every bind, so a recycled cell cannot keep the state of the item it
        // showed before.
        convertView.setBackgroundResource(ResourceIdUtil.getDrawableId(mContext,
                item.getClick() == 1 ? "ad_gm_item_cell_on" : "ad_gm_item_cell_off"));
        return convertView;
    }
}
