/*
 * Shows a portrait, full-screen store dialog with four tabs. Their pages are inflated once in
 * initView, and onClick swaps them into sp_p_layout_bg, records the active tab in zzxsLibao and
 * asks Biz for that tab's data. The listener callbacks fill the page, restart the countdowns and
 * set the chest button gm_mflb_right, whose tap asks UserConnectManage for the free gift type that
 * zzxsLibao selects. Gift replies are saved to fields and shown 800 ms later through replyHandler,
 * purchases go to ELSdkManager.pay, and a "paysuccess" EventBus message reloads the active tab.
 * The fourth tab runs a tap-combo sequence driven by isOnclick, DoubleHit and a TimeTaskHelp
 * countdown, and a static field keeps the one shared instance that gotoGMStore adds.
 */
package com.zalrator.game.gmstore.adaptation;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrator.game.frame.ELSdkManager;
import com.zalrator.game.frame.ZalraTorManager;
import com.zalrator.game.frame.UserConnectManage;
import com.zalrator.game.gmstore.GMStoreView;
import com.zalrator.game.gmstore.adapter.GifAdapter;
import com.zalrator.game.gmstore.adapter.LimitTimePortraAdapter;
import com.zalrator.game.gmstore.adapter.SponseGifAdapter;
import com.zalrator.game.gmstore.adapter.SponseItemAdapter;
import com.zalrator.game.gmstore.adapter.SponsorshipWxdcGridApater;
import com.zalrator.game.gmstore.adapter.XglbAdapter;
import com.zalrator.game.gmstore.bean.GiftBean;
import com.zalrator.game.gmstore.bean.LimitTimeData;
import com.zalrator.game.gmstore.bean.SponseGiftBean;
import com.zalrator.game.gmstore.bean.ZanZuBean;
import com.zalrator.game.gmstore.biz.Biz;
import com.zalrator.game.gmstore.dao.WxdcGridItemBean;
import com.zalrator.game.gmstore.dao.XglbBean;
import com.zalrator.game.gmstore.listener.SponsorshipWxscData;
import com.zalrator.game.gmstore.listener.XglbListener;
import com.zalrator.game.gmstore.listener.xslbListener;
import com.zalrator.game.gmstore.listener.zzbListener;
import com.zalrator.game.gmstore.utils.AnimationUtil;
import com.zalrator.game.gmstore.utils.DensityTool;
import com.zalrator.game.gmstore.utils.TimeTaskHelp;
import com.zalrator.game.gmstore.view.CustomGridView;
import com.zalrator.game.gmstore.view.WxscPopDownReward;
import com.zalrator.game.gmstore.view.WxscPopDownTimer;
import com.zalrator.game.gmstore.view.WxscPopObtainOnclicknub;
import com.zalrator.game.gmstore.weidget.DateUtils;
import com.zalrator.game.gmstore.weidget.PeterTimeCountRefresh;
import com.zalrator.game.gmstore.weidget.PeterZZTimeCountRefreshTow;
import com.zalrator.game.gmstore.weidget.StrokeTextView;
import com.zalrator.game.interfaces.DkwThreadCallback;
import com.zalrator.game.model.ELPayInfo;
import com.zalrator.game.model.RoleInfos;
import com.zalrator.game.utils.CustomPopupWindow;
import com.zalrator.game.utils.LogUtil;
import com.zalrator.game.utils.ResourceIdUtil;
import com.zalrator.game.utils.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ Describe: 商城竖屏
 */

