/*
 * Covers the real-name dialog the example game shows after sign-in, heartbeat reports for minors
 * through HeartbeatService, the remaining-time toasts and switching user. Dialog tests turn the
 * dialog on through the server's open_realname flag, fill the two EditTexts and press the submit
 * button. They then read the results from the DkwSdkSetting and UserInfoManage instances held as
 * fields, which the SDK code also updates. Heartbeat timing is checked by idling the main looper
 * and counting /user/heartbeat requests.
 */
package com.zalrator.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zalrator.game.SdkTestSupport;
import com.zalrator.game.example.ExampleGameActivity;
import com.zalrator.game.frame.ELSdkManager;
import com.zalrator.game.sdk.internal.DkwInternal;
import com.zalrator.game.sdk.internal.DkwSdkSetting;
import com.zalrator.game.sdk.manage.UserInfoManage;
import com.zalrator.game.sdk.service.HeartbeatService;
import com.zalrator.game.sdk.view.UserFcmDialog;
import com.zalrator.game.utils.ResourceIdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The real-name dialog from the example game, the anti-addiction heartbeat and toasts, switching user. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAntiAddictionTest extends SdkTestSupport {

    private static final String BEAT = "/user/heartbeat";
    /**
     * The current year, so an 18-digit id with birth year 1990 must give an age of YEAR - 1990.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    private final DkwSdkSetting setting = DkwSdkSetting.getInstance();
    private final UserInfoManage user = UserInfoManage.getInstance();
    private ExampleGameActivity game;
    private UserFcmDialog dialog;

    /** The example game shows the dialog after its sign-in when the init's open_realname is 1. */
    private void openDialog() throws Exception {
        server.setOpenRealname(1);
        game = startGame();
        // The dialog is captured inside the wait condition and must have a view before fields can
        // be filled.
        waitFor(() -> (dialog = (UserFcmDialog) game.getFragmentManager().findFragmentByTag("realName")) != null
                && dialog.getView() != null);
    }

    private void submit(String name, String id) {
        ((EditText) view(dialog, "et_real_name")).setText(name);
        ((EditText) view(dialog, "et_card_id")).setText(id);
        view(dialog, "btn_real_name").performClick();
    }

    @Test
    public void invalidEntriesToastAndSendNothing() throws Exception {
        openDialog();
        String id = "110101199001011234";
        // Each case gives a name, an id and the expected toast. The third id has 17 digits. The
        // fourth uses a well-formed 15-digit id, so only its one-character name fails.
        String[][] cases = {{"", id, "姓名不可以为空"}, {"张三", "", "身份证号码不可以为空"},
                {"张三", "11010119900101123", "请输入正确身份证号码"}, {"张", "110101900101123", "请输入正确姓名"}};
        for (String[] c : cases) {
            submit(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Not one invalid entry may reach /user/realname.
        assertFalse(server.awaitRequests("/user/realname", 1, 300));
    }

    @Test
    public void adultIsVerifiedWithoutHeartbeat() throws Exception {
        openDialog();
        submit("张三", "110101199001011234");
        waitFor(() -> !dialog.isAdded());
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(user.isLogin() && user.isReanName());
        assertEquals(1, user.getIsadult());
        assertEquals(1, user.getIsreal());
        assertEquals(YEAR - 1990, user.getAge());
        assertEquals(YEAR - 1990, DkwInternal.getRealNameInfo().getAge());
        assertEquals("login: player01", game.lastSdkMessage);
        // A successful verification continues to the store.
        waitFor(() -> game.getFragmentManager().findFragmentByTag("storeView") != null);
        // An adult gets no heartbeat request and no started service.
        assertFalse(server.awaitRequests(BEAT, 1, 300));
        assertNull(shadowOf(game.getApplication()).getNextStartedService());
    }

    @Test
    public void fifteenDigitIdReadsItsTwoDigitYear() throws Exception {
        openDialog();
        // The 15-digit id carries the two-digit year 90, read as 1990.
        submit("张三", "110101900101123");
        waitFor(() -> !dialog.isAdded());
        assertEquals(YEAR - 1990, user.getAge());
    }

    @Test
    public void dialogClosedBeforeTheReplyIgnoresIt() throws Exception {
        openDialog();
        submit("张三", "110101199001011234");
        // Dismissing before the reply, then settling, delivers the reply to a dialog that is gone;
        // the user must stay unverified.
        dialog.dismiss();
        game.getFragmentManager().executePendingTransactions();
        settle();
        assertFalse(user.isReanName());
    }

    @Test
    public void minorReportsLoginAndStartsHeartbeatService() throws Exception {
        // Zeroing the code and remaining time first means the 5400 and code 1 checked below can
        // only come from the login heartbeat reply.
        setting.setHeartbeatCode(0);
        setting.setRemain(0);
        openDialog();
        server.setHeartbeatFrequency(7);
        // The birth year is ten years before YEAR, which makes the user a minor.
        submit("李四", "110101" + (YEAR - 10) + "01011234");
        waitFor(() -> setting.getRemain() == 5400);
        assertEquals("login", server.lastRequest(BEAT).get("type"));
        assertEquals("player01", server.lastRequest(BEAT).get("user_name"));
        assertEquals(0, user.getIsadult());
        assertEquals(1, setting.getHeartbeatCode());
        assertEquals(7, setting.getHeartbeatFrequency());
        assertEquals(HeartbeatService.class.getName(),
                shadowOf(game.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void refusalTellsGameAndToasts() throws Exception {
        openDialog();
        // Birth year 1800 is refused with code 1005; the game gets the failure, the toast repeats
        // the message and the dialog stays open.
        submit("张三", "110101180001011234");
        waitFor(() -> game.lastSdkMessage.startsWith("fail"));
        assertEquals("fail 1005: 身份证号码的出生年份不正确", game.lastSdkMessage);
        assertEquals("身份证号码的出生年份不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        assertFalse(user.isReanName());
    }

    @Test
    public void explanationPopupOpensAndCloses() throws Exception {
        openDialog();
        view(dialog, "realname_list_detail").performClick();
        PopupWindow pop = shadowOf(game.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(ResourceIdUtil.getViewId(game, "btn_return")).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void serviceReportsEveryFrequencyUntilDestroyed() throws Exception {
        server.setHeartbeatFrequency(5);
        startGame();
        waitFor(setting::isInitSuccess);
        ServiceController<HeartbeatService> service =
                Robolectric.buildService(HeartbeatService.class).create().startCommand(0, 1);
        // With frequency 5, nothing is sent at 4900 ms and the first beat goes out once 5000 ms
        // have passed.
        idleFor(4900);
        assertFalse(server.awaitRequests(BEAT, 1, 200));
        idleFor(100);
        assertTrue(server.awaitRequests(BEAT, 1, 2000));
        assertEquals("heartbeat", server.lastRequest(BEAT).get("type"));
        idleFor(5000);
        assertTrue(server.awaitRequests(BEAT, 2, 2000));
        // After destroy, 10 s of idling produce no third beat.
        service.destroy();
        idleFor(10000);
        assertFalse(server.awaitRequests(BEAT, 3, 300));
    }

    private String toastAfterRemain(int remain) throws Exception {
        ShadowToast.reset();
        // Runs setRemain on a separate daemon thread and waits at most 500 ms for it; the toast
        // log is reset first, so null means no toast was recorded.
        Thread t = new Thread(() -> setting.setRemain(remain));
        t.setDaemon(true);
        t.start();
        t.join(500);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void remainPicksTheToast() throws Exception {
        startGame();
        // 301 shows nothing, exactly 300 shows the only-5-minutes text, and 299 shows the
        // less-than-5-minutes text.
        assertNull(toastAfterRemain(301));
        assertEquals("您游戏游玩剩余时间只剩下5分钟了，请尽快下线", toastAfterRemain(300));
        assertEquals("您游戏游玩剩余时间小于5分钟了，请尽快下线", toastAfterRemain(299));
        // While logged out, no toast is shown but the remaining time is still stored.
        user.setLogin(false);
        assertNull(toastAfterRemain(100));
        assertEquals(100, setting.getRemain());
        user.setLogin(true);
        setting.setRemain(0);
        // Waits until two toasts have been recorded since the last reset, then checks the latest
        // one is the time-used-up message.
        waitFor(() -> ShadowToast.shownToastCount() >= 2);
        assertEquals("您今天游戏的时间已用完，请尽快下线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchUserEndsSession() throws Exception {
        game = startGame();
        ShadowApplication app = shadowOf(game.getApplication());
        setting.startHearbeatService();
        // Drains earlier stopped-service records, so the next record read after the switch comes
        // from the switch itself.
        while (app.getNextStoppedService() != null) { }
        ELSdkManager.getInstace().sdkSwitchUser();
        assertFalse(user.isLogin());
        assertNull(user.getUserName());
        assertEquals(HeartbeatService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertEquals("switch user", game.lastSdkMessage);
    }
}
