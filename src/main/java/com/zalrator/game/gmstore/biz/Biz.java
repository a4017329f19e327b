/*
 * Sends each GM store request through SdkRequest.post with a path, form fields (null when there
 * are none) and the reply class to parse. The caller's listener is wrapped in a Reply. A code-1
 * reply with a body goes to onSuccess, which passes either the whole bean (the two package pages)
 * or its data part to the listener. Anything else goes to onFail, which only the two package pages
 * override to tell their listener. Single-reward and claim-all requests share addClicks, so both
 * end in WxscAddinfinitListener.
 */
package com.zalrator.game.gmstore.biz;

import android.content.Context;

import com.zalrator.game.gmstore.bean.LimitTimeData;
import com.zalrator.game.gmstore.bean.ZanZuBean;
import com.zalrator.game.gmstore.dao.CumulativeBean;
import com.zalrator.game.gmstore.dao.WxdcGridItemBean;
import com.zalrator.game.gmstore.dao.WxscAddinfinitBean;
import com.zalrator.game.gmstore.dao.WxscOnlineBean;
import com.zalrator.game.gmstore.dao.XglbBean;
import com.zalrator.game.gmstore.listener.CumulativeListener;
import com.zalrator.game.gmstore.listener.SponsorshipWxscData;
import com.zalrator.game.gmstore.listener.WxscAddinfinitListener;
import com.zalrator.game.gmstore.listener.WxscOnlineListener;
import com.zalrator.game.gmstore.listener.XglbListener;
import com.zalrator.game.gmstore.listener.xslbListener;
import com.zalrator.game.gmstore.listener.zzbListener;
import com.zalrator.game.sdk.utils.LogUtil;
import com.zalrator.game.sdkrequest.SdkRequest;

import java.util.HashMap;
import java.util.Map;

/** Asks the server for the GM store's pages and the infinite-click rewards, and hands each reply to its listener. */
public class Biz {

    /**
     * One eagerly built instance; the private constructor makes getInstance the only way in, and
     * the class keeps no other state.
     */
    private static final Biz INSTANCE = new Biz();

    private Biz() {
    }

    public static Biz getInstance() {
        return INSTANCE;
    }

    //限时礼包
    public void getXSLBData(Context context, final xslbListener listener) {
        SdkRequest.post("/gm/xslb", null, LimitTimeData.class, new Reply<LimitTimeData>("/gm/xslb") {
            @Override
            void onSuccess(LimitTimeData bean) {
                listener.onSuccessXSLB(bean);
            }

            @Override
            void onFail(int code, String msg) {
                // The limited-time page gets the numeric code, while the sponsorship page below
                // gets the same code as text, so 1031 becomes "1031".
                listener.onXSLBerror(code);
            }
        });
    }

    //赞助礼包
    public void getZZLBData(Context context, final zzbListener listener) {
        SdkRequest.post("/gm/zzlb", null, ZanZuBean.class, new Reply<ZanZuBean>("/gm/zzlb") {
            @Override
            void onSuccess(ZanZuBean bean) {
                listener.onSuccessZZLB(bean);
            }

            @Override
            void onFail(int code, String msg) {
                listener.onError(String.valueOf(code));
            }
        });
    }

    //限购礼包
    public void GETPURCHASELIMITACTLIST(final XglbListener listener) {
        // Only success is overridden here and in the data requests below, so a failed reply is
        // just logged by Reply.onFail and the listener is never called.
        SdkRequest.post("/gm/xglb", null, XglbBean.class, new Reply<XglbBean>("/gm/xglb") {
            @Override
            void onSuccess(XglbBean bean) {
                listener.onSuccess_xglb(bean.getData());
            }
        });
    }

    //无限点击活动
    public void getainfinitepayactivity(Context context, final SponsorshipWxscData listener) {
        SdkRequest.post("/gm/wxdc", null, WxdcGridItemBean.class, new Reply<WxdcGridItemBean>("/gm/wxdc") {
            @Override
            void onSuccess(WxdcGridItemBean bean) {
                listener.onSuccessWxscDate(bean.getData());
            }
        });
    }

