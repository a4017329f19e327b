/*
 * A two-tab reward popup: one tab lists rewards by online time and the other by cumulative amount,
 * both in one ListView. The constructor requests the online list, and each tab header moves the
 * underline and requests its own list. Results come back through the three listener methods this
 * class passes itself as. Each success callback rebuilds the adapter and records the active tab in
 * OnlineCumulative, which the claim-all button and the post-claim reload read. After a claim
 * succeeds, the active list is requested again and the outer listener gets the click count.
 */
package com.zalrator.game.gmstore.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrator.game.constants.Constants;
import com.zalrator.game.gmstore.adapter.WxscPopCoumulativeAdapter;
import com.zalrator.game.gmstore.adapter.WxscPopOnlineAdapter;
import com.zalrator.game.gmstore.biz.Biz;
import com.zalrator.game.gmstore.dao.CumulativeBean;
import com.zalrator.game.gmstore.dao.WxscAddinfinitBean;
import com.zalrator.game.gmstore.dao.WxscOnlineBean;
import com.zalrator.game.gmstore.listener.CumulativeListener;
import com.zalrator.game.gmstore.listener.WxscAddinfinitListener;
import com.zalrator.game.gmstore.listener.WxscOnlineListener;
import com.zalrator.game.utils.ResourceIdUtil;
import com.zalrator.game.utils.ScreenUtils;

public class WxscPopObtainOnclicknub extends PopupWindow implements WxscOnlineListener,CumulativeListener,WxscAddinfinitListener {


