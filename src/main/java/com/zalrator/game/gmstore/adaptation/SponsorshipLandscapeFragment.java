/*
 * Runs a store dialog with three tabs: limited-time gifts, sponsorship gifts and purchase-limited
 * gifts. Each tab has a panel that is inflated once and swapped into sp_view, and selecting a tab
 * asks Biz for that tab's data. Biz answers through the xslbListener, zzbListener and XglbListener
 * callbacks, which fill the panel and enable or grey out the gift-box image. zzxsLibao records
 * which tab is showing, and both the gift-box request and the EventBus payment refresh depend on
 * it. Gift replies from UserConnectManage are stored in fields, then shown by runnables that the
 * main-thread replyHandler runs 800 ms later. These are cancelled, along with the EventBus
 * registration, when the view is destroyed.
 */
package com.zalrator.game.gmstore.adaptation;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrator.game.frame.ELSdkManager;
import com.zalrator.game.frame.ZalraTorManager;
import com.zalrator.game.frame.UserConnectManage;
import com.zalrator.game.gmstore.adapter.GifAdapter;
import com.zalrator.game.gmstore.adapter.LimitTimePortraAdapter;
import com.zalrator.game.gmstore.adapter.SponseGifAdapter;
import com.zalrator.game.gmstore.adapter.SponseItemAdapter;
import com.zalrator.game.gmstore.adapter.XglbAdapter;
import com.zalrator.game.gmstore.bean.GiftBean;
import com.zalrator.game.gmstore.bean.LimitTimeData;
import com.zalrator.game.gmstore.bean.SponseGiftBean;
import com.zalrator.game.gmstore.bean.ZanZuBean;
import com.zalrator.game.gmstore.biz.Biz;
import com.zalrator.game.gmstore.dao.XglbBean;
import com.zalrator.game.gmstore.listener.XglbListener;
import com.zalrator.game.gmstore.listener.xslbListener;
import com.zalrator.game.gmstore.listener.zzbListener;
import com.zalrator.game.gmstore.utils.DensityTool;
import com.zalrator.game.gmstore.utils.V_findUtils;
import com.zalrator.game.interfaces.DkwThreadCallback;
import com.zalrator.game.model.ELPayInfo;
import com.zalrator.game.model.RoleInfos;
import com.zalrator.game.utils.CustomPopupWindow;
import com.zalrator.game.utils.LogUtil;
import com.zalrator.game.utils.ResourceIdUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A single shared dialog that handles its own clicks and acts as the result listener for all three
 * Biz requests.
 */
