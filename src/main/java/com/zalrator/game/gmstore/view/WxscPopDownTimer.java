/*
 * Plays a six-second countdown in a popup by swapping an image's background once per second. The
 * timer starts in the constructor, and each tick maps the whole seconds left to one of six
 * drawables. In the last second it shows the final frame, makes the window outside-touchable and
 * reports false to the listener. The timer is cancelled when it finishes or when the popup is
 * dismissed earlier.
 */
package com.zalrator.game.gmstore.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalrator.game.utils.ResourceIdUtil;

//倒计时弹窗
public class WxscPopDownTimer extends PopupWindow {

    Context mContx;
    int width;
    int height;
    ImageView imgView;
    private IPopuWindowListener mOnClickListener;
    //这个是弹出窗口的点击监听接口
    public interface IPopuWindowListener {
        void dispose(boolean result);
    }

    public WxscPopDownTimer(Context context, int wid, int hig,IPopuWindowListener onclicklistener) {
        mContx=context;
        width=wid;
        height=hig;
        // Must be non-null, since the last-second tick calls it without a check.
        mOnClickListener=onclicklistener;
        View popDown = LayoutInflater.from(context).inflate(ResourceIdUtil.getLayoutId(context, "ad_gm_prop_wxdc_djs"), null);
        setContentView(popDown);
        imgView=popDown.findViewById(ResourceIdUtil.getViewId(context,"wxsc_img_djs"));

        setWidth(width);
        setHeight(height);
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
        // Field initialisers run before this constructor body, so the timer already exists here.
        timer.start();
    }
    /**
     * The 1 ms interval gives many ticks per frame, and millisUntilFinished/1000 picks the frame.
     * For example, 3500 ms left gives 3 and shows gm_store_wxsc_2, while a 6 on a very first tick
     * matches no case.
     */
    CountDownTimer timer = new CountDownTimer(6000, 1) {
        @Override
        public void onTick(long millisUntilFinished) {
            switch ((int) (millisUntilFinished / 1000)) {
                case 5:
                    imgView.setBackgroundResource(ResourceIdUtil.getDrawableId(mContx,"gm_store_wxsc_0"));
                    break;
                case 4:
                    imgView.setBackgroundResource(ResourceIdUtil.getDrawableId(mContx,"gm_store_wxsc_1"));
                    break;
                case 3:
                    imgView.setBackgroundResource(ResourceIdUtil.getDrawableId(mContx,"gm_store_wxsc_2"));
                    break;
                case 2:
                    imgView.setBackgroundResource(ResourceIdUtil.getDrawableId(mContx,"gm_store_wxsc_3"));
                    break;
                case 1:
                    imgView.setBackgroundResource(ResourceIdUtil.getDrawableId(mContx,"gm_store_wxsc_4"));
                    break;
                case 0:
                    // The last second has many ticks; only its first one tells the listener.
                    if (!isOutsideTouchable()) {
                        imgView.setBackgroundResource(ResourceIdUtil.getDrawableId(mContx,"gm_store_wxsc_5"));
                        // The constructor set this to false, so it doubles as the flag that blocks
                        // repeat calls during this second.
                        setOutsideTouchable(true);
                        mOnClickListener.dispose(false);
                    }
                    break;
            }
        }
        @Override
        public void onFinish() {
            timer.cancel();
            dismiss();
        }
    };

    @Override
    public void dismiss() {
        // Cancelling here stops later ticks from touching the image once the popup has been closed
        // early.
        timer.cancel();
        super.dismiss();
    }
}
