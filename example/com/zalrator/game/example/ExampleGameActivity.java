package com.zalrator.game.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zalrator.game.frame.ZalraTorManager;
import com.zalrator.game.gmstore.adaptation.SponsorshipPortraltFragment;
import com.zalrator.game.model.RoleInfos;
import com.zalrator.game.sdk.DkwGameSdk;
import com.zalrator.game.sdk.callback.DkwLoginCallback;
import com.zalrator.game.sdk.callback.DkwSdkCallback;
import com.zalrator.game.sdk.info.UserInfo;
import com.zalrator.game.sdk.internal.DkwSdkSetting;
import com.zalrator.game.sdk.manage.FloatManage;
import com.zalrator.game.sdk.manage.UserInfoManage;
import com.zalrator.game.sdk.view.UserFcmDialog;
import com.zalrator.game.sdkrequest.QuickConstants;

/**
 * The game's side of the example: points the SDK at its server, initialises it, submits the role,
 * signs the player in as the game's own login would, then, once the SDK's init has answered, shows
 * the real-name dialog when the init asks for it, and after it the floating ball and the GM store.
 */
public class ExampleGameActivity extends Activity {

    /** Intent extra holding the SDK server's address, e.g. "http://127.0.0.1:8080". */
    public static final String EXTRA_SERVER_URL = "server_url";

    /** What the SDK told the game last, for the run to print. */
    public String lastSdkMessage = "";

    /**
     * Bound to the main looper so the polling Runnable, the dialog and the store all run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));

        // Set before init and before any request. A missing extra leaves serverUrl null.
        QuickConstants.serverUrl = getIntent().getStringExtra(EXTRA_SERVER_URL);
        QuickConstants.productCode = "example_game";
        QuickConstants.productKey = "example_key";
        // ELSdkManager reaches this callback through getZySdkCallback: pay failures go to onFail
        // and account switches to onSwitchUser.
        DkwGameSdk.getInstance().init(this, new DkwSdkCallback() {
            @Override
            public void onLoginResult(UserInfo userInfo) {
                lastSdkMessage = "login: " + userInfo.getUserName();
            }

            @Override
            public void onFail(int code, String msg) {
                lastSdkMessage = "fail " + code + ": " + msg;
            }

            @Override
            public void onSwitchUser() {
                lastSdkMessage = "switch user";
            }
        });

        RoleInfos role = new RoleInfos();
        role.setServer_id("1");
        role.setServer_name("S1 example");
        role.setRole_id("10001");
        role.setRole_name("hero");
        role.setRole_level("30");
        role.setVip_level("2");
        role.setRole_balance("0");
        role.setParty_name("none");
        role.setChl_uid("player01");
        // Must be submitted before the store opens, because LimitTimePortraAdapter builds orders
        // from this role without a null check.
        ZalraTorManager.setGameRoleInfo(role);

        // Marks player01 as signed in, as the game's own login would.
        UserInfoManage.getInstance().setUserName("player01");
        UserInfoManage.getInstance().setAccessToken("token-player01");
        UserInfoManage.getInstance().setLogin(true);

        // Posted rather than run here, so the first check comes after onCreate returns.
        handler.post(showWhenReady);
    }

    /** Waits for the SDK's init reply, then shows the real-name dialog or goes straight on. */
    private final Runnable showWhenReady = new Runnable() {
        @Override
        public void run() {
            // Checks again every 100 ms until init has answered. It never gives up on its own.
            if (!DkwSdkSetting.getInstance().isInitSuccess()) {
                handler.postDelayed(this, 100);
                return;
            }
            if (!DkwSdkSetting.getInstance().isOpenReanName()) {
                showGame();
                return;
            }
            // The user name matches the one signed in above.
            UserFcmDialog realName = new UserFcmDialog(new UserInfo("player01"));
            // In this branch the store opens only once the dialog reports it dismissed, so it
            // never opens under the dialog.
            realName.setDkwLoginCallback(new DkwLoginCallback() {
                @Override
                public void dismissLoginView() {
                    showGame();
                }
            });
            // ExampleRun finds the dialog by this tag.
            realName.show(getFragmentManager(), "realName");
        }
    };

    /** Shows the floating ball and the GM store. */
    private void showGame() {
        // The float view must be initialised before it can be shown.
        FloatManage.getInstance().initFloatView(this);
        FloatManage.getInstance().showFloatView();
        SponsorshipPortraltFragment.gotoGMStore(this);
    }
}
