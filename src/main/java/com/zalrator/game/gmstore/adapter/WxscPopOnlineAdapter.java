/*
 * Draws one row per RewardBean, labelled by rowText. The row's status sets the claim button's
 * text, enabled state and background. Only a status-1 row has an enabled button, so a click
 * reaches the listener only for a reward that can be claimed. The listener gets the row position,
 * which indexes the list passed in at construction.
 */
package com.zalrator.game.gmstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalrator.game.gmstore.dao.WxscOnlineBean;
import com.zalrator.game.utils.ResourceIdUtil;

import java.util.List;

/** List of the online-time rewards: minutes needed, clicks given and a claim button for a reached one. */
public class WxscPopOnlineAdapter extends BaseAdapter {

    /** 点击领取第 position 档奖励 */
    public interface onItemOnclikc {
        void onItemClick(int position);
    }

    private final Context mContext;
    private final List<WxscOnlineBean.DataBean.RewardBean> list;
    private final onItemOnclikc listener;

    public WxscPopOnlineAdapter(Context context, List<WxscOnlineBean.DataBean.RewardBean> list, onItemOnclikc listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getView or getItem for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every label, state and click listener below is set again on each
        // call; skipping one would leave the value of the row the view showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(ResourceIdUtil.getLayoutId(mContext, "ad_gm_item_wxdc_reward"), parent, false);
        }
        WxscOnlineBean.DataBean.RewardBean item = list.get(position);
        TextView text = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_reward_text"));
        Button claim = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_reward_claim"));
        text.setText(rowText(item));
        //status 0 未达成，1 可领取，2 已领取
        int status = item.getStatus();
        claim.setText(status == 2 ? "已领取" : status == 1 ? "领取" : "未达成");
        // Any status but 1, including values outside 0 to 2, leaves the button disabled, and the
        // text falls back to 未达成 for those.
        claim.setEnabled(status == 1);
        claim.setBackgroundResource(ResourceIdUtil.getDrawableId(mContext, status == 1 ? "ad_gm_item_btn" : "ad_gm_item_btn_off"));
        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return convertView;
    }

    protected String rowText(WxscOnlineBean.DataBean.RewardBean item) {
        // Example: val 30 and num 5 give 在线30分钟，获得5次点击.
        return "在线" + item.getVal() + "分钟，获得" + item.getNum() + "次点击";
    }
}
