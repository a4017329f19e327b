/*
 * Shows a prize list as a grid in a popup centred over a given view. The constructor inflates the
 * layout, finds the grid and close icon, and sets size and touch behaviour. show then fills the
 * grid from the bean's goods list and displays the window, and the close icon dismisses it.
 */
package com.zalrator.game.gmstore.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalrator.game.gmstore.adapter.FlzpPrizePropPortraAdapter;
import com.zalrator.game.gmstore.bean.FlzpPrizeBean;
import com.zalrator.game.utils.ResourceIdUtil;

public class TurntablePrizePopup extends PopupWindow {

    private Context mContext;
    private IPopuWindowListener mOnClickListener;


    public TurntablePrizePopup(final Context context, int width, int height) {
        super(context);
        mContext=context;
        //加载Popup的xml布局文件
        View windowFV = LayoutInflater.from(mContext).inflate(ResourceIdUtil.getLayoutId(mContext, "ad_gm_turntable_prize_popup"), null);

        // Kept in a field so that each call to show can attach a fresh adapter.
        gridView=windowFV.findViewById(ResourceIdUtil.getViewId(mContext,"propGridView"));



        //为按钮绑定事件
         ImageView g_Close=windowFV.findViewById(ResourceIdUtil.getViewId(mContext,"prop_close"));


        setContentView(windowFV);
        setWidth(width);
        setHeight(height);
        // The popup is not focusable but is outside-touchable, so a tap outside it can close it
        // without the popup taking key focus.
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());


        g_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

    }


    public void show(final View v, FlzpPrizeBean bean) {
        setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // When there is no data, the method returns before any adapter is built, so the popup
        // never appears.
        if (bean.getData() == null) return;
        mAdapter = new FlzpPrizePropPortraAdapter(bean.getData().getGoodslist(), mContext);
        gridView.setAdapter(mAdapter);

        // The view only anchors the window to its parent; Gravity.CENTER with zero offsets centres
        // the popup.
        this.showAtLocation(v, Gravity.CENTER, 0, 0);

    }



    private void initUI() {

    }
    //GridView动态刷新的adapter
    FlzpPrizePropPortraAdapter mAdapter;

    //奖品数据
    FlzpPrizeBean mPizeBean;
    //GridView 内容
    GridView gridView;

    //监听内部点击事件
    public interface IPopuWindowListener {
        void dispose();
    }
}