    Context mContx;
    int width;
    int height;
    //0 在线时长，1 累计金额
    int OnlineCumulative=0;
    private  int activity_id;//活动id
    /**
     * The id is kept in activity_id and sent with every request, including those made later from
     * callbacks.
     */
    public WxscPopObtainOnclicknub(Context context, final int id,final WxscPopObtaioListener listener) {
        mContx= context;
        activity_id=id;
        mListener=listener;
        View popview = LayoutInflater.from(context).inflate(ResourceIdUtil.getLayoutId(context, "ad_gm_obtain_onclick_nub"), null);
        setContentView(popview);
        pop_wxsc_ime_conc=popview.findViewById(ResourceIdUtil.getViewId(context,"pop_wxsc_ime_conc"));//关闭
        view_01=popview.findViewById(ResourceIdUtil.getViewId(context,"view_01"));//下划线
        view_02=popview.findViewById(ResourceIdUtil.getViewId(context,"view_02"));
        layout_title_01=popview.findViewById(ResourceIdUtil.getViewId(context,"layout_title_01"));//在线累计总体
        layout_title_02=popview.findViewById(ResourceIdUtil.getViewId(context,"layout_title_02"));
        list_on_time=popview.findViewById(ResourceIdUtil.getViewId(context,"list_on_time"));//列表
        btn_one_=popview.findViewById(ResourceIdUtil.getViewId(context,"btn_one_"));//领取

        int online_time = Constants.getInstance().getOnline_time();

        // Converts seconds to whole minutes and never goes below 1: 150 s gives 2, while 45 s
        // gives 0 and is raised to 1. The same conversion is repeated wherever online time is
        // sent.
        online_time=online_time/60;
        if(online_time<=0){
            online_time=1;
        }
        // The popup opens on the online-time tab, and its rows arrive later in
        // onWxscOnlineSuccess.
        Biz.getInstance().getinfinitepayactivityonlinetime(context,online_time,id,WxscPopObtainOnclicknub.this);
        // The width is the screen width less 100 px and the height a fixed 700 px, whatever the
        // layout asks for.
        setWidth(ScreenUtils.getScreenWidth(context)-100);
        setHeight(700);
        pop_wxsc_ime_conc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outer listener is optional here and is told before the window closes.
                if (mListener!=null)
                mListener.onSuccessColse();
                dismiss();
            }
        });
        layout_title_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_01.setVisibility(View.VISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                int online_time = Constants.getInstance().getOnline_time();
                online_time=online_time/60;
                if(online_time<=0){
                    online_time=1;
                }
                Biz.getInstance().getinfinitepayactivityonlinetime(context,online_time,id,WxscPopObtainOnclicknub.this);
            }
        });
        layout_title_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_02.setVisibility(View.VISIBLE);
                view_01.setVisibility(View.INVISIBLE);
                // The cumulative request carries only the activity id and no online time.
                Biz.getInstance().getinfinitepayactivitycumulativeamount(mContx,id,WxscPopObtainOnclicknub.this);
            }
        });
        list_on_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        btn_one_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int onlines = Constants.getInstance().getOnline_time();
                onlines=onlines/60;
                if(onlines<=0){
                    onlines=1;
                }
                // Sends the mode of the tab whose data last loaded, not the one whose underline
                // shows. It also sends sum_amount as the last cumulative load set it, or 0 if none
                // has arrived.
                Biz.getInstance().getaddallinfinitepayactivityclick(context,activity_id,OnlineCumulative,onlines,sum_amount,WxscPopObtainOnclicknub.this);//领取所有
            }
        });
    }
    //全部领取的参数
    int sum_amount=0;
    //一键领取
    TextView btn_one_;
    //适配器
    WxscPopCoumulativeAdapter mCoumulativeAdapter;
    /**
     * Only one of the two adapters is on the list at a time, and the list is cleared before either
     * is set.
     */
    WxscPopOnlineAdapter mOnlineAdapter;
    @Override
    public void onWxscOnlineSuccess(final WxscOnlineBean.DataBean mBean) {
        OnlineCumulative=0;
        // Cleared first so that a null or empty online list leaves the view blank instead of
        // showing the other tab's rows.
        list_on_time.setAdapter(null);
        // Both null and empty end here, with the mode already set to 0.
        if(mBean.getOnline_time()==null){
            return;
        }
        if(mBean.getOnline_time().isEmpty()){
            return;
        }
        mOnlineAdapter=new  WxscPopOnlineAdapter(mContx, mBean.getOnline_time(), new WxscPopOnlineAdapter.onItemOnclikc() {
            @Override
            public void onItemClick(final int position) {
                // Claims one row with its val followed by two zeros; position indexes the same
                // list the adapter was built from.
                Biz.getInstance().getaddinfinitepayactivityclicks(mContx,mBean.getOnline_time().get(position).getVal(),0,0,activity_id,WxscPopObtainOnclicknub.this);
            }
        });
        list_on_time.setAdapter(mOnlineAdapter);
    }
    @Override
    public void onSuccessCumulative(final CumulativeBean.DataBean mbean) {
        OnlineCumulative=1;
        list_on_time.setAdapter(null);
        // Stored for the claim-all button, which sends it with whatever mode is current at the
        // time of the tap.
        sum_amount=mbean.getSum_amount();
        mCoumulativeAdapter=new  WxscPopCoumulativeAdapter(mContx, mbean.getCumulative_amount(), new WxscPopCoumulativeAdapter.onItemOnclikc() {
            @Override
            public void onItemClick(final int position) {
                // Unlike an online row, a cumulative row passes its val twice, with 1 between the
                // two.
                Biz.getInstance().getaddinfinitepayactivityclicks(mContx,mbean.getCumulative_amount().get(position).getVal(),1,mbean.getCumulative_amount().get(position).getVal(),activity_id,WxscPopObtainOnclicknub.this);
            }
        });
        list_on_time.setAdapter(mCoumulativeAdapter);
    }
    @Override
    public void onSuccessWxscAddinfinit(WxscAddinfinitBean.DataBean bean) {
        int online_time = Constants.getInstance().getOnline_time();// 总秒数
        online_time=online_time/60;
        if(online_time<=0){
            online_time=1;
        }
        Toast.makeText(mContx,"领取成功！",Toast.LENGTH_LONG).show();
        // Requests the list of whichever tab last loaded; the toast appears before that reply
        // comes back.
        if(OnlineCumulative==0){
            Biz.getInstance().getinfinitepayactivityonlinetime(mContx,online_time,activity_id,WxscPopObtainOnclicknub.this);
        }else{
            Biz.getInstance().getinfinitepayactivitycumulativeamount(mContx,activity_id,WxscPopObtainOnclicknub.this);
        }

        // Reports the click_num from the claim reply once the reload has been requested.
        if (mListener!=null)
        mListener.onSuccessWxscPopObtaio(bean.getClick_num());
    }
    View view_01;
    View view_02;
    LinearLayout layout_title_01;//在线累计按钮
    LinearLayout layout_title_02;
    ListView list_on_time;
    ImageView pop_wxsc_ime_conc;
    /**
     * Implemented by the caller: onSuccessWxscPopObtaio runs after each successful claim, and
     * onSuccessColse runs when the close icon is tapped.
     */
    public  interface   WxscPopObtaioListener {
        void onSuccessWxscPopObtaio(int click_num);
        void onSuccessColse();
    }
    WxscPopObtaioListener mListener;
}
