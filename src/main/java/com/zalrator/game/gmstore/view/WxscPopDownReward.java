/*
 * Builds a popup 300 dp wide and fills its title and gift grid from the server's reward reply. The
 * constructor inflates the layout, wires the close button and sends the reward request at once, so
 * the request goes out even if the popup is never shown. The reply arrives on the main looper. It
 * either fills the title and grid or puts the server's message in the title. Closing dismisses the
 * popup and then tells the listener. Nothing in the class cancels a pending request.
 */
package com.zalrator.game.gmstore.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrator.game.gmstore.adapter.GifAdapter;
import com.zalrator.game.gmstore.bean.GiftBean;
import com.zalrator.game.gmstore.utils.DensityTool;
import com.zalrator.game.sdk.utils.LogUtil;
import com.zalrator.game.sdkrequest.SdkRequest;
import com.zalrator.game.utils.ResourceIdUtil;

import java.util.HashMap;
import java.util.Map;

/** Reward popup of the infinite-click combo: asks the server for the reward of the taps and shows it (连击奖励弹窗). */
public class WxscPopDownReward extends PopupWindow {

    /**
     * Kept because the adapter is built in the reply callback, which runs after the constructor
     * has returned.
     */
    Context mContx;
    TextView title;
    GridView gridView;
    private WxscPopRewardListener mListener;

    //关闭奖励弹窗的监听
    public interface WxscPopRewardListener {
        /**
         * In this class only the close button's click calls it, after the popup is already
         * dismissed.
         */
        void onSuccessRewardColse();
    }

    public WxscPopDownReward(Context context, int activityId, int doubleHit, int clickId, WxscPopRewardListener listener) {
        mContx = context;
        mListener = listener;
        View popview = LayoutInflater.from(context).inflate(ResourceIdUtil.getLayoutId(context, "ad_gm_prop_wxdc_reward"), null);
        setContentView(popview);
        title = popview.findViewById(ResourceIdUtil.getViewId(context, "reward_title"));
        gridView = popview.findViewById(ResourceIdUtil.getViewId(context, "reward_grid"));
        Button close = popview.findViewById(ResourceIdUtil.getViewId(context, "reward_close"));

        // Height wraps the content, so the popup grows once the reply fills the grid.
        setWidth(DensityTool.dp2px(context, 300));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With neither flag set, a touch outside does not dismiss the popup, so the close button
        // or a caller's dismiss() closes it.
        setFocusable(false);
        setOutsideTouchable(false);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the listener runs with the popup already closed.
                dismiss();
                if (mListener != null)
                    mListener.onSuccessRewardColse();
            }
        });

        // Only the combo values go here; SdkRequest adds the common fields, and any key repeated
        // here replaces the common one.
        Map<String, String> fields = new HashMap<>();
        fields.put("activity_id", String.valueOf(activityId));
        fields.put("double_hit", String.valueOf(doubleHit));
        fields.put("click_id", String.valueOf(clickId));
        SdkRequest.post("/gm/wxdc/reward", fields, GiftBean.class, new SdkRequest.Callback<GiftBean>() {
            @Override
            public void onReply(int code, String msg, GiftBean bean) {
                // A failed request arrives with code -1 and a null bean, so it takes the else
                // branch and the title shows the exception message.
                if (code == 1 && bean != null && bean.getData() != null) {
                    title.setText(bean.getData().getTitle());
                    gridView.setAdapter(new GifAdapter(mContx, bean.getData().getGoodslist()));
                } else {
                    //没有奖励时显示服务器的提示
                    LogUtil.d("/gm/wxdc/reward code " + code + " msg " + msg);
                    // msg is the empty string when the reply had no msg field.
                    title.setText(msg);
                }
            }
        });
    }
}
