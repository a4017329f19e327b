/*
 * An eagerly created singleton. init stores the context in a static field and the callback in the
 * instance, starts the online-time count, then sends the init request on its own thread.
 * DkwSdkSetting changes only when the reply succeeds, so code reading the settings right after
 * init still sees earlier values.
 */
package com.zalrator.game.sdk;

import android.content.Context;

import com.zalrator.game.constants.Constants;
import com.zalrator.game.sdk.bean.InitBean;
import com.zalrator.game.sdk.callback.DkwSdkCallback;
import com.zalrator.game.sdk.internal.DkwSdkSetting;
import com.zalrator.game.sdk.utils.LogUtil;
import com.zalrator.game.sdkrequest.SdkRequest;

/**
 * Entry point the game calls: init keeps the application context and the game's callback, starts
 * the online-time count and loads the server's init settings.
 */
public class DkwGameSdk {

    private static final DkwGameSdk instance = new DkwGameSdk();
    /**
     * Null until init runs; public and static, so any class can read it.
     */
    public static Context applicationContext;
    private DkwSdkCallback zySdkCallback;

    private DkwGameSdk() {
    }

    public static DkwGameSdk getInstance() {
        return instance;
    }

    public void init(Context context, DkwSdkCallback callback) {
        Context app = context.getApplicationContext();
        // Falls back to the passed context when it has no application context.
        applicationContext = app != null ? app : context;
        zySdkCallback = callback;
        // Runs before the request, so the count starts even if init later fails.
        Constants.getInstance().startOnlineTime();
        SdkRequest.post("/sdk/init", null, InitBean.class, new SdkRequest.Callback<InitBean>() {
            @Override
            public void onReply(int code, String msg, InitBean bean) {
                // Covers a non-1 code, a failed request (code -1, null bean) and a reply without
                // data; this only logs, with no retry.
                if (code != 1 || bean == null || bean.getData() == null) {
                    LogUtil.d("SDK初始化失败 code = " + code + " msg = " + msg);
                    return;
                }
                InitBean.setInstance(bean);
                InitBean.InitData data = bean.getData();
                DkwSdkSetting setting = DkwSdkSetting.getInstance();
                setting.setInitSuccess(true);
                // A flag counts as on only when it is 1; 0 or any other value turns it off.
                setting.setOpenHeartbeat(data.getOpen_heartbeat() == 1);
                setting.setOpenReanName(data.getOpen_realname() == 1);
                // Copied unchecked; HeartbeatService stops itself when this is 0 or less.
                setting.setHeartbeatFrequency(data.getHeartbeat_frequency());
            }
        });
    }

    /**
     * Null before init.
     */
    public DkwSdkCallback getZySdkCallback() {
        return zySdkCallback;
    }
}