    //在线时长奖励列表，onlineMinutes 为在线分钟数
    public void getinfinitepayactivityonlinetime(Context context, int onlineMinutes, int activityId,
                                                 final WxscOnlineListener listener) {
        // Example: 45 minutes and activity 7 send online_time=45 and activity_id=7, both as text.
        Map<String, String> fields = fields("online_time", onlineMinutes, "activity_id", activityId);
        SdkRequest.post("/gm/wxdc/online", fields, WxscOnlineBean.class, new Reply<WxscOnlineBean>("/gm/wxdc/online") {
            @Override
            void onSuccess(WxscOnlineBean bean) {
                listener.onWxscOnlineSuccess(bean.getData());
            }
        });
    }

    //累计充值奖励列表
    public void getinfinitepayactivitycumulativeamount(Context context, int activityId, final CumulativeListener listener) {
        Map<String, String> fields = fields("activity_id", activityId);
        SdkRequest.post("/gm/wxdc/cumulative", fields, CumulativeBean.class, new Reply<CumulativeBean>("/gm/wxdc/cumulative") {
            @Override
            void onSuccess(CumulativeBean bean) {
                listener.onSuccessCumulative(bean.getData());
            }
        });
    }

    //一键领取：onlineCumulative 0 在线时长，1 累计充值
    public void getaddallinfinitepayactivityclick(Context context, int activityId, int onlineCumulative, int onlineMinutes,
                                                  int sumAmount, WxscAddinfinitListener listener) {
        // Both totals are sent whichever kind onlineCumulative selects.
        Map<String, String> fields = fields("activity_id", activityId, "online_cumulative", onlineCumulative,
                "online_time", onlineMinutes, "sum_amount", sumAmount);
        addClicks("/gm/wxdc/addall", fields, listener);
    }

    //领取一档奖励：type 0 在线时长，1 累计充值
    public void getaddinfinitepayactivityclicks(Context context, int val, int type, int amount, int activityId,
                                                WxscAddinfinitListener listener) {
        Map<String, String> fields = fields("val", val, "type", type, "amount", amount, "activity_id", activityId);
        addClicks("/gm/wxdc/add", fields, listener);
    }

    /**
     * The path also goes to Reply, so a failed claim is logged under the path that was posted.
     */
    private void addClicks(String path, Map<String, String> fields, final WxscAddinfinitListener listener) {
        SdkRequest.post(path, fields, WxscAddinfinitBean.class, new Reply<WxscAddinfinitBean>(path) {
            @Override
            void onSuccess(WxscAddinfinitBean bean) {
                listener.onSuccessWxscAddinfinit(bean.getData());
            }
        });
    }

    /** Form fields from name, value pairs. */
    private static Map<String, String> fields(Object... pairs) {
        Map<String, String> map = new HashMap<>();
        // Arguments are read two at a time and must be an even count of names and values; an odd
        // count throws ArrayIndexOutOfBoundsException at the last name. A repeated name keeps its
        // last value.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
        }
        return map;
    }

    /** Code 1 goes to onSuccess; any other code (-1 when the request failed) to onFail, which logs it. */
    private abstract static class Reply<T> implements SdkRequest.Callback<T> {

        private final String path;

        Reply(String path) {
            this.path = path;
        }

        @Override
        public void onReply(int code, String msg, T bean) {
            // A code-1 reply without a parsed body still goes to onFail, so onSuccess can use the
            // bean without a null check; its data part may still be null.
            if (code == 1 && bean != null) {
                onSuccess(bean);
            } else {
                onFail(code, msg);
            }
        }

        abstract void onSuccess(T bean);

        void onFail(int code, String msg) {
            // This default serves every request whose listener has no failure callback.
            LogUtil.d(path + " code " + code + " msg " + msg);
        }
    }
}
