/*
 * Builds the forms for the real-name check and the two gift claims and posts them through
 * SdkRequest. The gift claims start from roleFields, which takes the server and role ids of the
 * role passed in, then add the activity type or id. All three wrap their DkwThreadCallback with
 * toCallback, which hands over the bean alone.
 */
package com.zalrator.game.frame;

import com.zalrator.game.gmstore.bean.GiftBean;
import com.zalrator.game.gmstore.bean.SponseGiftBean;
import com.zalrator.game.interfaces.DkwThreadCallback;
import com.zalrator.game.model.RoleInfos;
import com.zalrator.game.sdk.info.CallbackResult;
import com.zalrator.game.sdkrequest.SdkRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * User requests: real-name check and the free and sponsorship gift claims; the reply bean goes to
 * the callback whatever its code (null when the request failed).
 */
public class UserConnectManage {

    private static final UserConnectManage instance = new UserConnectManage();

    private UserConnectManage() {
    }

    public static UserConnectManage getInstance() {
        return instance;
    }

    /** 实名认证 */
    public void userRealName(String cardId, String realName, DkwThreadCallback<CallbackResult> callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("card_id", cardId);
        fields.put("real_name", realName);
        SdkRequest.post("/user/realname", fields, CallbackResult.class, toCallback(callback));
    }

    /** 领取免费礼包，actType: 1, 2, 10, 11 */
    public void GetFreeGiftData(int actType, RoleInfos sdkGameInfo, DkwThreadCallback<GiftBean> callback) {
        Map<String, String> fields = roleFields(sdkGameInfo);
        // acttype goes out as decimal text, so 10 is sent as "10"; the value is not checked
        // against the listed types here.
        fields.put("acttype", String.valueOf(actType));
        SdkRequest.post("/gm/free_gift", fields, GiftBean.class, toCallback(callback));
    }

    /** 领取赞助礼包 */
    public void GetGiftData(int activityId, RoleInfos sdkGameInfo, DkwThreadCallback<SponseGiftBean> callback) {
        Map<String, String> fields = roleFields(sdkGameInfo);
        fields.put("activityid", String.valueOf(activityId));
        SdkRequest.post("/gm/sponsor_gift", fields, SponseGiftBean.class, toCallback(callback));
    }

    /** The role handed in, when there is one, names the server and role of the claim. */
    private static Map<String, String> roleFields(RoleInfos roleInfos) {
        Map<String, String> fields = new HashMap<>();
        // Each id is checked on its own, so a role with only a server id yields a form with just
        // server_id, and a null role yields an empty form.
        if (roleInfos != null && roleInfos.getServer_id() != null) {
            fields.put("server_id", roleInfos.getServer_id());
        }
        if (roleInfos != null && roleInfos.getRole_id() != null) {
            fields.put("role_id", roleInfos.getRole_id());
        }
        return fields;
    }

    /**
     * The reply's code and msg are not forwarded, so a caller can judge the outcome only through
     * the bean it receives.
     */
    private static <T> SdkRequest.Callback<T> toCallback(final DkwThreadCallback<T> callback) {
        return new SdkRequest.Callback<T>() {
            @Override
            public void onReply(int code, String msg, T bean) {
                callback.onResult(bean);
            }
        };
    }
}
