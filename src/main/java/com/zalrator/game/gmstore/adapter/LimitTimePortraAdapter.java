/*
 * Binds the packages of a LimitTimeData to grid cells and turns a tap on a cell's buy button into
 * a payment. goodslist() reaches into the data on every call, so a null data or inner data shows
 * as an empty grid. Each click builds an ELPayInfo from the tapped package and the role held by
 * ZalraTorManager, with acttype 1 and the activity id of the whole data, and hands it to
 * ELSdkManager.pay, which reports the outcome.
 */
package com.zalrator.game.gmstore.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalrator.game.frame.ELSdkManager;
import com.zalrator.game.frame.ZalraTorManager;
import com.zalrator.game.gmstore.bean.LimitTimeData;
import com.zalrator.game.model.ELPayInfo;
import com.zalrator.game.model.RoleInfos;
import com.zalrator.game.utils.ResourceIdUtil;

import java.util.List;

/** Grid of the limited-time packages: name, count, price and a buy button that pays for the package. */
public class LimitTimePortraAdapter extends BaseAdapter {

    private final Context mContext;
    private final LimitTimeData data;
    private final Typeface typeface;

    public LimitTimePortraAdapter(Context context, LimitTimeData data, Typeface typeface) {
        this.mContext = context;
        this.data = data;
        this.typeface = typeface;
    }

    /**
     * Looked up on each call instead of cached, so getCount and getView always see the list the
     * data holds at that moment.
     */
    private List<LimitTimeData.LimitTimeInfo.Goodslist> goodslist() {
        return data == null || data.getData() == null ? null : data.getData().getGoodslist();
    }

    @Override
    public int getCount() {
        List<LimitTimeData.LimitTimeInfo.Goodslist> list = goodslist();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return goodslist().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(ResourceIdUtil.getLayoutId(mContext, "ad_gm_item_limit_time"), parent, false);
        }
        // Final because the click listener captures it; each bind sets a new listener, so a
        // recycled cell pays for the package it now shows, not the one it showed before.
        final LimitTimeData.LimitTimeInfo.Goodslist goods = goodslist().get(position);
        TextView name = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_limit_name"));
        TextView num = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_limit_num"));
        TextView price = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_limit_price"));
        Button buy = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_limit_buy"));
        name.setTypeface(typeface);
        num.setTypeface(typeface);
        price.setTypeface(typeface);
        buy.setTypeface(typeface);
        name.setText(goods.getGoodsname());
        num.setText("x" + goods.getGoodsnum());
        price.setText("￥" + goods.getPrice());
        //已购买的礼包不能再买
        boolean bought = goods.getIsbuy() == 1;
        // An isbuy of 1 marks the package bought and disables the button; any other value,
        // including 0, leaves it buyable.
        buy.setText(bought ? "已购买" : "购买");
        buy.setEnabled(!bought);
        // The background is picked by drawable name, so both ad_gm_item_btn and ad_gm_item_btn_off
        // must exist in the resources.
        buy.setBackgroundResource(ResourceIdUtil.getDrawableId(mContext, bought ? "ad_gm_item_btn_off" : "ad_gm_item_btn"));
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay info is built at click time, so it uses the role the game has submitted
                // by then rather than the one present when the cell was bound.
                ELSdkManager.getInstace().pay(getPayinfo(goods));
            }
        });
        return convertView;
    }

    //限时礼包 获取支付的信息
    private ELPayInfo getPayinfo(LimitTimeData.LimitTimeInfo.Goodslist goods) {
        ELPayInfo payInfo = new ELPayInfo();
        RoleInfos roleInfos = ZalraTorManager.getGameRoleInfo();
        payInfo.setServer_id(roleInfos.getServer_id());
        // The price string is parsed for the amount, so "6" gives 6.0f, while the label above
        // shows the same string after a currency sign.
        payInfo.setAmount(Float.parseFloat(goods.getPrice()));
        payInfo.setRole_id(roleInfos.getRole_id());
        payInfo.setRole_name(roleInfos.getRole_name());
        payInfo.setServer_name(roleInfos.getServer_name());
        payInfo.setRole_balance(roleInfos.getRole_balance());
        payInfo.setRole_level(roleInfos.getRole_level());
        payInfo.setVip_level(roleInfos.getVip_level());
        payInfo.setParty_name(roleInfos.getParty_name());
        // The game-side order id is the current time in milliseconds, written as text.
        payInfo.setCp_orderid(String.valueOf(System.currentTimeMillis()));
        payInfo.setGoods_id(String.valueOf(goods.getGoodsid()));
        payInfo.setGoods_name(goods.getGoodsname());
        payInfo.setGoods_num(String.valueOf(goods.getGoodsnum()));
        // The description repeats the goods name, and activityid comes from the package list as a
        // whole rather than from the tapped item.
        payInfo.setGoods_desc(goods.getGoodsname());
        payInfo.setChl_uid(roleInfos.getChl_uid());
        payInfo.setActtype(1);
        payInfo.setActivityid(String.valueOf(data.getData().getActivityid()));
        return payInfo;
    }
}
