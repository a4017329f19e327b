/*
 * Sends payment orders and switches accounts. pay copies the non-null fields of an ELPayInfo into
 * a form posted to /pay/order through SdkRequest; a reply code of 1 is broadcast on the default
 * EventBus as "paysuccess" (plus "lqzyg" when acttype is 2), and any other code goes to the game's
 * DkwSdkCallback.onFail, or only to the log when no callback is registered. sdkSwitchUser ends the
 * local session and its timers before calling onSwitchUser.
 */
package com.zalrator.game.frame;

import com.google.gson.JsonObject;
import com.zalrator.game.model.ELPayInfo;
import com.zalrator.game.sdk.DkwGameSdk;
import com.zalrator.game.sdk.callback.DkwSdkCallback;
import com.zalrator.game.sdk.internal.DkwSdkSetting;
import com.zalrator.game.sdk.manage.UserInfoManage;
import com.zalrator.game.sdk.utils.LogUtil;
import com.zalrator.game.sdkrequest.SdkRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Payment and account switch: pay sends the order to the server's pay path and tells the store
 * (EventBus) or the game (onFail); sdkSwitchUser ends the session.
 */
public class ELSdkManager {

    private static final ELSdkManager instance = new ELSdkManager();

    private ELSdkManager() {
    }

    public static ELSdkManager getInstace() {
        return instance;
    }

    /**
     * Amount and acttype pass through String.valueOf, which never returns null, so both are always
     * in the form; every other field is dropped when null.
     */
    public void pay(final ELPayInfo payInfo) {
        Map<String, String> fields = new HashMap<>();
        put(fields, "server_id", payInfo.getServer_id());
        put(fields, "amount", String.valueOf(payInfo.getAmount()));
        put(fields, "role_id", payInfo.getRole_id());
        put(fields, "role_name", payInfo.getRole_name());
        put(fields, "server_name", payInfo.getServer_name());
        put(fields, "role_balance", payInfo.getRole_balance());
        put(fields, "role_level", payInfo.getRole_level());
        put(fields, "vip_level", payInfo.getVip_level());
        put(fields, "party_name", payInfo.getParty_name());
        put(fields, "cp_orderid", payInfo.getCp_orderid());
        put(fields, "goods_id", payInfo.getGoods_id());
        put(fields, "goods_name", payInfo.getGoods_name());
        put(fields, "goods_num", payInfo.getGoods_num());
        put(fields, "goods_desc", payInfo.getGoods_desc());
        put(fields, "chl_uid", payInfo.getChl_uid());
        put(fields, "acttype", String.valueOf(payInfo.getActtype()));
        put(fields, "activityid", payInfo.getActivityid());
        SdkRequest.post("/pay/order", fields, JsonObject.class, new SdkRequest.Callback<JsonObject>() {
            @Override
            public void onReply(int code, String msg, JsonObject reply) {
                // Only code 1 counts as paid; the return keeps a paid order from also reaching
                // onFail.
                if (code == 1) { //支付成功，通知商城刷新
                    EventBus.getDefault().post("paysuccess");
                    if (payInfo.getActtype() == 2) { //赞助礼包，通知领取
                        EventBus.getDefault().post("lqzyg");
                    }
                    return;
                }
                // The callback is read when the reply arrives, not when pay was called, so it is
                // whichever one DkwGameSdk holds at that moment.
                DkwSdkCallback callback = DkwGameSdk.getInstance().getZySdkCallback();
                if (callback != null) {
                    callback.onFail(code, msg);
                } else {
                    LogUtil.d("支付失败 code = " + code + " msg = " + msg);
                }
            }
        });
    }

    /** A field the order leaves empty is not sent, so the common field of that name stays. */
    private static void put(Map<String, String> fields, String name, String value) {
        if (value != null) {
            fields.put(name, value);
        }
    }

    /** 切换账号：结束会话，停止心跳与防沉迷提示，再通知游戏 */
    public void sdkSwitchUser() {
        // Order matters: the session is cleared and the heartbeat service and anti-addiction timer
        // are stopped before the game's callback runs, so onSwitchUser runs against an already
        // ended session.
        UserInfoManage.getInstance().logout();
        DkwSdkSetting.getInstance().closeHearbeatService();
        DkwSdkSetting.getInstance().closeToastTimer();
        DkwSdkCallback callback = DkwGameSdk.getInstance().getZySdkCallback();
        if (callback != null) {
            callback.onSwitchUser();
        } else {
            LogUtil.d("切换账号：未设置DkwSdkCallback");
        }
    }
}