public class SponsorshipLandscapeFragment extends DialogFragment implements View.OnClickListener,
    xslbListener, zzbListener,XglbListener {
  private View rootView;
  /**
   * Created by newInstance and kept for the life of the process, so later calls to gotoGMStore
   * show this same object again.
   */
  private static SponsorshipLandscapeFragment instance;
  private CustomPopupWindow customPopupWindow;
  /**
   * The free-gift popup, kept so the popup's own buttons can dismiss it. customPopupWindow plays
   * the same role for the sponsorship claim popup.
   */
  CustomPopupWindow customPopupWindowTwo;

  private FrameLayout sp_view;
  private RelativeLayout layout_xslb, layout_zzlb, layout_xglb;
  private ImageView img_close;
  private TextView text_xglb, text_xslb, text_zzlb, xglb_title, xglb_info, zzlb_intro,
      zzlb_title;

  private ImageView zjlb_img, cjzp_cjgl;
  /**
   * showView holds the last view clicked, and both popups use it as their parent view.
   */
  private View sdk_layout_xslb, sdk_layout_zzlb, sdk_layout_xglb, showView;
  private GridView xslb_grid, zzlb_grid;
  private ListView xglb_list;

  private Button zzlb_buton_isbuy;

  private XglbAdapter mxglbAdapter;
  private LimitTimePortraAdapter limitedTimePackageAdapter;
  private SponseItemAdapter sponseItemAdapter;

  private GiftBean FreegiftBean;

  private SponseGiftBean sponseGiftBean;
  private ZanZuBean mZZData;
  /**
   * Current tab: 1 is limited-time, 2 is sponsorship and 3 is purchase-limited. It decides the
   * gift-box request type and which data a "paysuccess" event reloads.
   */
  private int zzxsLibao = 1;
  /**
   * When true, the sponsorship button starts a payment for the first root item instead of a claim.
   * Only onSuccessZZLB sets it to true, and it assigns mZZData first, so mZZData is not null
   * whenever this is true.
   */
  private boolean iszzlb = false;
  /**
   * Bound to the main looper, so delayed gift runnables touch views on the UI thread even when the
   * network callback arrives on another thread.
   */
  private final Handler replyHandler = new Handler(Looper.getMainLooper());
  /**
   * Loaded once per view creation and passed to the limited-time and sponsorship grid adapters.
   */
  private Typeface tf;
  private TextView x_lb_info, x_lb_title;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Dropping the title must happen before the dialog's content is set, which is why it comes
    // before any inflation.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Fragment's default onCreateView returns null, so in practice the layout is found by name
    // through ResourceIdUtil and inflated.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(
          ResourceIdUtil.getLayoutId(getActivity(), "sdk_sphome_main"), container, false);
    }
    tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.TTF");
    initView(rootView);
    return rootView;
  }

  /**
   * Finds the shell views by resource name, then inflates the three tab panels without a parent.
   * Only the limited-time panel is attached here, and only its data is requested at this point.
   */
  private void initView(View rootView) {

    sp_view = rootView.findViewById(V_findUtils.find__id(getActivity(), "sp_view"));
    img_close =
        rootView.findViewById(V_findUtils.find__id(getActivity(), "img_close"));
    layout_xslb = rootView.findViewById(
        V_findUtils.find__id(getActivity(), "layout_xslb"));
    layout_zzlb = rootView.findViewById(
        V_findUtils.find__id(getActivity(), "layout_zzlb"));
    layout_xglb = rootView.findViewById(
        V_findUtils.find__id(getActivity(), "layout_xglb"));
    text_xglb =
        rootView.findViewById(V_findUtils.find__id(getActivity(), "text_xglb"));
    text_xslb =
        rootView.findViewById(V_findUtils.find__id(getActivity(), "text_xslb"));
    text_zzlb =
        rootView.findViewById(V_findUtils.find__id(getActivity(), "text_zzlb"));
    zjlb_img = rootView.findViewById(V_findUtils.find__id(getActivity(), "zjlb_img"));

    img_close.setOnClickListener(this);
    layout_xslb.setOnClickListener(this);
    layout_zzlb.setOnClickListener(this);
    layout_xglb.setOnClickListener(this);
    zjlb_img.setOnClickListener(this);

    //  限时礼包
    sdk_layout_xslb = LayoutInflater.from(getActivity())
        .inflate(ResourceIdUtil.getLayoutId(getActivity(), "sdk_layout_xslb"), null, false);
    xslb_grid = sdk_layout_xslb.findViewById(
        V_findUtils.find__id(getActivity(), "xslb_grid"));

    xglb_title = sdk_layout_xslb.findViewById(
        V_findUtils.find__id(getActivity(), "xglb_title"));
    xglb_info = sdk_layout_xslb.findViewById(
        V_findUtils.find__id(getActivity(), "xglb_info"));
    // The limited-time tab is the default, so its panel is attached, zzxsLibao is set to 1 and its
    // data is loaded right away.
    sp_view.addView(sdk_layout_xslb);
    zzxsLibao = 1;
    Biz.getInstance().getXSLBData(getActivity(), this);

    //  赞助礼包

    sdk_layout_zzlb = LayoutInflater.from(getActivity())
        .inflate(ResourceIdUtil.getLayoutId(getActivity(), "sdk_layout_zzlb"), null, false);
    zzlb_grid = sdk_layout_zzlb.findViewById(
        V_findUtils.find__id(getActivity(), "zzlb_grid"));
    zzlb_title = sdk_layout_zzlb.findViewById(
        V_findUtils.find__id(getActivity(), "zzlb_title"));
    zzlb_intro = sdk_layout_zzlb.findViewById(
        V_findUtils.find__id(getActivity(), "zzlb_info"));
    zzlb_buton_isbuy = sdk_layout_zzlb.findViewById(
        V_findUtils.find__id(getActivity(), "zzlb_buton_isbuy"));
    zzlb_buton_isbuy.setOnClickListener(this);

    //  限购礼包

    sdk_layout_xglb = LayoutInflater.from(getActivity())
        .inflate(ResourceIdUtil.getLayoutId(getActivity(), "sdk_layout_xglb"), null, false);
    x_lb_info = sdk_layout_xglb.findViewById(
        V_findUtils.find__id(getActivity(), "x_lb_info"));
    x_lb_title = sdk_layout_xglb.findViewById(
        V_findUtils.find__id(getActivity(), "x_lb_title"));
    xglb_list = sdk_layout_xglb.findViewById(
        V_findUtils.find__id(getActivity(), "xglb_list"));
  }

  /**
   * Tab clicks clear sp_view, restyle the three tabs, fetch fresh data and attach the chosen
   * panel. Gift-box clicks and sponsorship-button clicks open a request whose reply is shown
   * later.
   */
  @Override public void onClick(View view) {
    // Stored before branching so any popup opened by this click anchors to the view that was
    // tapped.
    showView = view;
    if (view.getId() == V_findUtils.find__id(getActivity(), "img_close")) {
      dismiss();
    } else if (view.getId() == V_findUtils.find__id(getActivity(), "layout_xslb")) {
      // A view can have only one parent, and addView throws IllegalStateException for a child that
      // is already attached. Clearing first lets the same panel be re-added when its tab is tapped
      // again.
      sp_view.removeAllViews();
      zzxsLibao = 1;
      layout_xslb.setBackgroundResource(
          V_findUtils.find__drawable(getActivity(), "gm_super_discount_common_button_checked"));
      layout_zzlb.setBackgroundResource(
          V_findUtils.find__drawable(getActivity(), "gm_super_discount_common_button_unchecked"));
      layout_xglb.setBackgroundResource(
          V_findUtils.find__drawable(getActivity(), "gm_super_discount_common_button_unchecked"));
      // Unselected tabs use the colour 0x669999 and the selected tab uses black; every tab branch
      // sets all three colours.
      text_xglb.setTextColor(Color.rgb(0x66, 0x99, 0x99));
      text_xslb.setTextColor(Color.rgb(0, 0, 0));
      text_zzlb.setTextColor(Color.rgb(0x66, 0x99, 0x99));
      Biz.getInstance().getXSLBData(getActivity(), this);
      sp_view.addView(sdk_layout_xslb);
    } else if (view.getId() == V_findUtils.find__id(getActivity(), "layout_zzlb")) {
      sp_view.removeAllViews();
      zzxsLibao = 2;
      layout_xslb.setBackgroundResource(
          V_findUtils.find__drawable(getActivity(), "gm_super_discount_common_button_unchecked"));
      layout_zzlb.setBackgroundResource(
          V_findUtils.find__drawable(getActivity(), "gm_super_discount_common_button_checked"));
      layout_xglb.setBackgroundResource(
          V_findUtils.find__drawable(getActivity(), "gm_super_discount_common_button_unchecked"));
      text_xglb.setTextColor(Color.rgb(0x66, 0x99, 0x99));
      text_xslb.setTextColor(Color.rgb(0x66, 0x99, 0x99));
      text_zzlb.setTextColor(Color.rgb(0, 0, 0));
      Biz.getInstance().getZZLBData(getActivity(), this);
      sp_view.addView(sdk_layout_zzlb);
    } else if (view.getId() == V_findUtils.find__id(getActivity(), "layout_xglb")) {
      sp_view.removeAllViews();
      zzxsLibao = 3;
      layout_xslb.setBackgroundResource(
          V_findUtils.find__drawable(getActivity(), "gm_super_discount_common_button_unchecked"));
      layout_zzlb.setBackgroundResource(
          V_findUtils.find__drawable(getActivity(), "gm_super_discount_common_button_unchecked"));
      layout_xglb.setBackgroundResource(
          V_findUtils.find__drawable(getActivity(), "gm_super_discount_common_button_checked"));
      text_xglb.setTextColor(Color.rgb(0, 0, 0));
      text_xslb.setTextColor(Color.rgb(0x66, 0x99, 0x99));
      text_zzlb.setTextColor(Color.rgb(0x66, 0x99, 0x99));
      Biz.getInstance().GETPURCHASELIMITACTLIST(this);
      sp_view.addView(sdk_layout_xglb);
    } else if (view.getId() == ResourceIdUtil.getViewId(getActivity(), "zjlb_img")) {
      //判断是否有礼包
      if (zzxsLibao==1){
        // The runnable runs 800 ms after this request's reply has been stored in FreegiftBean.
        requsetFreeGiftData(1, new Runnable() {
          @Override
          public void run() {
            // Only this branch checks the goods list for null; the branches for tabs 2 and 3 check
            // getData() and let a null goods list through to showPoupView.
            if (FreegiftBean!=null && FreegiftBean.getData().getGoodslist()!=null){
              if (FreegiftBean.getCode()==1000){
                Toast.makeText(getActivity(),FreegiftBean.getMsg(),Toast.LENGTH_LONG).show();
              }else{
                showPoupView(FreegiftBean.getData().getGoodslist());
              }
            }else{
              LogUtil.log("gift数据为空");
            }
          }
        });
      }else if (zzxsLibao==2){//赞助礼包
        requsetFreeGiftData(2, new Runnable() {
          @Override
          public void run() {
            if (FreegiftBean!=null && FreegiftBean.getData()!=null){
              if (FreegiftBean.getCode()==1000){
                Toast.makeText(getActivity(),FreegiftBean.getMsg(),Toast.LENGTH_LONG).show();
              }else{
                showPoupView(FreegiftBean.getData().getGoodslist());
              }
            }else{
              LogUtil.log("gift数据为空");
            }
          }
        });
      }else if (zzxsLibao==3){//限购礼包
        // Type 10 is the same activity type that getPayXGLB sets for purchase-limited payments.
        requsetFreeGiftData(10, new Runnable() {
          @Override
          public void run() {
            if (FreegiftBean!=null && FreegiftBean.getData()!=null){
              if (FreegiftBean.getCode()==1000){
                Toast.makeText(getActivity(),FreegiftBean.getMsg(),Toast.LENGTH_LONG).show();
              }else{
                showPoupView(FreegiftBean.getData().getGoodslist());
              }
            }else{
              LogUtil.log("gift数据为空");
            }
          }
        });
      }
    } else if (view.getId() == ResourceIdUtil.getViewId(getActivity(), "zzlb_buton_isbuy")) {
      // Chosen by onSuccessZZLB: unpaid and unclaimed (or expired and unpaid) pays for the first
      // root item; any other clickable state claims the gift.
      if (iszzlb){
        ELSdkManager.getInstace().pay(getPayinfo(mZZData.getData().getRootlist().get(0)));
      }else{
        requestSponseGift(new Runnable() {
          @Override
          public void run() {
            // Runs 800 ms after this claim's reply has been stored in sponseGiftBean.
            if (sponseGiftBean!=null && sponseGiftBean.getData()!=null){
              if (sponseGiftBean.getCode()==1000){
                Toast.makeText(getActivity(),sponseGiftBean.getMsg(),Toast.LENGTH_LONG).show();
              }else{
                showSponsePoupVie(sponseGiftBean.getData().getGoodslist());
              }
            }else if (sponseGiftBean!=null){
              Toast.makeText(getActivity(),sponseGiftBean.getMsg(),Toast.LENGTH_LONG).show();
            }
          }
        });
      }
    }
  }


  /**请求礼包数据
   * @param type
   * 1,限时，2，赞助
   */
  private void requsetFreeGiftData(int type, final Runnable showGift){
    // The bean is stored, and shown 800 ms later, only when it has data and its code is not 1000;
    // null replies, replies without data and replies after the store closed show nothing.
    UserConnectManage.getInstance().GetFreeGiftData(type, ZalraTorManager.sdkgameinfo, new DkwThreadCallback<GiftBean>() {
      @Override public void onResult(GiftBean giftBean) {
        // isAdded drops replies that arrive after the dialog was removed, so getActivity is never
        // used on a detached fragment here.
        if (giftBean != null && isAdded()) {
          if (giftBean.getData() != null) {
            // Code 1000 shows the server message at once and stores nothing, so FreegiftBean keeps
            // whatever an earlier reply left there.
            if (giftBean.getCode()==1000){
              Toast.makeText(getActivity(),giftBean.getMsg(),Toast.LENGTH_LONG).show();
            }else{
              FreegiftBean=giftBean;
              replyHandler.postDelayed(showGift, 800);
            }
          }
        }
      }
    });
  }

  /**
   * Fills the limited-time header and grid. A hasgift of 0 shows box1 and disables the gift box;
   * any other value shows box3 and enables it. A new adapter replaces the grid's adapter on every
   * load.
   */
  @Override public void onSuccessXSLB(LimitTimeData limitTimeData) {
    xglb_info.setText(limitTimeData.getData().getIntro());
    xglb_title.setText(limitTimeData.getData().getTitle());
    if (limitTimeData.getData().getHasgift()==0){
      zjlb_img.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(),"gm_store_box1"));
      zjlb_img.setClickable(false);
    }else{
      zjlb_img.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(),"gm_store_box3"));
      zjlb_img.setClickable(true);
    }
    limitedTimePackageAdapter = new LimitTimePortraAdapter(getActivity(), limitTimeData,tf);
    xslb_grid.setAdapter(limitedTimePackageAdapter);
  }

  /**
   * Uses only the first root item, so at least one is required. For example, isbuy 0 and isreceive
   * 0 give "购买领取" with iszzlb true, and isbuy 1 and isreceive 0 give a clickable free claim. Other
   * pairs leave the button as it was.
   */
  @Override public void onSuccessZZLB(ZanZuBean mZZData) {
    this.mZZData = mZZData;
    // Reset first so a payment state from an earlier load cannot carry over into a claimed or free
    // state.
    iszzlb=false;
    zzlb_title.setText(mZZData.getData().getTitle());
    zzlb_intro.setText(mZZData.getData().getIntro());
    if (mZZData.getData().getRootlist().get(0).getIsreceive() == 1 && mZZData.getData()
        .getRootlist()
        .get(0)
        .getIsbuy() == 1) {
      zzlb_buton_isbuy.setText("已领取");
      zzlb_buton_isbuy.setClickable(false);
    } else {
      if (mZZData.getData().getRootlist().get(0).getIsbuy() == 1
          && mZZData.getData().getRootlist().get(0).getIsreceive() == 0) {
        zzlb_buton_isbuy.setText("免费领取");
        zzlb_buton_isbuy.setClickable(true);
      } else if (mZZData.getData().getRootlist().get(0).getIsbuy() == 0
          && mZZData.getData().getRootlist().get(0).getIsreceive() == 1) {
        // Shows the free-claim text but leaves it unclickable when the item is marked received
        // without a purchase.
        zzlb_buton_isbuy.setText("免费领取");
        zzlb_buton_isbuy.setClickable(false);
      } else if (mZZData.getData().getRootlist().get(0).getIsreceive() == 0
          && mZZData.getData().getRootlist().get(0).getIsbuy() == 0) {
        zzlb_buton_isbuy.setText("购买领取");
        iszzlb=true;
        zzlb_buton_isbuy.setClickable(true);
      }
    }
    // Logs the milliseconds left until the end time, as computed by DensityTool.getMillisUntil.
    Log.e("asasd",""+DensityTool.getMillisUntil(mZZData.getData().getEndtime()));
    // Once the end time has passed, this overrides the state set above: anything not yet received
    // shows as a free claim, and iszzlb still chooses paying when isbuy is not 1.
    if (!DensityTool.isAhead(mZZData.getData().getEndtime())){
      if (mZZData.getData().getRootlist().get(0).getIsreceive()==1 ){
        zzlb_buton_isbuy.setText("已领取");
        zzlb_buton_isbuy.setClickable(false);
      }else{
        zzlb_buton_isbuy.setText("免费领取");
        zzlb_buton_isbuy.setClickable(true);
        if(mZZData.getData().getRootlist().get(0).getIsbuy()==1){
          iszzlb=false;
        }else{
          iszzlb=true;
        }
      }
    }


    // The gift box follows hasgift in the same way as on the limited-time tab.
    if (mZZData.getData().getHasgift()==0){
      zjlb_img.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(),"gm_store_box1"));
      zjlb_img.setClickable(false);
    }else{
      zjlb_img.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(),"gm_store_box3"));
      zjlb_img.setClickable(true);
    }
    // The grid lists the sub-items, while the button works on the first root item.
    sponseItemAdapter = new SponseItemAdapter(getActivity(), mZZData.getData().getSublist(),tf);
    zzlb_grid.setAdapter(sponseItemAdapter);
  }

  /**
   * Fills the purchase-limited header and list. Each row's pay listener builds the payment for the
   * tapped position, using that row's own activity id.
   */
  @Override public void onSuccess_xglb(XglbBean.DataBean mxglbBean) {
    x_lb_title.setText(mxglbBean.getName());
    x_lb_info.setText(mxglbBean.getIntro());
    mxglbAdapter=new XglbAdapter(getActivity(),mxglbBean.getActivity_list(), new XglbAdapter.XGLBItemPayListener() {
      @Override public void onSuccessXGLBItem(int position) {
        ELSdkManager.getInstace().pay(getPayXGLB(mxglbBean.getActivity_list().get(position),mxglbBean.getActivity_list().get(position).getActivity_id()));
      }
    });
    xglb_list.setAdapter(mxglbAdapter);

    // Unlike the other tabs, this tab keys the box on is_receive: 1 greys and disables it, and any
    // other value enables it.
    if (mxglbBean.getIs_receive()==1){
       zjlb_img.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(),"gm_store_box1"));
       zjlb_img.setClickable(false);
    }else{
      zjlb_img.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(),"gm_store_box3"));
      zjlb_img.setClickable(true);
    }
  }

  /**
   * Errors are ignored, so the panel keeps showing whatever it last loaded.
   */
  @Override public void onError(String message) {

  }

  @Override public void onXSLBerror(int errorCode) {

  }

  /**
   * newInstance returns a single shared fragment, so the isAdded check keeps a second call from
   * adding the same instance twice while it is still showing; the add runs at once for that.
   */
  public static void gotoGMStore(Activity activity) {
    // Because newInstance returns the shared object, isAdded stops a second call from adding it
    // while it is already showing.
    SponsorshipLandscapeFragment fragment = newInstance();
    if (!fragment.isAdded()) {
      FragmentTransaction mFragTransaction =
          activity.getFragmentManager().beginTransaction();
      // Added with the tag "TurntableView" and no container, so it shows as a dialog.
      // executePendingTransactions makes the add happen at once, so an immediate second call sees
      // isAdded as true.
      mFragTransaction.add(fragment, "TurntableView").commit();
      activity.getFragmentManager().executePendingTransactions();
    }
  }

  /**
   * Creates the fragment on the first call and returns that same object on every later call.
   */
  public static SponsorshipLandscapeFragment newInstance() {
    if (instance == null) {
      synchronized (SponsorshipLandscapeFragment.class) {
        if (instance == null) {
          instance = new SponsorshipLandscapeFragment();
        }
      }
    }
    return instance;
  }

  @Override public void onStart() {
    super.onStart();
    // onStart runs again each time the dialog becomes visible, and EventBus throws if an object
    // registers twice, hence the check.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    Window dialogWindow = getDialog().getWindow();
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    // Both the transparent background and the width are skipped if the dialog has no window.
    if (dialogWindow != null) {
      dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      WindowManager.LayoutParams lp = dialogWindow.getAttributes();
      // The dialog takes 70% of the display width in landscape and 80% otherwise, e.g. 1920 px
      // gives 1344 or 1536 px.
      if (V_findUtils.isLandscape(getActivity())) {
        lp.width = (int) (display.getWidth() * 0.7);
      } else {
        lp.width = (int) (display.getWidth() * 0.8);
      }
      dialogWindow.setAttributes(lp);
    }
  }

  /** This pairs with the register in onStart. Gift replies not yet shown are dropped. */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    replyHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Delivered on the main thread. "paysuccess" reloads the current tab so it reflects the
   * purchase, and "lqzyg" starts a sponsorship claim, but only while tab 2 is showing.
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
    // Both checks are separate ifs, so a message is tested against each of them.
    if (message.equals("lqzyg") && zzxsLibao == 2) {
      requestSponseGift(new Runnable() {
        @Override
        public void run() {
          if (sponseGiftBean != null && sponseGiftBean.getData() != null) {
            if (sponseGiftBean.getCode() == 1000) {
              Toast.makeText(getActivity(), sponseGiftBean.getMsg(), Toast.LENGTH_LONG).show();
            } else {
              showSponsePoupVie(sponseGiftBean.getData().getGoodslist());
            }
          } else if (sponseGiftBean != null) {
            Toast.makeText(getActivity(), sponseGiftBean.getMsg(), Toast.LENGTH_LONG).show();
          }
        }
      });
    }
  }

  //赞助礼包 获取支付的信息
  private ELPayInfo getPayinfo(ZanZuBean.SponseData.Rootlist goodsBean) {
    String goodsid = String.valueOf(goodsBean.getGoodsid());
    ELPayInfo mPayinfo = new ELPayInfo();
    RoleInfos gameRoleInfo = ZalraTorManager.getGameRoleInfo();
    mPayinfo.setServer_id(gameRoleInfo.getServer_id());
    // The price text is parsed as a float, e.g. "6.00" gives 6.0. Text that is not a number throws
    // NumberFormatException.
    mPayinfo.setAmount(Float.parseFloat(goodsBean.getPrice()));
    mPayinfo.setRole_id(gameRoleInfo.getRole_id());
    mPayinfo.setRole_name(gameRoleInfo.getRole_name());
    mPayinfo.setServer_name(gameRoleInfo.getServer_name());
    mPayinfo.setRole_balance(gameRoleInfo.getRole_balance());
    mPayinfo.setRole_level(gameRoleInfo.getRole_level());
    mPayinfo.setVip_level(gameRoleInfo.getVip_level());
    mPayinfo.setParty_name(gameRoleInfo.getParty_name());
    // The order id is the current time in milliseconds, written as text.
    mPayinfo.setCp_orderid(String.valueOf(System.currentTimeMillis()));
    mPayinfo.setGoods_id(goodsid);
    mPayinfo.setGoods_name(goodsBean.getGoodsname());
    mPayinfo.setGoods_num(String.valueOf(goodsBean.getGoodsnum()));
    // The goods name is also used as the description, because this item type has no separate
    // description field here.
    mPayinfo.setGoods_desc(goodsBean.getGoodsname());
    mPayinfo.setChl_uid(gameRoleInfo.getChl_uid());
    mPayinfo.setActtype(2);
    mPayinfo.setActivityid(String.valueOf(mZZData.getData().getActivityid()));
    return mPayinfo;
  }

  //请求赞助礼包  领取
  private void requestSponseGift(final Runnable showGift) {
    // Nothing is asked before the sponsorship page has loaded, nor shown after the store closed.
    if (mZZData == null) {
      return;
    }
    // Claims the gift for the activity id of the sponsorship page that is currently loaded.
    UserConnectManage.getInstance().GetGiftData(mZZData.getData().getActivityid(), ZalraTorManager.sdkgameinfo,
        new DkwThreadCallback<SponseGiftBean>() {
          @Override public void onResult(SponseGiftBean sponseGiftBean) {
            // Unlike requsetFreeGiftData, any non-null reply is stored and scheduled, and the
            // runnable decides between a toast and the popup.
            if (sponseGiftBean != null && isAdded()) {
              SponsorshipLandscapeFragment.this.sponseGiftBean = sponseGiftBean;
              replyHandler.postDelayed(showGift, 800);
            }
          }
        });
  }

  /**
   * Shows a 300 × 300 dp popup, built by CustomPopupWindow, whose content is filled through the
   * initPopupView callback.
   */
  private void showSponsePoupVie(final List<SponseGiftBean.SponseGiftData.Goodslist> Sponsegoodslist){


    View view = LayoutInflater.from(getActivity())
        .inflate(ResourceIdUtil.getLayoutId(getActivity(), "ad_gm_prop_dialog_gift"), null, false);
    customPopupWindow = CustomPopupWindow.builder()
        .contentView(view)
        .customListener(
        new CustomPopupWindow.CustomPopupWindowListener() {
          @Override public void initPopupView(View contentView) {
                initSponseGiftData(contentView,Sponsegoodslist);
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
   * Reads the title from sponseGiftBean, so this relies on that field still holding the reply the
   * popup was opened for.
   */
  private void  initSponseGiftData(View view,List<SponseGiftBean.SponseGiftData.Goodslist> goodslist) {
     TextView title =view.findViewById(ResourceIdUtil.getViewId(getActivity(),"gift_title"));
      title.setText(sponseGiftBean.getData().getTitle());
     Button confirm=view.findViewById(ResourceIdUtil.getViewId(getActivity(),"gift_btn"));
     ImageView close=view.findViewById(ResourceIdUtil.getViewId(getActivity(),"prop_close"));
     GridView mgiftgridView=view.findViewById(ResourceIdUtil.getViewId(getActivity(),"giftgridView"));
     SponseGifAdapter gifAdapter=new SponseGifAdapter(getActivity(),goodslist);
     mgiftgridView.setAdapter(gifAdapter);

     // Close and confirm do the same thing: mark the button as claimed, dismiss the popup and
     // reload the sponsorship data so the button's state comes back from the server.
     close.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
         if (customPopupWindow!=null){
           zzlb_buton_isbuy.setText("已领取");
           zzlb_buton_isbuy.setClickable(false);
           customPopupWindow.dismiss();
         }
         // The reload runs even when there is no popup to dismiss.
         Biz.getInstance().getZZLBData(getActivity(), SponsorshipLandscapeFragment.this);
       }
     });

     confirm.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
         if (customPopupWindow!=null){
           zzlb_buton_isbuy.setText("已领取");
           zzlb_buton_isbuy.setClickable(false);
           customPopupWindow.dismiss();
         }
         Biz.getInstance().getZZLBData(getActivity(), SponsorshipLandscapeFragment.this);
       }
     });
  }



  //限购礼包 获取支付的信息
  private ELPayInfo getPayXGLB(XglbBean.DataBean.ActivityListBean goodsBean,int activityid) {
    String goodsid = String.valueOf(goodsBean.getRoot_goods_id());
    ELPayInfo mPayinfo = new ELPayInfo();
    RoleInfos gameRoleInfo = ZalraTorManager.getGameRoleInfo();
    mPayinfo.setServer_id(gameRoleInfo.getServer_id());
    // Logs the raw price text before it is parsed as a float.
    Log.e("tttt",""+goodsBean.getPrice());
    mPayinfo.setAmount(Float.parseFloat(goodsBean.getPrice()));
    mPayinfo.setRole_id(gameRoleInfo.getRole_id());
    mPayinfo.setRole_name(gameRoleInfo.getRole_name());
    mPayinfo.setServer_name(gameRoleInfo.getServer_name());
    mPayinfo.setRole_balance(gameRoleInfo.getRole_balance());
    mPayinfo.setRole_level(gameRoleInfo.getRole_level());
    mPayinfo.setVip_level(gameRoleInfo.getVip_level());
    mPayinfo.setParty_name(gameRoleInfo.getParty_name());
    mPayinfo.setCp_orderid(String.valueOf(System.currentTimeMillis()));
    mPayinfo.setGoods_id(goodsid);
    mPayinfo.setGoods_name(goodsBean.getRoot_goods_name());
    mPayinfo.setGoods_num(String.valueOf(goodsBean.getRoot_goods_num()));
    mPayinfo.setGoods_desc(goodsBean.getRoot_goods_desc());
    mPayinfo.setChl_uid(gameRoleInfo.getChl_uid());
    mPayinfo.setActtype(10);
    mPayinfo.setActivityid(activityid+"");
    return mPayinfo;
  }


 /**
  * Shows the free-gift popup at the full screen width and height reported by DensityTool, anchored
  * to the last clicked view.
  */
 public void showPoupView(final List<GiftBean.GiftData.Goodslist> goodslist){


   View view = LayoutInflater.from(getActivity())
       .inflate(ResourceIdUtil.getLayoutId(getActivity(), "ad_gm_prop_dialog_gift"), null, false);
   customPopupWindowTwo = CustomPopupWindow.builder()
       .contentView(view)
       .customListener(
           new CustomPopupWindow.CustomPopupWindowListener() {
             @Override public void initPopupView(View contentView) {
               initData(contentView,goodslist);
             }
           })
       .isHeightWrap(false)
       .isWidthWrap(false)
       .isOutsideTouch(false)
       .parentView(showView)
       .h(DensityTool.getScresHeight(getActivity()))
       .w(DensityTool.getScressWidth(getActivity()))
       .build();
   customPopupWindowTwo.show();

 }

  /**
   * The title comes from FreegiftBean, set by the reply that scheduled this popup. The goods grid
   * is given its own list through GifAdapter.
   */
  private void  initData(View view,List<GiftBean.GiftData.Goodslist> goodslist) {
    TextView title =view.findViewById(ResourceIdUtil.getViewId(getActivity(),"gift_title"));
    title.setText(FreegiftBean.getData().getTitle());
    Button confirm=view.findViewById(ResourceIdUtil.getViewId(getActivity(),"gift_btn"));
    ImageView close=view.findViewById(ResourceIdUtil.getViewId(getActivity(),"prop_close"));
    GridView mgiftgridView=view.findViewById(ResourceIdUtil.getViewId(getActivity(),"giftgridView"));
    GifAdapter gifAdapter=new GifAdapter(getActivity(),goodslist);
    mgiftgridView.setAdapter(gifAdapter);

    // Both buttons grey out and disable the gift box and dismiss the popup, but unlike the
    // sponsorship popup they do not reload the tab.
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (customPopupWindowTwo!=null){
          zjlb_img.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(),"gm_store_box1"));
          zjlb_img.setClickable(false);
          customPopupWindowTwo.dismiss();
        }
      }
    });

    confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (customPopupWindowTwo!=null){
          zjlb_img.setBackgroundResource(ResourceIdUtil.getDrawableId(getActivity(),"gm_store_box1"));
          zjlb_img.setClickable(false);
          customPopupWindowTwo.dismiss();
        }
      }
    });
  }

}