public class SponsorshipPortraltFragment extends DialogFragment implements View.OnClickListener
        , xslbListener, zzbListener, SponsorshipWxscData, WxscPopObtainOnclicknub.WxscPopObtaioListener
        , TimeTaskHelp.OnTimeChangeListener, XglbListener {

    /**
     * The dialog's own content view, which holds the tab buttons, the close button, the chest
     * button and the page container; the four tab pages are inflated separately and are not
     * children of it until added.
     */
    private View rootView;

    /**
     * Font loaded from assets in initView and handed to the tab 1 and tab 2 grid adapters, so it
     * must be set before either data callback builds an adapter.
     */
    private Typeface tf;

    /**
     * The four tab buttons; each tab branch of onClick gives the tapped one the checked drawable
     * and the other three the unchecked one.
     */
    private RelativeLayout btn_xslib;
    private RelativeLayout btn_zzlb;
    private RelativeLayout btn_wxdc;
    private RelativeLayout btn_xglb;

    /**
     * Chest button shared by all four tabs. Each tab's data callback sets it either to box1 and
     * not clickable (nothing to claim) or to box3 and clickable, so its state always reflects the
     * tab loaded last.
     */
    private ImageView gm_mflb_right;

    private ImageView port_gm_store_close;

    /**
     * Page container. Each tab branch of onClick calls removeAllViews before adding its page, so
     * one tab page is shown at a time.
     */
    private FrameLayout sp_p_layout_bg;

    private LimitTimePortraAdapter limitedTimePackageAdapter;
    SponseItemAdapter sponseItemAdapter;

    /**
     * newInstance hands out this single object, so every gotoGMStore call and every isAdded check
     * works on the same fragment.
     */
    private static SponsorshipPortraltFragment instance;
    /**
     * Overwritten by each gotoGMStore call with the activity it was given.
     */
    private static Activity mActivity;

    private FrameLayout layout_view;

    //限时礼包的界面
    private View layout_xslb;
    private GridView xslb_grid;
    private ImageView xslb_imgview_isnull;
    private TextView xslb_fu_title;
    private TextView xslb_intro;
    private TextView xslb_time;
    /**
     * Latest free-gift reply whose code was not 1000; written by requsetFreeGiftData and read by
     * the delayed runnables in onClick and by initData for the popup title.
     */
    private GiftBean FreegiftBean;
    /**
     * Countdown for the tab 1 end time; mTextTime cancels the previous one before creating a new
     * one, and onDestroyView cancels it.
     */
    PeterTimeCountRefresh timer;
    /**
     * Countdown for the tab 2 end time, handled by mTextTime2 in the same way as timer.
     */
    PeterZZTimeCountRefreshTow timer2;
    /**
     * Popup for a claimed sponsor gift; customPopupWindowTwo below holds the free-gift popup.
     * onClick dismisses both before it handles any tap.
     */
    private CustomPopupWindow customPopupWindow;
    CustomPopupWindow customPopupWindowTwo;

    /**
     * Last view passed to onClick. Every popup in this class uses it as its parent or anchor, so
     * popups opened from the tab 4 grid touch path are anchored on whatever view was clicked last.
     */
    View showView;
    /**
     * 赞助礼包的界面
     */
    private View layout_zzlb;
    private RelativeLayout zzli_layout;

    private LinearLayout mfdjs_linearlayout;
    private TextView zzlb_fu_title;
    private TextView zzlb_intro;
    private GridView zzlb_grid;
    private StrokeTextView zzlb_get_button;
    private ImageView zzlb_imgview_isnull;
    private TextView zzlb_time;
    private StrokeTextView buton_isbuy;
    /**
     * Latest non-null reply from requestSponseGift; the claim runnable in onClick and
     * initSponseGiftData read it.
     */
    private SponseGiftBean sponseGiftBean;

    /**
     * wxdc 界面
     **/
    private View layout_wxdc;
    private CustomGridView wxsc_grid;
    private ImageView img_wxsc_add_count;
    private TextView text_wxsc_count;
    /**
     * Combo progress bar: onSuccessWxscDate sets its max to 100, each combo hit sets it to
     * DoubleHit, and onTimeChange puts it back to 0.
     */
    private ProgressBar update_progress;

    private TextView text_zzlb;
    private TextView text_xslb;

    /**
     * Hits counted while isOnclick is 3. onTimeChange passes it to the reward popup and then
     * resets it to 0.
     */
    int DoubleHit = 0;
    /**
     * Remaining tap count from the tab 4 data; the confirm popup starts a combo only when it is
     * above 0, otherwise it offers the popup that adds more.
     */
    int Click_num = 0;
    /**
     * Id of the last grid item tapped whose click flag is 1; sent to the reward popup.
     */
    int click_id;
    /**
     * Recomputed on every grid touch: true only while isOnclick is 3, so AnimationUtil is told to
     * animate only during a combo.
     */
    boolean isAnimation = false;
    WxscPopObtainOnclicknub mWxscPopObtain;

    /**
     * Countdown popup shown before a combo; onClick dismisses it and resets isOnclick to 0.
     */
    WxscPopDownTimer pop;

    SponsorshipWxdcGridApater spWxdcAdapter;
    private int max_click;
    /**
     * Taken from the last tab 4 data and passed to the obtain and reward popups; it stays 0 until
     * that data first arrives.
     */
    private int activity_id;
    /**
     * Combo state for tab 4: 0 idle (a grid tap opens the confirm popup), 2 while the countdown
     * popup runs, 3 while hits are counted, 1 while the reward popup is open. The grid touch
     * listener acts only on 0 and 3, so states 1 and 2 ignore grid taps.
     */
    int isOnclick = 0;
    private ImageView gm_store_wxsc_lj_logo;
    /**
     * Created anew on each tab 4 tap with this fragment as its listener; the combo's 5-second
     * window is started on it, and onDestroyView detaches the listener.
     */
    private TimeTaskHelp timeTaskHelp;
    /**
     * Set to true when onTimeChange receives "0" and back to false when it receives "5".
     */
    boolean countDown = false;
    /** Shows gift replies; what it still holds is dropped when the store closes. */
    private final Handler replyHandler = new Handler(Looper.getMainLooper());

    /**
     * 限购礼包的界面
     **/
    private View layout_xglb;
    private ListView xglb_list;
    private TextView xglb_fu_title;
    private TextView xglb_intro;
    /**
     * Set to this in initView so anonymous click listeners can pass the fragment as a tab 2 data
     * listener.
     */
    zzbListener mLister;
    XglbAdapter mxglbAdapter;
    WxscPopDownReward mWxscPopReward;

    /**
     * Fragment's default onCreateView returns null, so the layout is inflated by name through
     * ResourceIdUtil and the system bars are hidden on it. initView then runs on whichever view is
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        rootView = super.onCreateView(inflater, container, saveInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(
                    ResourceIdUtil.getLayoutId(getActivity(), "ad_activity_sponsonrship"), container, false);
            hideSystemUI(rootView);
        }
        initView(rootView);
        return rootView;
    }

    /**
     * The flags hide the status and navigation bars and lay the content out under them;
     * IMMERSIVE_STICKY makes bars swiped in by the user hide again on their own. On versions below
     * KITKAT nothing is changed.
     */
    public void hideSystemUI(View mDecorView) {
        //判断当前版本在4.4以上
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int uiOptions =
                    View.SYSTEM_UI_FLAG_FULLSCREEN  // hide status bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide navigation bar

            mDecorView.setSystemUiVisibility(uiOptions);
        }
    }

    public static void gotoGMStore(final Activity activity) {
        // Each call replaces the stored activity, even when the isAdded check below then returns
        // without showing anything.
        mActivity = activity;
        SponsorshipPortraltFragment storeView = SponsorshipPortraltFragment.newInstance();
        if (storeView.isAdded()) {
            return;
        }
        // This first transaction is empty. The dialog is added by the next line under the tag
        // "storeView", at once, so a second call already sees it added.
        activity.getFragmentManager().beginTransaction().commitAllowingStateLoss();
        activity.getFragmentManager().beginTransaction().add(storeView, "storeView").commit();
        activity.getFragmentManager().executePendingTransactions();
    }

    /**
     * Lazily creates the one shared fragment; the second null check inside the lock on
     * GMStoreView.class stops two threads that both saw null from creating two.
     */
    public static SponsorshipPortraltFragment newInstance() {

        if (instance == null) {
            synchronized (GMStoreView.class) {
                if (instance == null) {
                    instance = new SponsorshipPortraltFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Finds views by resource name through ResourceIdUtil and wires the click listeners. It
     * inflates the four tab pages once, with no parent, so onClick can detach and reattach them
     * without losing their views, then shows tab 1 and requests its data. The order matters: tf
     * must be loaded before any data callback builds an adapter.
     */
    private void initView(View view) {
        mLister = this;
        sp_p_layout_bg = view.findViewById(ResourceIdUtil.getViewId(getActivity(), "sp_p_layout_bg"));
        btn_xslib = view.findViewById(ResourceIdUtil.getViewId(getActivity(), "btn_xslib"));
        btn_zzlb = view.findViewById(ResourceIdUtil.getViewId(getActivity(), "btn_zzlb"));
        btn_wxdc = view.findViewById(ResourceIdUtil.getViewId(getActivity(), "btn_wxdc"));
        text_zzlb = view.findViewById(ResourceIdUtil.getViewId(getActivity(), "text_zzlb"));
        text_xslb = view.findViewById(ResourceIdUtil.getViewId(getActivity(), "text_xslb"));
        gm_mflb_right = view.findViewById(ResourceIdUtil.getViewId(getActivity(), "gm_mflb_right"));
        /**关闭**/
        port_gm_store_close = view.findViewById(ResourceIdUtil.getViewId(getActivity(), "port_gm_store_closetow"));
        btn_xglb = view.findViewById(ResourceIdUtil.getViewId(getActivity(), "btn_xglb"));
        /**显示限时礼包的界面**/
        layout_xslb = LayoutInflater.from(getActivity()).inflate(ResourceIdUtil.getLayoutId(getActivity(), "ad_gm_item_sponsorship_xslb"), null, false);
        xslb_grid = layout_xslb.findViewById(ResourceIdUtil.getViewId(getActivity(), "xslb_grid"));
        xslb_fu_title = layout_xslb.findViewById(ResourceIdUtil.getViewId(getActivity(), "xslb_fu_title"));
        xslb_imgview_isnull = layout_xslb.findViewById(ResourceIdUtil.getViewId(getActivity(), "xslb_imgview_isnull"));
        xslb_intro = layout_xslb.findViewById(ResourceIdUtil.getViewId(getActivity(), "xslb_intro"));
        xslb_time = layout_xslb.findViewById(ResourceIdUtil.getViewId(getActivity(), "xslb_time"));

        btn_xslib.setOnClickListener(this);
        btn_zzlb.setOnClickListener(this);
        btn_wxdc.setOnClickListener(this);
        btn_xglb.setOnClickListener(this);
        gm_mflb_right.setOnClickListener(this);
        port_gm_store_close.setOnClickListener(this);

        tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.TTF");
        /**显示赞助礼包的界面**/
        layout_zzlb = LayoutInflater.from(getActivity()).inflate(ResourceIdUtil.getLayoutId(getActivity(), "ad_gm_item_sponsorship_zzlb"), null, false);
        zzli_layout = layout_zzlb.findViewById(ResourceIdUtil.getViewId(getActivity(), "zzli_layout"));
        mfdjs_linearlayout = layout_zzlb.findViewById(ResourceIdUtil.getViewId(getActivity(), "mfdjs_linearlayout"));
        zzlb_imgview_isnull = layout_zzlb.findViewById(ResourceIdUtil.getViewId(getActivity(), "zzlb_imgview_isnull"));
        zzlb_fu_title = layout_zzlb.findViewById(ResourceIdUtil.getViewId(getActivity(), "zzlb_fu_title"));
        zzlb_intro = layout_zzlb.findViewById(ResourceIdUtil.getViewId(getActivity(), "zzlb_intro"));
        zzlb_grid = layout_zzlb.findViewById(ResourceIdUtil.getViewId(getActivity(), "zzlb_grid"));
        zzlb_time = layout_zzlb.findViewById(ResourceIdUtil.getViewId(getActivity(), "zzlb_time"));
        zzlb_get_button = layout_zzlb.findViewById(ResourceIdUtil.getViewId(getActivity(), "zzlb_get_button"));
        buton_isbuy = layout_zzlb.findViewById(ResourceIdUtil.getViewId(getActivity(), "buton_isbuy"));
        zzlb_get_button.setOnClickListener(this);
        buton_isbuy.setOnClickListener(this);

        /**显示wxdc的界面**/
        layout_wxdc = LayoutInflater.from(getActivity()).inflate(ResourceIdUtil.getLayoutId(getActivity(), "ad_gm_item_sponsorship_wxdc"), null, false);
        wxsc_grid = layout_wxdc.findViewById(ResourceIdUtil.getViewId(getActivity(), "wxsc_grid"));
        img_wxsc_add_count = layout_wxdc.findViewById(ResourceIdUtil.getViewId(getActivity(), "img_wxsc_add_count"));
        text_wxsc_count = layout_wxdc.findViewById(ResourceIdUtil.getViewId(getActivity(), "text_wxsc_count"));
        update_progress = layout_wxdc.findViewById(ResourceIdUtil.getViewId(getActivity(), "update_progress"));
        gm_store_wxsc_lj_logo = layout_wxdc.findViewById(ResourceIdUtil.getViewId(getActivity(), "gm_store_wxsc_lj_logo"));
        img_wxsc_add_count.setOnClickListener(this);

        // Tab 1 is the starting page, which matches zzxsLibao = 1 and the tab 1 data request just
        // below.
        sp_p_layout_bg.addView(layout_xslb);
        /**显示限购礼包的界面**/
        layout_xglb = LayoutInflater.from(getActivity()).inflate(ResourceIdUtil.getLayoutId(getActivity(), "ad_gm_item_sponsorship_xglb"), null, false);
        xglb_fu_title = layout_xglb.findViewById(ResourceIdUtil.getViewId(getActivity(), "xglb_fu_title"));
        xglb_intro = layout_xglb.findViewById(ResourceIdUtil.getViewId(getActivity(), "xglb_intro"));
        xglb_list = layout_xglb.findViewById(ResourceIdUtil.getViewId(getActivity(), "xglb_list"));

        zzxsLibao = 1;
        Biz.getInstance().getXSLBData(getActivity(), this);

        // Only an exact 540 x 960 screen gets the smaller chest button: 50 dp square with a 32 dp
        // bottom margin, converted to pixels. The layout params object is changed in place.
        if (DensityTool.getScressWidth(getActivity()) == 540 && DensityTool.getScresHeight(getActivity()) == 960) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gm_mflb_right.getLayoutParams();
            //设置距离底部距离
            params.bottomMargin = DensityTool.dp2px(getActivity(), 32);
            //设置宽高
            params.height = DensityTool.dp2px(getActivity(), 50);
            params.width = DensityTool.dp2px(getActivity(), 50);
        }

    }


    /**
     * First closes every popup this fragment may have open, then compares the view id with ids
     * looked up by name to pick the action. Closing first keeps a popup from one tab from staying
     * over another tab's page.
     */
    @Override
    public void onClick(final View view) {
        showView = view;

        // Resetting isOnclick here matters: a countdown popup torn down by another tap would
        // otherwise leave state 2, in which the tab 4 grid ignores taps.
        if (pop != null) {
            pop.dismiss();
            isOnclick = 0;
        }
        if (mWxscPopObtain != null) {
            mWxscPopObtain.dismiss();
        }

        if (mWxscPopReward != null) {
            mWxscPopReward.dismiss();
        }


        if (wxdcPopwindow != null) {
            wxdcPopwindow.dismiss();
        }

        if (customPopupWindow != null) {
            customPopupWindow.dismiss();
        }
        if (customPopupWindowTwo != null) {
            customPopupWindowTwo.dismiss();
        }

        // Each tab branch follows the same order: clear the container, set its background, mark
        // the tab buttons, set zzxsLibao, add the page, then request fresh data. Data is fetched
        // again on every visit rather than cached.
        if (view.getId() == ResourceIdUtil.getViewId(getActivity(), "btn_xslib")) {
            /**显示限时礼包**/
            sp_p_layout_bg.removeAllViews();
            sp_p_layout_bg.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_store_bg2"));
            btn_xslib.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_checked"));
            btn_zzlb.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_unchecked"));
            btn_xglb.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_unchecked"));
            btn_wxdc.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_unchecked"));
            zzxsLibao = 1;
            sp_p_layout_bg.addView(layout_xslb);
            Biz.getInstance().getXSLBData(getActivity(), this);
        } else if (view.getId() == ResourceIdUtil.getViewId(getActivity(), "btn_zzlb")) {
            /**显示赞助礼包的界面**/
            zzxsLibao = 2;
            sp_p_layout_bg.removeAllViews();

            sp_p_layout_bg.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_store_bg2"));
            btn_zzlb.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_checked"));
            btn_xslib.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_unchecked"));
            btn_xglb.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_unchecked"));
            btn_wxdc.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_unchecked"));
            sp_p_layout_bg.addView(layout_zzlb);
            Biz.getInstance().getZZLBData(getActivity(), this);
        } else if (view.getId() == ResourceIdUtil.getViewId(getActivity(), "btn_xglb")) {
            zzxsLibao = 3;
            sp_p_layout_bg.removeAllViews();

            sp_p_layout_bg.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_store_bg2"));
            btn_zzlb.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_unchecked"));
            btn_xslib.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_unchecked"));
            btn_wxdc.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_unchecked"));
            btn_xglb.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_checked"));
            sp_p_layout_bg.addView(layout_xglb);

            // This request passes only the listener; its result arrives in onSuccess_xglb.
            Biz.getInstance().GETPURCHASELIMITACTLIST(this);

        } else if (view.getId() == ResourceIdUtil.getViewId(getActivity(), "btn_wxdc")) {
            // Creating the helper and resetting isOnclick to 0 here leave the grid idle on each
            // tab 4 visit. Tab 4 also uses its own background drawable, port_gm_store_wxsc_bg.
            timeTaskHelp = new TimeTaskHelp();
            timeTaskHelp.setOnTimeChangeListener(this);
            zzxsLibao = 4;
            isOnclick = 0;
            sp_p_layout_bg.removeAllViews();
            sp_p_layout_bg.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_store_wxsc_bg"));
            btn_zzlb.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_unchecked"));
            btn_xslib.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_unchecked"));
            btn_xglb.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_unchecked"));
            btn_wxdc.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "port_gm_super_discount_common_button_checked"));

            sp_p_layout_bg.addView(layout_wxdc);
            Biz.getInstance().getainfinitepayactivity(getActivity(), this);

        } else if (view.getId() == ResourceIdUtil.getViewId(getActivity(), "img_wxsc_add_count")) {
            // The plus button opens the popup that adds taps for activity_id, as loaded by the
            // last onSuccessWxscDate.
            mWxscPopObtain = new WxscPopObtainOnclicknub(getActivity(), activity_id, this);
            mWxscPopObtain.showAtLocation(showView, Gravity.CENTER, 0, 0);

        } else if (view.getId() == ResourceIdUtil.getViewId(getActivity(), "port_gm_store_closetow")) {
            // Dismissing the dialog leads to onDestroyView, which cancels the countdowns, pending
            // replies and EventBus registration.
            dismiss();
        } else if (view.getId() == ResourceIdUtil.getViewId(getActivity(), "gm_mflb_right")) {
            // Every tab shares this chest button, so zzxsLibao decides which gift type to request:
            // 1 for tab 1, 2 for tab 2, 10 for tab 3 and 11 for tab 4. Each runnable runs 800 ms
            // after its own request's reply has been stored in FreegiftBean.
            if (zzxsLibao == 1) {
                requsetFreeGiftData(1, new Runnable() {
                    @Override
                    public void run() {
                        // Tab 1 checks the goods list, while the other three tabs check getData
                        // instead.
                        if (FreegiftBean == null || FreegiftBean.getData().getGoodslist() == null) {
                            LogUtil.log("gift数据为空");
                            return;
                        }
                        if (FreegiftBean.getCode() == 1000) {
                            Toast.makeText(getActivity(), FreegiftBean.getMsg(), Toast.LENGTH_LONG).show();
                        } else {
                            showPoupView(FreegiftBean.getData().getGoodslist());
                        }
                    }
                });
            } else if (zzxsLibao == 2) {
                requsetFreeGiftData(2, new Runnable() {
                    @Override
                    public void run() {
                        if (FreegiftBean == null || FreegiftBean.getData() == null) {
                            LogUtil.log("gift数据为空");
                            return;
                        }
                        if (FreegiftBean.getCode() == 1000) {
                            Toast.makeText(getActivity(), FreegiftBean.getMsg(), Toast.LENGTH_LONG).show();
                        } else {
                            showPoupView(FreegiftBean.getData().getGoodslist());
                        }
                    }
                });
            } else if (zzxsLibao == 3) {
                requsetFreeGiftData(10, new Runnable() {
                    @Override
                    public void run() {
                        if (FreegiftBean == null || FreegiftBean.getData() == null) {
                            LogUtil.log("gift数据为空");
                            return;
                        }
                        if (FreegiftBean.getCode() == 1000) {
                            Toast.makeText(getActivity(), FreegiftBean.getMsg(), Toast.LENGTH_LONG).show();
                        } else {
                            showPoupView(FreegiftBean.getData().getGoodslist());
                        }
                    }
                });
            } else if (zzxsLibao == 4) {
                requsetFreeGiftData(11, new Runnable() {
                    @Override
                    public void run() {
                        if (FreegiftBean == null || FreegiftBean.getData() == null) {
                            LogUtil.log("gift数据为空");
                            return;
                        }
                        if (FreegiftBean.getCode() == 1000) {
                            Toast.makeText(getActivity(), FreegiftBean.getMsg(), Toast.LENGTH_LONG).show();
                        } else {
                            showPoupView(FreegiftBean.getData().getGoodslist());
                        }
                    }
                });
            }

        } else if (view.getId() == ResourceIdUtil.getViewId(getActivity(), "zzlb_get_button")) {
            // Like the gift runnables above, this runs 800 ms after the claim's reply has been
            // stored in sponseGiftBean.
            requestSponseGift(new Runnable() {
                @Override
                public void run() {

                    // A reply without data still shows its message when there is one, so the user
                    // sees why no popup opened.
                    if (sponseGiftBean == null || sponseGiftBean.getData() == null) {
                        if (sponseGiftBean != null) {
                            Toast.makeText(getActivity(), sponseGiftBean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                        return;
                    }

                    if (sponseGiftBean.getCode() == 1000) {
                        Toast.makeText(getActivity(), sponseGiftBean.getMsg(), Toast.LENGTH_LONG).show();
                    } else {
                        showSponsePoupVie(sponseGiftBean.getData().getGoodslist());
                    }

                }
            });

        } else if (view.getId() == ResourceIdUtil.getViewId(getActivity(), "buton_isbuy")) {
            // This needs onSuccessZZLB to have run, because it reads mZZData and the first
            // rootlist entry. A tap before that pays nothing.
            if (mZZData != null) {
                // Pays for the first rootlist entry. When the payment succeeds, the "paysuccess"
                // message handled in onGetMessage reloads tab 2 so the buttons change to the claim
                // state.
                ELSdkManager.getInstace().pay(getPayinfo(mZZData.getData().getRootlist().get(0)));
            }

        }
    }

    /**
     * Confirm popup shown before a combo starts; onClick dismisses it, and its own buttons dismiss
     * it too.
     */
    CustomPopupWindow wxdcPopwindow;

    /**
     * Builds a popup as large as the screen, parented on showView. Outside touches are off, so
     * only the popup's own buttons close it; initData fills it when the builder calls
     * initPopupView.
     */
    public void showPoupView(final List<GiftBean.GiftData.Goodslist> goodslist) {


        final View contentView = LayoutInflater.from(getActivity()).inflate(ResourceIdUtil.getLayoutId(getActivity(), "ad_gm_prop_dialog_gift"), null, false);

        customPopupWindowTwo = CustomPopupWindow.builder()
                .contentView(contentView)
                .customListener(new CustomPopupWindow.CustomPopupWindowListener() {
                    @Override
                    public void initPopupView(View contentView) {
                        //处理popwindow 显示内容
                        initData(contentView, goodslist);

                    }
                }).isHeightWrap(false).isWidthWrap(false).isOutsideTouch(false)
                .parentView(showView).h(DensityTool.getScresHeight(getActivity())).w(DensityTool.getScressWidth(getActivity()))
                .build();
        customPopupWindowTwo.show();
    }


    /**
     * Same pattern as showPoupView, but for the sponsor gift, with a fixed 300 x 300 dp size.
     */
    private void showSponsePoupVie(final List<SponseGiftBean.SponseGiftData.Goodslist> Sponsegoodslist) {
        final View contentView = LayoutInflater.from(getActivity()).inflate(ResourceIdUtil.getLayoutId(getActivity(), "ad_gm_prop_dialog_gift"), null, false);
        customPopupWindow = CustomPopupWindow.builder()
                .contentView(contentView)
                .customListener(new CustomPopupWindow.CustomPopupWindowListener() {
                    @Override
                    public void initPopupView(View contentView) {
                        //处理popwindow 显示内容
                        initSponseGiftData(contentView, Sponsegoodslist);
                    }
                })
                .isHeightWrap(false)
                .isWidthWrap(false)
                .isOutsideTouch(false)
                .parentView(showView).w(DensityTool.dp2px(getActivity(), 300))
                .h(DensityTool.dp2px(getActivity(), 300))
                .build();
        customPopupWindow.show();

    }

    /**
     * The title comes from the sponseGiftBean field, not from the list argument. The close and
     * claim buttons do the same thing: mark the claim button "已领取" and unclickable, close the
     * popup, then reload tab 2 through mLister so onSuccessZZLB sets the button state again from
     * the server.
     */
    private void initSponseGiftData(View contentView, List<SponseGiftBean.SponseGiftData.Goodslist> sponseGiftlist) {

        TextView title_name = contentView.findViewById(ResourceIdUtil.getViewId(getActivity(), "gift_title"));
        title_name.setText(sponseGiftBean.getData().getTitle());
        Button getGift_btn = contentView.findViewById(ResourceIdUtil.getViewId(getActivity(), "gift_btn"));
        ImageView popcolseView = contentView.findViewById(ResourceIdUtil.getViewId(getActivity(), "prop_close"));
        GridView mgrid_view = contentView.findViewById(ResourceIdUtil.getViewId(getActivity(), "giftgridView"));
        mgrid_view.setAdapter(new SponseGifAdapter(getActivity(), sponseGiftlist));
        popcolseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭隐藏
                if (customPopupWindow != null) {
                    zzlb_get_button.setText("已领取");
                    zzlb_get_button.setClickable(false);
                    customPopupWindow.dismiss();
                }
                Biz.getInstance().getZZLBData(getActivity(), mLister);
            }
        });

        getGift_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭隐藏
                if (customPopupWindow != null) {
                    zzlb_get_button.setText("已领取");
                    zzlb_get_button.setClickable(false);
                    customPopupWindow.dismiss();
                }
                Biz.getInstance().getZZLBData(getActivity(), mLister);
            }
        });

    }

    /**
     * 请求GIFT的数据
     */
    private void requsetFreeGiftData(int actype, final Runnable showGift) {
        // getData() being null, or a store closed meanwhile, drops the reply silently. Code 1000
        // only shows a toast. Any other code replaces FreegiftBean and shows it 800 ms later.
        UserConnectManage.getInstance().GetFreeGiftData(actype, ZalraTorManager.sdkgameinfo, new DkwThreadCallback<GiftBean>() {
            @Override
            public void onResult(GiftBean giftBean) {
                // isAdded is false once the dialog is removed, and getActivity may then return
                // null, so a late reply must not reach the Toast or the views.
                if (giftBean == null || giftBean.getData() == null || !isAdded()) {

                    return;
                }

                if (giftBean.getCode() == 1000) {
                    Toast.makeText(getActivity(), giftBean.getMsg(), Toast.LENGTH_LONG).show();
                } else {
                    FreegiftBean = giftBean;
                    // The runnable reads FreegiftBean when it runs, so a second reply arriving
                    // within the 800 ms replaces the data that the first runnable shows.
                    replyHandler.postDelayed(showGift, 800);
                }
            }
        });
    }


    /**
     * Active tab, 1 to 4, starting at 1 to match the first page. The chest button uses it to pick
     * the gift type, and onGetMessage uses it to pick which tab to reload.
     */
    private int zzxsLibao = 1;

    @Override
    public void onSuccessXSLB(LimitTimeData mXSLBData) {

        xslb_fu_title.setText(mXSLBData.getData().getTitle());

        xslb_intro.setText(mXSLBData.getData().getIntro());
        long time = DensityTool.getMillisUntil(mXSLBData.getData().getEndtime());
        mTextTime(time);
        if (mXSLBData.getData().getHasgift() == 0) {
            gm_mflb_right.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "gm_store_box1"));
            gm_mflb_right.setClickable(false);

        } else {
            gm_mflb_right.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "gm_store_box3"));
            gm_mflb_right.setClickable(true);
        }

        limitedTimePackageAdapter = new LimitTimePortraAdapter(getActivity(), mXSLBData, tf);
        xslb_grid.setAdapter(limitedTimePackageAdapter);
    }

    @Override
    public void onXSLBerror(int errorCode) {
        if (errorCode == 1031) {
            xslb_imgview_isnull.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clears the text until the first tick and cancels any running tab 1 countdown, so two timers
     * never write the same TextView. The new one ticks every 1000 ms, formatting the remaining
     * time with DateUtils.formatTime.
     */
    private void mTextTime(long time) {
        xslb_time.setText("");
        if (timer != null) {
            timer.cancel();
        }

        timer = new PeterTimeCountRefresh(time, 1000);
        timer.setOnTimerProgressListener(new PeterTimeCountRefresh.OnTimerProgressListener() {

            @Override
            public void onTimerProgress(long time) {
                String mTime = DateUtils.formatTime(time);
                xslb_time.setText("倒计时 ：" + mTime);

            }
        });
        // The finish listener does nothing, so the text keeps whatever the last tick wrote.
        timer.setOnTimerFinishListener(new PeterTimeCountRefresh.OnTimerFinishListener() {

            @Override
            public void onTimerFinish() {


            }
        });
        // 可设置开始 , 结束...... 监听事件
        timer.start();// 开始计时器
    }


    /**
     * This pairs with the register in onStart. The isRegistered check keeps a repeat call from
     * throwing.
     * The closed store stops hearing a combo count that is still running, drops pending gift
     * replies and stops both countdowns; the next showing starts them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (timeTaskHelp != null) {
            timeTaskHelp.setOnTimeChangeListener(null);
        }
        // A null token removes every pending runnable and message on this handler, including
        // delayed gift runnables not yet run.
        replyHandler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
    }

    /**
     * Delivered on the main thread. Only the exact string "paysuccess" triggers a reload, and only
     * tabs 1 to 3 reload; tab 4 has no purchase here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String message) {
        if (message.equals("paysuccess")) {
            if (zzxsLibao == 1) {
                Biz.getInstance().getXSLBData(getActivity(), this);
            } else if (zzxsLibao == 2) {
                Biz.getInstance().getZZLBData(getActivity(), this);
            } else if (zzxsLibao == 3) {
                Biz.getInstance().GETPURCHASELIMITACTLIST(this);
            }


        }
    }

    /**
     * 初始化对话框数据
     */
    private void initData(View contentView, List<GiftBean.GiftData.Goodslist> goodslist) {
        TextView title_name = contentView.findViewById(ResourceIdUtil.getViewId(getActivity(), "gift_title"));
        Button getGift_btn = contentView.findViewById(ResourceIdUtil.getViewId(getActivity(), "gift_btn"));
        ImageView popcolseView = contentView.findViewById(ResourceIdUtil.getViewId(getActivity(), "prop_close"));
        GridView mgrid_view = contentView.findViewById(ResourceIdUtil.getViewId(getActivity(), "giftgridView"));
        mgrid_view.setAdapter(new GifAdapter(getActivity(), goodslist));
        title_name.setText(FreegiftBean.getData().getTitle());
        popcolseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭隐藏
                if (customPopupWindowTwo != null) {
                    gm_mflb_right.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "gm_store_box1"));
                    gm_mflb_right.setClickable(false);
                    customPopupWindowTwo.dismiss();
                }
            }
        });

        getGift_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭隐藏
                if (customPopupWindowTwo != null) {
                    gm_mflb_right.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "gm_store_box1"));
                    gm_mflb_right.setClickable(false);
                    customPopupWindowTwo.dismiss();
                }
            }
        });


    }

    /**
     * Latest tab 2 data; the buy button, requestSponseGift and getPayinfo all read its activity id
     * or first rootlist entry.
     */
    ZanZuBean mZZData;

    @Override
    public void onSuccessZZLB(final ZanZuBean mZZLBData) {
        mZZData = mZZLBData;
        zzlb_fu_title.setText(mZZLBData.getData().getTitle());
        zzlb_intro.setText(mZZLBData.getData().getIntro());

        long time = DensityTool.getMillisUntil(mZZLBData.getData().getEndtime());

        mTextTime2(time);

        sponseItemAdapter = new SponseItemAdapter(getActivity(), mZZLBData.getData().getSublist(), tf);
        zzlb_grid.setAdapter(sponseItemAdapter);

        if (mZZLBData.getData().getHasgift() == 0) {
            gm_mflb_right.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "gm_store_box1"));
            gm_mflb_right.setClickable(false);

        } else {
            gm_mflb_right.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "gm_store_box3"));
            gm_mflb_right.setClickable(true);
        }

        // The four blocks cover the flag pairs: bought and received shows "已领取", disabled; bought
        // and not received shows a clickable "免费领取"; not bought, whatever isreceive is, hides the
        // claim button and shows "购买领取" with the countdown. For example, isbuy 1 and isreceive 0
        // hides the countdown and the buy button. Flag values other than 0 or 1 match no block and
        // leave the views as they were.
        if (mZZLBData.getData().getRootlist().get(0).getIsreceive() == 1 && mZZLBData.getData().getRootlist().get(0).getIsbuy() == 1) {
            zzlb_get_button.setText("已领取");
            zzlb_get_button.setClickable(false);

            zzlb_get_button.setVisibility(View.VISIBLE);
            zzlb_time.setVisibility(View.GONE);
            buton_isbuy.setVisibility(View.GONE);
            btn_zzlb.setVisibility(View.VISIBLE);

        }

        if (mZZLBData.getData().getRootlist().get(0).getIsbuy() == 1 && mZZLBData.getData().getRootlist().get(0).getIsreceive() == 0) {
            zzlb_get_button.setText("免费领取");
            zzlb_get_button.setClickable(true);

            zzlb_get_button.setVisibility(View.VISIBLE);
            zzlb_time.setVisibility(View.GONE);
            buton_isbuy.setVisibility(View.GONE);
            btn_zzlb.setVisibility(View.VISIBLE);

        }

        if (mZZLBData.getData().getRootlist().get(0).getIsbuy() == 0 && mZZLBData.getData().getRootlist().get(0).getIsreceive() == 1) {
            zzlb_get_button.setText("免费领取");
            zzlb_get_button.setClickable(false);
            zzlb_get_button.setVisibility(View.GONE);
            zzlb_time.setVisibility(View.VISIBLE);
            buton_isbuy.setVisibility(View.VISIBLE);
            buton_isbuy.setText("购买领取");
            btn_zzlb.setVisibility(View.VISIBLE);

        }
        if (mZZLBData.getData().getRootlist().get(0).getIsreceive() == 0 && mZZLBData.getData().getRootlist().get(0).getIsbuy() == 0) {
            zzlb_get_button.setText("免费领取");
            zzlb_get_button.setVisibility(View.GONE);
            zzlb_get_button.setClickable(false);
            zzlb_time.setVisibility(View.VISIBLE);
            buton_isbuy.setVisibility(View.VISIBLE);
            buton_isbuy.setText("购买领取");
            btn_zzlb.setVisibility(View.VISIBLE);

        }
        Log.e("asasd", "" + DensityTool.getMillisUntil(mZZLBData.getData().getEndtime()));
        // Once the end time has passed, this block runs last and overrides the combinations above.
        // In that case, only isreceive decides between "已领取" and a clickable "免费领取".
        if (!DensityTool.isAhead(mZZLBData.getData().getEndtime())) {

            if (mZZLBData.getData().getRootlist().get(0).getIsreceive() == 1) {//领取了
                zzlb_get_button.setText("已领取");
                zzlb_get_button.setClickable(false);
                zzlb_get_button.setVisibility(View.VISIBLE);
                zzlb_time.setVisibility(View.GONE);
                buton_isbuy.setVisibility(View.GONE);
                btn_zzlb.setVisibility(View.VISIBLE);

            } else {//没领取
                zzlb_get_button.setText("免费领取");
                zzlb_get_button.setClickable(true);
                zzlb_get_button.setVisibility(View.VISIBLE);
                zzlb_time.setVisibility(View.GONE);
                btn_zzlb.setVisibility(View.VISIBLE);
                buton_isbuy.setVisibility(View.GONE);

            }

        }

    }

    @Override
    public void onError(String error) {
        if (error.equals("1031")) {
            zzli_layout.setVisibility(View.GONE);
            zzlb_imgview_isnull.setVisibility(View.VISIBLE);
            mfdjs_linearlayout.setVisibility(View.GONE);
            zzlb_intro.setText("活动暂未开放");
            btn_zzlb.setVisibility(View.GONE);
        }
    }


    /**
     * Same pattern as mTextTime, for the tab 2 countdown text and timer2.
     */
    private void mTextTime2(long time) {
        zzlb_time.setText("");
        if (timer2 != null) {
            timer2.cancel();
        }

        timer2 = new PeterZZTimeCountRefreshTow(time, 1000);
        timer2.setOnTimerProgressListener(new PeterZZTimeCountRefreshTow.OnTimerProgressListener() {

            @Override
            public void onTimerProgress(long time) {
                String mTime = DateUtils.formatTime(time);
                zzlb_time.setText("倒计时 ：" + mTime);
            }
        });
        timer2.setOnTimerFinishListener(new PeterZZTimeCountRefreshTow.OnTimerFinishListener() {

            @Override
            public void onTimerFinish() {


            }
        });
        // 可设置开始 , 结束...... 监听事件
        timer2.start();// 开始计时器
    }

    private void requestSponseGift(final Runnable showGift) {
        // This depends on mZZData from onSuccessZZLB for the activity id. A null reply, or one
        // after the store closed, is dropped.
        UserConnectManage.getInstance().GetGiftData(mZZData.getData().getActivityid(), ZalraTorManager.sdkgameinfo, new DkwThreadCallback<SponseGiftBean>() {
            @Override
            public void onResult(SponseGiftBean sponseGiftBean) {
                if (sponseGiftBean != null && isAdded()) {
                    SponsorshipPortraltFragment.this.sponseGiftBean = sponseGiftBean;
                    replyHandler.postDelayed(showGift, 800);
                }
            }
        });
    }

    /**
     * Builds the tab 2 order. The role fields come from ZalraTorManager.getGameRoleInfo, the cp
     * order id is the current time in milliseconds as text, and acttype is 2. The amount is parsed
     * from the price text ("6.00" gives 6.0f); text that is not a number makes Float.parseFloat
     * throw NumberFormatException. The goods name is reused as the description.
     */
    private ELPayInfo getPayinfo(final ZanZuBean.SponseData.Rootlist rootlist) {

        final String cpOrderID = String.valueOf(System.currentTimeMillis());
        final String goodid = String.valueOf(rootlist.getGoodsid());
        ELPayInfo payInfo = new ELPayInfo();
        RoleInfos roleInfos = ZalraTorManager.getGameRoleInfo();
        payInfo.setServer_id(roleInfos.getServer_id());
        payInfo.setAmount(Float.parseFloat(rootlist.getPrice()));
        payInfo.setRole_id(roleInfos.getRole_id());
        payInfo.setRole_name(roleInfos.getRole_name());
        payInfo.setServer_name(roleInfos.getServer_name());
        payInfo.setRole_balance(roleInfos.getRole_balance());
        payInfo.setRole_level(roleInfos.getRole_level());
        payInfo.setVip_level(roleInfos.getVip_level());
        payInfo.setParty_name(roleInfos.getParty_name());
        payInfo.setCp_orderid(cpOrderID);
        payInfo.setGoods_id(goodid);
        payInfo.setGoods_name(rootlist.getGoodsname());
        payInfo.setGoods_num(String.valueOf(rootlist.getGoodsnum()));
        payInfo.setGoods_desc(rootlist.getGoodsname());
        payInfo.setChl_uid(roleInfos.getChl_uid());
        payInfo.setActtype(2);
        payInfo.setActivityid(String.valueOf(mZZData.getData().getActivityid()));

        return payInfo;
    }

    /**
     * Runs on each start of the dialog, so the isRegistered check keeps EventBus from registering
     * the same subscriber twice. The window gets a transparent background and is sized to the full
     * screen and centered.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (window != null) {
            window.setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            final WindowManager.LayoutParams params = window.getAttributes();

            params.gravity = Gravity.CENTER;
            params.y = 0;

            params.width = ScreenUtils.getScreenWidth(getActivity());
            params.height = ScreenUtils.getScreenHight(getActivity());

            com.zalrator.game.sdk.utils.LogUtil.d("tag", "onStart: " + ScreenUtils.isScreenOriatationPortrait(getActivity()) + " height = " + params.height + " wdith = " + params.width);
            window.setAttributes(params);

        }
    }


    @Override
    public void onSuccessWxscDate(final WxdcGridItemBean.DataBean mWxdcItem) {

        if (mWxdcItem.getHasgift() == 0) {
            gm_mflb_right.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "gm_store_box1"));
            gm_mflb_right.setClickable(false);

        } else {
            gm_mflb_right.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "gm_store_box3"));
            gm_mflb_right.setClickable(true);
        }

        spWxdcAdapter = new SponsorshipWxdcGridApater(getActivity(), mWxdcItem.getShow());
        wxsc_grid.setAdapter(spWxdcAdapter);

        max_click = mWxdcItem.getMax_click();
        update_progress.setMax(100);
        Click_num = mWxdcItem.getClick_num();
        activity_id = mWxdcItem.getActivity_id();

        text_wxsc_count.setText("" + mWxdcItem.getClick_num());

        // Every touch event goes to AnimationUtil. A tap counts only when its recorded down and up
        // child positions match and that item's click flag is 1. Returning true consumes the
        // event, so the GridView's own click handling never runs.
        wxsc_grid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (isOnclick == 3) {
                    isAnimation = true;
                } else {
                    isAnimation = false;
                }
                AnimationUtil.AnimationAlgorithm(view, motionEvent, gm_store_wxsc_lj_logo, getActivity(), isAnimation);


                if (AnimationUtil.downChildPosition == AnimationUtil.upChildPosition && mWxdcItem.getShow().get(AnimationUtil.downChildPosition).getClick() == 1) {
                    click_id = mWxdcItem.getShow().get(AnimationUtil.downChildPosition).getId();

                    // In state 0, a tap opens the confirm popup. In state 3, it counts a hit and
                    // moves the bar, so 3 hits show progress 3 of 100. Taps in states 1 and 2 are
                    // ignored.
                    if (isOnclick == 0) {
                        showSponseWxsc();
                    } else if (isOnclick == 3) {
                        DoubleHit++;

                        gm_store_wxsc_lj_logo.setVisibility(View.VISIBLE);

                        update_progress.setProgress(DoubleHit);
                    }
                }
                return true;
            }

        });
    }


    /**
     * Builds the 300 x 300 dp confirm popup, parented on showView; initSponseWxdc wires its three
     * buttons.
     */
    private void showSponseWxsc() {

        final View contentView = LayoutInflater.from(getActivity()).inflate(ResourceIdUtil.getLayoutId(getActivity(), "ad_gm_prop_wxdc"), null, false);
        wxdcPopwindow = CustomPopupWindow.builder()
                .contentView(contentView)
                .customListener(new CustomPopupWindow.CustomPopupWindowListener() {
                    @Override
                    public void initPopupView(View contentView) {
                        //处理popwindow 显示内容
                        initSponseWxdc(contentView);
                    }
                })
                .isHeightWrap(false)
                .isWidthWrap(false)
                .isOutsideTouch(false)
                .parentView(showView).w(DensityTool.dp2px(getActivity(), 300))
                .h(DensityTool.dp2px(getActivity(), 300))
                .build();
        wxdcPopwindow.show();

    }

    /**
     * Two of the three buttons just close the popup and return to idle. The bottom button starts a
     * combo if taps remain, or offers the popup to obtain more taps, and closes the confirm popup
     * in both cases.
     */
    private void initSponseWxdc(View contentView) {
        ImageView imgConc = contentView.findViewById(ResourceIdUtil.getViewId(getActivity(), "pop_wxsc_ime_conc"));
        ImageView qx = contentView.findViewById(ResourceIdUtil.getViewId(getActivity(), "pop_wxsc_qx"));
        final ImageView img_bottom = contentView.findViewById(ResourceIdUtil.getViewId(getActivity(), "img_bottom"));

        imgConc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxdcPopwindow.dismiss();
                isOnclick = 0;
            }
        });

        img_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Click_num > 0) {
                    // The countdown popup calls dispose when it ends. Only an end that was not
                    // cancelled moves to state 3 and starts the 5-second hit window. timeTaskHelp
                    // exists here because this popup can only be reached after the tab 4 tap that
                    // created it.
                    pop = new WxscPopDownTimer(getActivity(), 300, 300, new WxscPopDownTimer.IPopuWindowListener() {
                        @Override
                        public void dispose(boolean isCanceled) {
                            //未取消时开启5秒倒计时
                            if (!isCanceled) {
                                isOnclick = 3;
                                timeTaskHelp.startTimeHaveEnd(5);

                            }
                        }
                    });

                    // Setting state 2 before showing the popup makes the grid ignore taps while
                    // the countdown runs.
                    isOnclick = 2;
                    pop.showAtLocation(showView, Gravity.CENTER, 0, 0);
                } else {
                    mWxscPopObtain = new WxscPopObtainOnclicknub(getActivity(), activity_id, SponsorshipPortraltFragment.this);
                    mWxscPopObtain.showAtLocation(showView, Gravity.CENTER, 0, 0);
                }
                wxdcPopwindow.dismiss();


            }
        });

        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxdcPopwindow.dismiss();
                isOnclick = 0;
            }
        });
    }


    @Override
    public void onSuccessWxscPopObtaio(int click_num) {
        Log.e("tamhx", click_num + "--");
        Biz.getInstance().getainfinitepayactivity(getActivity(), this);
    }

    @Override
    public void onSuccessColse() {
        isOnclick = 0;
    }


    @Override
    public void onTimeChange(String time) {
        if (TextUtils.equals("0", time)) {
            countDown = true;
        } else if (TextUtils.equals("5", time)) {
            countDown = false;

            gm_store_wxsc_lj_logo.setVisibility(View.GONE);
            update_progress.setProgress(0);
            isOnclick = 1;

            mWxscPopReward = new WxscPopDownReward(getActivity(), activity_id, DoubleHit, click_id, new WxscPopDownReward.WxscPopRewardListener() {
                @Override
                public void onSuccessRewardColse() {
                    isOnclick = 0;
                    //刷新数据
                    Biz.getInstance().getainfinitepayactivity(getActivity(), SponsorshipPortraltFragment.this);

                }
            });
            DoubleHit = 0;
            mWxscPopReward.showAtLocation(showView, Gravity.CENTER, 0, 0);


        }
    }


    @Override
    public void onSuccess_xglb(final XglbBean.DataBean mxglbBean) {

        if (mxglbBean.getIs_receive() == 1) {
            gm_mflb_right.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "gm_store_box1"));
            gm_mflb_right.setClickable(false);

        } else {
            gm_mflb_right.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(), "gm_store_box3"));
            gm_mflb_right.setClickable(true);
        }

        xglb_fu_title.setText(mxglbBean.getName());
        xglb_intro.setText(mxglbBean.getIntro());

        mxglbAdapter = new XglbAdapter(getActivity(), mxglbBean.getActivity_list(), new XglbAdapter.XGLBItemPayListener() {
            @Override
            public void onSuccessXGLBItem(int position) {
                ELPayInfo elPayInfo = getPayXGLB(mxglbBean.getActivity_list().get(position), mxglbBean.getActivity_list().get(position).getActivity_id());
                ELSdkManager.getInstace().pay(elPayInfo);
            }
        });
        xglb_list.setAdapter(mxglbAdapter);
    }


    /**
     * Built like getPayinfo, but from the item's root goods fields, including its own description,
     * with acttype 10 and the activity id passed in. A price that is not a number makes
     * Float.parseFloat throw in the same way.
     */
    private ELPayInfo getPayXGLB(final XglbBean.DataBean.ActivityListBean mXGLB, int activity_id) {

        final String cpOrderID = String.valueOf(System.currentTimeMillis());
        final String goodid = String.valueOf(mXGLB.getRoot_goods_id());
        ELPayInfo payInfo = new ELPayInfo();
        RoleInfos roleInfos = ZalraTorManager.getGameRoleInfo();
        payInfo.setServer_id(roleInfos.getServer_id());
        payInfo.setAmount(Float.parseFloat(mXGLB.getPrice()));
        payInfo.setRole_id(roleInfos.getRole_id());
        payInfo.setRole_name(roleInfos.getRole_name());
        payInfo.setServer_name(roleInfos.getServer_name());
        payInfo.setRole_balance(roleInfos.getRole_balance());
        payInfo.setRole_level(roleInfos.getRole_level());
        payInfo.setVip_level(roleInfos.getVip_level());
        payInfo.setParty_name(roleInfos.getParty_name());
        payInfo.setCp_orderid(cpOrderID);
        payInfo.setGoods_id(goodid);
        payInfo.setGoods_name(mXGLB.getRoot_goods_name());
        payInfo.setGoods_num(String.valueOf(mXGLB.getRoot_goods_num()));
        payInfo.setGoods_desc(mXGLB.getRoot_goods_desc());
        payInfo.setChl_uid(roleInfos.getChl_uid());
        payInfo.setActtype(10);
        payInfo.setActivityid(activity_id + "");

        return payInfo;
    }

    @Override
    public void onTimeCompletion() {

    }
}
