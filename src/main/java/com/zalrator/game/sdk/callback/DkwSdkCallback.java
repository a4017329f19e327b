package com.zalrator.game.sdk.callback;

import com.zalrator.game.sdk.info.UserInfo;

/**
 * The game's callback, handed to DkwGameSdk.init: login result, failures and account switch.
 */
public interface DkwSdkCallback {

    /** 登录(实名认证)成功 */
    void onLoginResult(UserInfo userInfo);

    /** 失败：实名认证被拒、支付未完成等，code 为服务器返回的状态码 */
    void onFail(int code, String msg);

    /** 用户在悬浮球中切换账号，会话已结束，游戏应回到登录 */
    void onSwitchUser();
}
