/*
 * Holds process-wide SDK settings and heartbeat results in one eagerly created instance, and turns
 * the player's remaining play time into anti-addiction warnings. Whoever sets remain triggers the
 * warnings. For a logged-in user with 300 seconds or less left, it shows a one-off toast on the
 * calling thread. At zero or below, it starts a Timer that posts a main-thread message every 3.6
 * s, and each message shows a toast. The timer stops itself once the user is no longer logged in,
 * and closeToastTimer also drops queued messages. startHearbeatService starts HeartbeatService
 * through the application context held by DkwGameSdk, stopping the earlier intent first.
 */
package com.zalrator.game.sdk.internal;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zalrator.game.sdk.DkwGameSdk;
import com.zalrator.game.sdk.manage.UserInfoManage;
import com.zalrator.game.sdk.service.HeartbeatService;
import com.zalrator.game.sdk.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class DkwSdkSetting {

    /**
     * Created when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static DkwSdkSetting dkwSdkSetting = new DkwSdkSetting();
    private int heartbeatFrequency;//心跳包请求的时间
    private int remain;//用户当前剩余的时间
    private String heartbeatMsg;//心跳包请求返回的结果信息
    private int heartbeatCode;//心跳包请求返回的状态码
    private boolean isOpenReanName;//是否开启防沉迷
    private boolean isInitSuccess;//SDK是否初始化成功
    private boolean isOpenHeartbeat;//是否开启心跳包
    private Intent serviceIntent;//开启服务
    private boolean serviceIsStart;//服务是否启动
    private TimerTask toastTimerTask;
    private Timer toastTimer;
    /**
     * Bound to the main looper so the toast runs on the UI thread even though the Timer thread
     * sends the message; every message shows the same text, whatever its what value.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(DkwGameSdk.applicationContext,"您今天游戏的时间已用完，请尽快下线",Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Used only in the log line; it is never reset, so it keeps counting across successive timer
     * runs.
     */
    private int toastCallCount = 0;

    private DkwSdkSetting() {
    }

    public static DkwSdkSetting getInstance() {
        return dkwSdkSetting;
    }

    public int getHeartbeatFrequency() {
        return heartbeatFrequency;
    }

    public void setHeartbeatFrequency(int heartbeatFrequency) {
        this.heartbeatFrequency = heartbeatFrequency;
    }

    public int getRemain() {
        return remain;
    }

    /**
     * remain is stored whether or not a user is logged in; for a logged-in user the remaining
     * seconds pick the toast: 0 or less starts the repeating timer toast (status 2), exactly 300
     * shows "只剩下5分钟" (status 0), 1 to 299 shows "小于5分钟" (status 1), more shows nothing.
     * Status 0 and 1 block the calling thread in Looper.loop().
     */
    public void setRemain(int remain) {
        this.remain = remain;
        if (!UserInfoManage.getInstance().isLogin()){
            return;
        }
        if (remain <= 300){
            showToast(remain <= 0 ? 2 : (remain == 300 ? 0 : 1));
        }
    }

    public int getHeartbeatCode() {
        return heartbeatCode;
    }

    public String getHeartbeatMsg() {
        return heartbeatMsg;
    }

    public void setHeartbeatCode(int heartbeatCode) {
        this.heartbeatCode = heartbeatCode;
    }

    public void setHeartbeatMsg(String heartbeatMsg) {
        this.heartbeatMsg = heartbeatMsg;
    }

    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    public void setInitSuccess(boolean initSuccess) {
        isInitSuccess = initSuccess;
    }

    public boolean isOpenHeartbeat() {
        return isOpenHeartbeat;
    }

    public void setOpenHeartbeat(boolean openHeartbeat) {
        isOpenHeartbeat = openHeartbeat;
    }

    public boolean isOpenReanName() {
        return isOpenReanName;
    }

    public void setOpenReanName(boolean openReanName) {
        isOpenReanName = openReanName;
    }

    /**
     * serviceIsStart is set true here and never set back in this class, so every call after the
     * first stops the previous intent before starting a new one.
     */
    public void startHearbeatService(){
        if (serviceIsStart){ //如果服务开启了，则关闭
            closeHearbeatService();
        }
        serviceIsStart = true;
        serviceIntent = new Intent(DkwGameSdk.applicationContext,HeartbeatService.class);
        DkwGameSdk.applicationContext.startService(serviceIntent);
    }

    /**
     * Does nothing before the first start, because serviceIntent stays null until then;
     * serviceIsStart is left as it is.
     */
    public void closeHearbeatService(){
        if (serviceIntent != null){
            DkwGameSdk.applicationContext.stopService(serviceIntent);
        }
    }

    /**
     * Statuses 0 and 1 need a thread without a looper of its own, since Looper.prepare throws if
     * one already exists; Looper.loop then keeps that thread in the loop.
     */
    private void showToast(int status){
        if (status == 0){
            Looper.prepare();
            Toast.makeText(DkwGameSdk.applicationContext,"您游戏游玩剩余时间只剩下5分钟了，请尽快下线",Toast.LENGTH_LONG).show();
            Looper.loop();
        }else if (status == 1){
            Looper.prepare();
            Toast.makeText(DkwGameSdk.applicationContext,"您游戏游玩剩余时间小于5分钟了，请尽快下线",Toast.LENGTH_LONG).show();
            Looper.loop();
        }else if (status == 2){
            showTimerToast();
        }
    }

    private void showTimerToast(){
        // Cancelling first keeps at most one repeating timer, even when setRemain reports zero on
        // several heartbeats.
        closeToastTimer();
        toastTimer = new Timer(); //每隔3600毫秒显示一次弹窗
        toastTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Checked on every tick on the Timer thread, so a logout ends the repetition
                // without a separate call.
                if (!UserInfoManage.getInstance().isLogin()){
                    closeToastTimer();
                    return;
                }
                toastCallCount++;
                handler.sendEmptyMessage(0); //显示弹窗
                LogUtil.d("防沉迷弹窗调用次数：" + toastCallCount
                );
            }
        };
        // A delay of 0 shows the first toast at once, then one every 3600 ms until cancelled.
        toastTimer.schedule(toastTimerTask,0,3600L);

    }

    /**
     * Callable when no timer runs; removeCallbacksAndMessages(null) still drops toast messages
     * that are queued but not yet handled.
     */
    public void closeToastTimer(){
        if (toastTimer != null){
            LogUtil.d("关闭防沉迷定时器");
            toastTimer.cancel();
            toastTimerTask.cancel();
            toastTimer = null;
            toastTimerTask = null;
        }
        handler.removeCallbacksAndMessages(null);
    }
}
