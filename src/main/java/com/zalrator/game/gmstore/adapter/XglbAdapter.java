/*
 * Draws one row per purchase-limit package: name with count, description, price and a buy button.
 * Every row's button reports only its position to the listener. Buying is left to whoever
 * implements XGLBItemPayListener, and the position indexes the list passed in at construction.
 */
package com.zalrator.game.gmstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalrator.game.gmstore.dao.XglbBean;
import com.zalrator.game.utils.ResourceIdUtil;

import java.util.List;

/** List of the purchase-limit packages: name, description, price and a buy button that tells the listener. */
public class XglbAdapter extends BaseAdapter {

    /** 点击购买第 position 个礼包 */
    public interface XGLBItemPayListener {
        void onSuccessXGLBItem(int position);
    }

    private final Context mContext;
    private final List<XglbBean.DataBean.ActivityListBean> list;
    private final XGLBItemPayListener listener;

    public XglbAdapter(Context context, List<XglbBean.DataBean.ActivityListBean> list, XGLBItemPayListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getView and getItem are never asked for one.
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
        // A recycled row keeps its old text and listener, so all four views are filled again below
        // on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(ResourceIdUtil.getLayoutId(mContext, "ad_gm_item_xglb"), parent, false);
        }
        XglbBean.DataBean.ActivityListBean item = list.get(position);
        TextView name = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_xglb_name"));
        TextView desc = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_xglb_desc"));
        TextView price = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_xglb_price"));
        Button buy = convertView.findViewById(ResourceIdUtil.getViewId(mContext, "item_xglb_buy"));
        // Example: root_goods_name Gold and root_goods_num 3 show as Gold x3; a null name shows as
        // null x3.
        name.setText(item.getRoot_goods_name() + " x" + item.getRoot_goods_num());
        desc.setText(item.getRoot_goods_desc());
        // The price is text from the reply and is shown unchanged after the yuan sign, so 6.00
        // shows as ￥6.00.
        price.setText("￥" + item.getPrice());
        // A new listener per bind replaces the recycled view's old one, so a click reports this
        // row's position rather than the earlier row's.
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuccessXGLBItem(position);
            }
        });
        return convertView;
    }
}
