/*
 * Reports from a handler on the main looper, so each beat runs on the UI thread. Each run reports
 * and then schedules the next beat. onStartCommand clears any pending beat first, so only one beat
 * is pending even after repeated starts. START_NOT_STICKY means the service is not recreated after
 * the system kills it.
 */
package com.zalrator.game.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zalrator.game.frame.SdkConnectManage;
import com.zalrator.game.sdk.internal.DkwSdkSetting;
import com.zalrator.game.sdk.manage.UserInfoManage;
import com.zalrator.game.sdk.utils.LogUtil;

/**
 * Anti-addiction heartbeat: while started, reports "heartbeat" every
 * DkwSdkSetting.getHeartbeatFrequency() seconds; stops in onDestroy.
 */
public class HeartbeatService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Token and user name are read on each beat, not cached when the service starts.
            SdkConnectManage.getInstance().heartbeatReporting(
                    UserInfoManage.getInstance().getAccessToken(),
                    UserInfoManage.getInstance().getUserName(),
                    "heartbeat");
            scheduleNext();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without this, a second start would add a second chain and double the rate.
        handler.removeCallbacks(heartbeatRunnable);
        scheduleNext();
        return START_NOT_STICKY;
    }

    /** Reads the frequency each time, so a new one from the last reply takes effect. */
    private void scheduleNext() {
        // Read again on each beat; for example 30 gives a 30000 ms delay, and the long multiply
        // keeps large values from overflowing int.
        int frequency = DkwSdkSetting.getInstance().getHeartbeatFrequency();
        if (frequency <= 0) {
            LogUtil.d("心跳间隔无效：" + frequency + "，停止心跳");
            // Stopping leads to onDestroy, which clears any pending beat.
            stopSelf();
            return;
        }
        handler.postDelayed(heartbeatRunnable, frequency * 1000L);
    }

    @Override
    public void onDestroy() {
        // Without this removal the runnable would keep reposting after the service is gone.
        handler.removeCallbacks(heartbeatRunnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
