/*
 * Manages one floating ball window placed through the activity's WindowManager. initFloatView
 * inflates the layout, wires the listeners and builds the layout params. After that, showFloatView
 * adds or unhides the window, hideFloatView hides it and removeFloatView detaches it. Dragging
 * moves the window, and on release it snaps to the nearer side edge. Two seconds later, if the
 * ball is still shown and attached, it turns half transparent and slides two thirds of its width
 * off screen. The flags isAddFloat, isShow and isTucked are shared by the touch handler, the
 * delayed runnable and the animator, so late callbacks skip a ball that is gone.
 */
package com.zalrator.game.sdk.manage;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrator.game.sdk.bean.InitBean;
import com.zalrator.game.sdk.utils.DeviceUtils;
import com.zalrator.game.sdk.utils.LogUtil;
import com.zalrator.game.utils.ResourceIdUtil;

public class FloatManage {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static FloatManage floatManage;

    private View floatView;  //悬浮球view
    private ImageView img_float;
    private LinearLayout item_lay; //悬浮球UI
    private LinearLayout float_item_user_lay; //悬浮球用户中心
    private LinearLayout float_item_gift_lay; //悬浮球礼包中心
    private LinearLayout float_item_server_lay; //悬浮球客服中心
    private LinearLayout float_item_close_lay; //悬浮球关闭按钮
    private LinearLayout float_item_custuser; //悬浮球切换账号
    private ImageView float_item_id;

    private View news_view_right,news_view_left; //悬浮球新消息提醒

    private WindowManager.LayoutParams floatLayoutParams;

    private WindowManager mWindowManager;

    private boolean isTucked; //悬浮球是否处于半隐藏状态，true表示已收缩到边缘
    private Activity mActivity;
    private boolean isShowNewsView;
    /**
     * When false, showFloatView returns without doing anything; only setFloatViewIsShow changes
     * it.
     */
    private boolean floatViewIsShow = true;
    /**
     * True while floatView is attached to mWindowManager; it stops showFloatView adding the view
     * twice and removeFloatView removing a view that was never added.
     */
    private boolean isAddFloat;
    /**
     * True from showFloatView until hideFloatView or removeFloatView; the delayed tuck checks it
     * before running.
     */
    private boolean isShow;

    private int direction = 1; //方向，0表示靠右展示，1表示靠左展示

    private Handler alphaHandler = new Handler(Looper.getMainLooper());
    /**
     * The single pending tuck task, kept so a new touch or a new show can cancel it.
     */
    private Runnable alphaRunnable;

    private FloatManage(){

    }

    public static FloatManage getInstance(){
        if (floatManage == null){
            floatManage = new FloatManage();
        }
        return floatManage;
    }

    /**
     * Must run before showFloatView, since it creates floatView and, through addFloatView,
     * mWindowManager and floatLayoutParams; showFloatView ignores the call while any of these is
     * null.
     */
    public void initFloatView(Activity activity){
        LogUtil.d("初始化悬浮球");
        mActivity = activity;
        floatView = LayoutInflater.from(activity).inflate(ResourceIdUtil.getLayoutId(activity,"float_layout"),null,false);
        news_view_right = floatView.findViewById(ResourceIdUtil.getViewId(activity,"news_view_right"));
        news_view_left = floatView.findViewById(ResourceIdUtil.getViewId(activity,"news_view_left"));
        img_float = floatView.findViewById(ResourceIdUtil.getViewId(activity,"iv_float"));
        item_lay = floatView.findViewById(ResourceIdUtil.getViewId(activity,"item_lay"));
        float_item_user_lay = floatView.findViewById(ResourceIdUtil.getViewId(activity,"float_item_user_lay"));
        float_item_gift_lay = floatView.findViewById(ResourceIdUtil.getViewId(activity,"float_item_gift_lay"));
        float_item_server_lay = floatView.findViewById(ResourceIdUtil.getViewId(activity,"float_item_server_lay"));
        float_item_close_lay = floatView.findViewById(ResourceIdUtil.getViewId(activity,"float_item_close_lay"));
        float_item_custuser = floatView.findViewById(ResourceIdUtil.getViewId(activity,"float_item_custuser"));
        float_item_id = floatView.findViewById(ResourceIdUtil.getViewId(activity,"float_item_id"));
        // addRuleByView casts the layout params, so news_view_right must sit directly in a
        // RelativeLayout in float_layout.
        addRuleByView(news_view_right,RelativeLayout.RIGHT_OF,ResourceIdUtil.getViewId(activity,"iv_float"));
        floatView.setOnTouchListener(onTouchListener);
        floatView.setOnClickListener(onClickListener);

        // The menu starts collapsed; only a tap on the ball opens it.
        item_lay.setVisibility(View.GONE);
        // This replaces onClickListener set two lines above, because a view keeps only its last
        // click listener. A tap on the ball therefore runs onclick, not onClickListener's slide-out.
        floatView.setOnClickListener(onclick);
        float_item_id.setOnClickListener(onclick);
        float_item_gift_lay.setOnClickListener(onclick);
        float_item_server_lay.setOnClickListener(onclick);
        float_item_custuser.setOnClickListener(onclick);
        float_item_user_lay.setOnClickListener(onclick);
        float_item_close_lay.setOnClickListener(onclick);
        hideSystemUI(floatView);
        addFloatView();
    }

