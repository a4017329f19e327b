/*
 * Reports login and heartbeat events to /user/heartbeat and copies the reply into the shared
 * DkwSdkSetting. Each call starts a new thread that sends token, user name and type, reads code,
 * msg and data, then stores the code, the message and, when present, the frequency. A login reply
 * of code 1 starts the heartbeat service if the setting has the heartbeat turned on. A failed
 * request or a reply without a readable code is only logged and leaves the setting untouched.
 */
package com.zalrator.game.frame;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrator.game.sdk.internal.DkwSdkSetting;
import com.zalrator.game.sdk.utils.LogUtil;
import com.zalrator.game.sdkrequest.SdkRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Anti-addiction heartbeat reports; each report runs on a thread of its own because
 * DkwSdkSetting.setRemain may block its thread in Looper.loop().
 */
public class SdkConnectManage {

    private static final SdkConnectManage instance = new SdkConnectManage();

    private SdkConnectManage() {
    }

    public static SdkConnectManage getInstance() {
        return instance;
    }

    /** type: "login" (after sign-in, starts the heartbeat service) or "heartbeat" */
    public void heartbeatReporting(final String accessToken, final String userName, final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> fields = new HashMap<>();
                // A null token or user name is left out of the form rather than sent.
                if (accessToken != null) {
                    fields.put("token", accessToken);
                }
                if (userName != null) {
                    fields.put("user_name", userName);
                }
                fields.put("type", type);
                int code;
                String msg;
                JsonObject data;
                try {
                    JsonObject reply = SdkRequest.request("/user/heartbeat", fields);
                    code = reply.get("code").getAsInt();
                    // A missing or JSON-null msg becomes an empty string, and data that is absent
                    // or not an object becomes an empty object, so the has() checks below need no
                    // null guard.
                    msg = reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : "";
                    JsonElement dataElement = reply.get("data");
                    data = dataElement != null && dataElement.isJsonObject()
                            ? dataElement.getAsJsonObject() : new JsonObject();
                } catch (Exception e) {
                    LogUtil.d("心跳上报失败 " + type + " : " + e.getMessage());
                    return;
                }
                DkwSdkSetting setting = DkwSdkSetting.getInstance();
                setting.setHeartbeatCode(code);
                setting.setHeartbeatMsg(msg);
                if (has(data, "frequency")) {
                    setting.setHeartbeatFrequency(data.get("frequency").getAsInt());
                }
                // Only a login reply of code 1 starts the service; heartbeat replies never do, so
                // the service is started once per successful login report.
                if (code == 1 && "login".equals(type) && setting.isOpenHeartbeat()) {
                    setting.startHearbeatService();
                }
                if (has(data, "remain")) { //放在最后：提示可能阻塞本线程
                    setting.setRemain(data.get("remain").getAsInt());
                }
            }
        }).start();
    }

    /**
     * True only when the key exists with a non-null value, so a JSON null frequency or remain is
     * ignored like a missing one.
     */
    private static boolean has(JsonObject data, String name) {
        return data.has(name) && !data.get(name).isJsonNull();
    }
}