    /**
     * The flags are applied only on API 19 and above; earlier versions leave the view unchanged.
     */
    public  void hideSystemUI(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式，隐藏导航栏和状态栏
            view.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
    }

    public void setShowNewsView(boolean showNewsView) {
        isShowNewsView = showNewsView;
    }

    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Branches are chosen by view id, so each clickable view needs its own id in the
            // layout for the right branch to run.
            if (view.getId() == floatView.getId() ) // 展开悬浮球菜单
                item_lay.setVisibility(View.VISIBLE);
            else if (view.getId() == float_item_id.getId()) //点击收缩悬浮球
                item_lay.setVisibility(View.GONE);
            else if (view.getId() == float_item_user_lay.getId()){ //点击用户中心
                // The user, gift, service, close and switch-account entries all just hide the ball
                // in this listener.
                hideFloatView();
            }else if (view.getId() == float_item_gift_lay.getId()){ //点击礼包中心
                hideFloatView();
            }else if (view.getId() == float_item_server_lay.getId()){ //点击客服中心
                hideFloatView();
            }else if (view.getId() == float_item_close_lay.getId()){ //关闭悬浮球

                hideFloatView();
            }else if (view.getId() == float_item_custuser.getId()){ //切换账号
                        hideFloatView();
            }
        }
    };

    /**
     * 悬浮球移动事件监听
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches are ignored until initFloatView has built the window manager and the params.
            if (mWindowManager == null || floatLayoutParams == null || floatView == null) {
                return false;
            }
            int x = (int) event.getRawX();  // 获取手指在屏幕上的坐标
            int y = (int) event.getRawY();
            // Every touch event restores the iv_float drawable, which replaces the edge image set
            // when the ball was tucked.
            img_float.setImageResource(ResourceIdUtil.getDrawableId(mActivity,"iv_float"));
            LogUtil.d("当前手指移动的坐标为 x = " + x + "  y = " + y);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch cancels a pending tuck, so the ball does not fade or slide while
                    // the user holds it.
                    if (alphaRunnable != null){
                        alphaHandler.removeCallbacks(alphaRunnable);
                        alphaRunnable = null;
                    }
                    floatLayoutParams.alpha = 1;// 不透明
                    break;
                case MotionEvent.ACTION_MOVE:
                    //更新浮动窗口位置参数
                    floatLayoutParams.x = x - floatView.getWidth() /2 - 55; //相对于屏幕左侧的x坐标值（以像素为单位）
                    floatLayoutParams.y = y - DeviceUtils.getHeightPixels() / 2;//相对于屏幕垂直中心的Y坐标值（以像素为单位）
                    break;
                case MotionEvent.ACTION_UP:
                    // 松手后吸附到最近的屏幕边缘
                    // The snap brings a tucked ball fully back on screen.
                    isTucked = false;
                    // For a 1080 px wide screen the split is at 485. A release at x 400 snaps left
                    // to x 0 with direction 1; otherwise a 120 px ball goes to 1080-120-55=905
                    // with direction 0.
                    if (x <= DeviceUtils.getWidthPixels() / 2 - 55){
                        floatLayoutParams.x = 0;
                        floatLayoutParams.y = y - DeviceUtils.getHeightPixels() / 2;
                        // The badge goes on the side away from the edge: a left-snapped ball shows
                        // the right badge.
                        if (isShowNewsView) {
                            news_view_right.setVisibility(View.VISIBLE);
                            news_view_left.setVisibility(View.GONE);
                        }
                        direction = 1;
                    }else {
                        floatLayoutParams.x = DeviceUtils.getWidthPixels() - floatView.getWidth() - 55;
                        floatLayoutParams.y = y - DeviceUtils.getHeightPixels() / 2;
                        if (isShowNewsView) {
                            news_view_right.setVisibility(View.GONE);
                            news_view_left.setVisibility(View.VISIBLE);
                        }
                        direction = 0;
                    }
                    delayedSetFloatViewAplah(direction);
                    break;
            }
            LogUtil.d("悬浮窗坐标 x = " + floatLayoutParams.x + " y = " + floatLayoutParams.y);
            // Runs for every action, including ACTION_DOWN, so the alpha reset to 1 takes effect
            // at once.
            mWindowManager.updateViewLayout(floatView, floatLayoutParams);  //刷新显示
            // Returning false lets the view's own touch handling run, so a tap still reaches the
            // click listener.
            return false;
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (isTucked){
                moveFloatViewAnimation(direction,true);
            }else {
                alphaHandler.removeCallbacks(alphaRunnable);
                isShowNewsView = false;
            }
        }
    };


    /**
     * Only prepares the window params; the view is added later by showFloatView, so isAddFloat
     * starts false and y -200 places the ball 200 px above centre at the left edge.
     */
    private void addFloatView(){

        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        floatLayoutParams = new WindowManager.LayoutParams();
        floatLayoutParams.format = PixelFormat.RGBA_8888; //背景透明
        floatLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;  //悬浮窗坐标以屏幕左侧垂直居中为起点

        // Picks the window type by API level: TYPE_TOAST only on API 23, TYPE_APPLICATION on 24
        // and above, where TYPE_SYSTEM_ALERT needs an overlay permission that the user grants, and
        // TYPE_SYSTEM_ALERT on the rest.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }else {
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }


        // NOT_FOCUSABLE leaves key input with the window behind; NO_LIMITS lets the window extend
        // past the screen edge, which the tuck needs when x goes negative or beyond the right
        // edge.
        floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayoutParams.y = -200;
        direction = 1;
        isTucked = false;
        isAddFloat = false;
    }

    /**
     * Each call removes an earlier pending runnable before posting its own, so one tuck is pending
     * at most.
     */
    private void delayedSetFloatViewAplah(int direction) {
        alphaHandler.removeCallbacks(alphaRunnable);
        alphaRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the fade if the ball was hidden or removed during the 2 s delay, or is
                // tucked already.
                if (!isAddFloat || !isShow || isTucked){
                    return;
                }
                // updateViewLayout throws IllegalArgumentException for a view that is not
                // attached; catching it skips the tuck for that case.
                try {
                    // Half transparency stays until the next ACTION_DOWN sets alpha back to 1.
                    floatLayoutParams.alpha = 0.5f;
                    if (mWindowManager != null && floatView != null) {
                        mWindowManager.updateViewLayout(floatView, floatLayoutParams);
                    }
                    //动画移动
                    moveFloatViewAnimation(direction,false);
                }catch (IllegalArgumentException e){
                }
            }
        };
        // The tuck starts 2000 ms after the last release or show.
        alphaHandler.postDelayed(alphaRunnable,2000);
    }

    /**
     * 展示悬浮球
     */
    public void showFloatView(){
        // If the init data says visible_float is 0, the ball never shows; if that data is null,
        // the ball is shown.
        if (InitBean.getInstance().getData() != null && InitBean.getInstance().getData().getVisible_float() == 0){//0：不显示
            return;
        }
        if (!floatViewIsShow) return;
        if (floatView != null && mWindowManager != null && floatLayoutParams != null) {
            isShow = true;
            // When isShowNewsView is true, the badges keep whatever visibility the last snap gave
            // them.
            if (!isShowNewsView) {
                news_view_right.setVisibility(View.GONE);
                news_view_left.setVisibility(View.GONE);
            }
            // Adding the same view twice to a WindowManager throws, so later shows only make the
            // attached view visible again.
            if (!isAddFloat){
                mWindowManager.addView(floatView,floatLayoutParams);
                isAddFloat = true;
            }else {
                floatView.setVisibility(View.VISIBLE);
            }
            //延迟后变为半透明并移动到边缘
            delayedSetFloatViewAplah(direction);


        }
    }

    /**
     * The window stays attached and isAddFloat stays true; a pending tuck sees isShow false and
     * skips.
     */
    public void hideFloatView(){
        if (floatView != null){
            isShow = false;
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the view is attached; a later showFloatView adds it again with the same
     * params, so the last position is kept.
     */
    public void removeFloatView(){
        if (mWindowManager != null ) {
            if (isAddFloat){
                isShow = false;
                isAddFloat = false;
                mWindowManager.removeView(floatView);
            }
        }
    }


    public void setFloatViewIsShow(boolean floatViewIsShow) {
        this.floatViewIsShow = floatViewIsShow;
    }
    /**
     * The view's params must be non-null RelativeLayout.LayoutParams or the cast fails; a
     * targetViewId of 0 adds the rule with no anchor view.
     */
    public RelativeLayout.LayoutParams addRuleByView(View view, int rule, int targetViewId) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (targetViewId != 0) {
            params.addRule(rule, targetViewId);
        } else {
            params.addRule(rule);
        }
        view.setLayoutParams(params);
        LogUtil.d("layoutParams =" + params);
        return params;
    }


    private void moveFloatViewAnimation(final int direction, boolean isOutAnim){
        // isTucked changes when the slide starts, not when it ends, so the delayed tuck skips a
        // ball that is already sliding off.
        isTucked = !isOutAnim;
        int startX = floatLayoutParams.x;
        final int endX;
        if (isOutAnim){ //从不完全隐藏变成完全展示
            if (direction == 0){
                // The shift is width*2/3 in integer math; with width 120 it is 80, so tucking on
                // the right moves x from 905 to 985, on the left from 0 to -80, and sliding out
                // reverses this.
                endX = floatLayoutParams.x - floatView.getWidth() * 2 / 3;
            }else {
                endX = floatLayoutParams.x + floatView.getWidth() * 2/ 3;
            }
        }else { //从完全展示变成不完全隐藏
            if (direction == 0){
                endX = floatLayoutParams.x + floatView.getWidth() *2/ 3;
            }else {
                endX = floatLayoutParams.x - floatView.getWidth() * 2/ 3;
            }
        }
        LogUtil.d("direction = " + direction + "  startX = " + startX + "  endX = " + endX + "  isShow = " + isOutAnim + "  floatView.getWidth() = " + floatView.getWidth() +  "   floatView.getWidth() * 2 / 3 = " + floatView.getWidth() * 2 / 3);
        ValueAnimator animator = ValueAnimator.ofInt(startX,endX);
        // The slide lasts 500 ms and updates the window layout on each frame.
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // A ball removed during the slide is no longer in the window manager.
                if (!isAddFloat) {
                    return;
                }
                int pos = (int) animator.getAnimatedValue();
                floatLayoutParams.x = pos;
                mWindowManager.updateViewLayout(floatView, floatLayoutParams);  //刷新显示
                // Only the tuck swaps in the edge drawable, and only once the animated value has
                // reached endX.
                if (!isOutAnim && ((direction == 0 && pos >= endX) || (direction == 1 && pos <= endX))){
                    if (direction == 0 && pos >= endX){
                        img_float.setImageResource(ResourceIdUtil.getDrawableId(mActivity,"dkw_float_hide_view_right"));
                    }else if  (direction == 1 && pos <= endX){
                        img_float.setImageResource(ResourceIdUtil.getDrawableId(mActivity,"dkw_float_hide_view_left"));
                    }
                }
            }
        });
        animator.start();
        if (isOutAnim) {
            // Sliding out sets the full ball image at once, before the first frame moves it.
            img_float.setImageResource(ResourceIdUtil.getDrawableId(mActivity,"dkw_float_view"));
        }
    }
}
