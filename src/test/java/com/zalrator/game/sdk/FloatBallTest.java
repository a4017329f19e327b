/*
 * Exercises two floating balls on the example game: one driven through FloatManage, found by its
 * float_item_custuser view, and one from FloatViewImpl, found by float_item_logout_lay. Balls are
 * found by scanning the views held by Robolectric's window manager. Drags send a down event, wait
 * 200 ms, then send a move and an up, and the result is read from the ball window's live layout
 * params. removeImpl calls FloatViewImpl.removeFloat after each test, so the next getInstance adds
 * a fresh window.
 */
package com.zalrator.game.sdk;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrator.game.SdkTestSupport;
import com.zalrator.game.example.ExampleGameActivity;
import com.zalrator.game.sdk.config.FloatViewConfig;
import com.zalrator.game.sdk.floatwindow.FloatViewImpl;
import com.zalrator.game.sdk.manage.FloatManage;
import com.zalrator.game.sdk.manage.UserInfoManage;
import com.zalrator.game.sdk.utils.DeviceUtils;
import com.zalrator.game.utils.ResourceIdUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The two floating balls on the example game: drag, snap, fade, tap, menu items, hide, show, remove. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zalrator.game.sdk.floatwindow")
public class FloatBallTest extends SdkTestSupport {

    private ExampleGameActivity game;

    @After
    public void removeImpl() {
        FloatViewImpl.removeFloat();
    }

    @Test
    public void manageDragSnapsToEdgeThenFadesAndTucks() throws Exception {
        View ball = manageBall();
        // right is where a right-edge snap leaves the ball; for example, w 320 and bw 48 give
        // right 217.
        int w = DeviceUtils.getWidthPixels(), bw = ball.getWidth(), right = w - bw - 55;
        assertEquals(right, drag(ball, w - 5).x);
        LayoutParams p = drag(ball, w / 2 - 55);
        assertEquals(0, p.x);
        FloatManage.getInstance().showFloatView();
        idleFor(2600);
        assertEquals(0.5f, p.alpha, 0);
        // After 2600 ms idle the ball fades to alpha 0.5 and tucks two thirds of its width off the
        // left edge; with bw 48 that is x -32.
        assertEquals(-bw * 2 / 3, p.x);
        // Calling showFloatView again while tucked does not pull the ball back out.
        FloatManage.getInstance().showFloatView();
        idleFor(2600);
        assertEquals(-bw * 2 / 3, p.x);
        assertEquals(drawable("dkw_float_hide_view_left"), image(ball));
        assertEquals(right, drag(ball, w / 2 - 54).x);
        // A new drag brings the alpha back to 1 at once; the fade and tuck then repeat on the
        // right side.
        assertEquals(1f, p.alpha, 0);
        idleFor(2600);
        assertEquals(0.5f, p.alpha, 0);
        assertEquals(right + bw * 2 / 3, p.x);
        assertEquals(drawable("dkw_float_hide_view_right"), image(ball));
    }

    @Test
    public void manageTapExpandsMenuAndEachItemHidesBall() throws Exception {
        View ball = manageBall();
        // item_lay is the menu inside the ball; a tap on the ball expands it and float_item_id
        // collapses it.
        View menu = find(ball, "item_lay");
        ball.performClick();
        assertEquals(VISIBLE, menu.getVisibility());
        find(ball, "float_item_id").performClick();
        assertEquals(GONE, menu.getVisibility());
        // Each menu item hides the whole ball, so showFloatView at the top of each pass brings it
        // back before the next item is tried.
        for (String item : new String[] {"float_item_user_lay", "float_item_gift_lay",
                "float_item_server_lay", "float_item_custuser", "float_item_close_lay"}) {
            FloatManage.getInstance().showFloatView();
            assertEquals(VISIBLE, ball.getVisibility());
            ball.performClick();
            find(ball, item).performClick();
            assertEquals(item, GONE, ball.getVisibility());
        }
    }

    @Test
    public void manageHideShowRemoveActOnSameView() throws Exception {
        View ball = manageBall();
        // Recorded so the check after showFloatView proves hide and show reuse the same window
        // rather than adding one.
        int n = windows().getViews().size();
        FloatManage.getInstance().hideFloatView();
        assertSame(ball, window("float_item_custuser"));
        assertEquals(GONE, ball.getVisibility());
        FloatManage.getInstance().showFloatView();
        assertEquals(VISIBLE, ball.getVisibility());
        assertEquals(n, windows().getViews().size());
        LayoutParams p = drag(ball, 0);
        // Runs main-looper tasks one by one until the fade lowers the alpha, capped at 500 tasks,
        // so removal happens while the ball is faded.
        for (int i = 0; p.alpha == 1 && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        FloatManage.getInstance().removeFloatView();
        idleFor(500);
        assertNull(window("float_item_custuser"));
    }

    @Test
    public void implAddsLayoutAndSlidesInToLeftEdge() throws Exception {
        game = startGame();
        FloatViewImpl.getInstance(game);
        LayoutParams p = (LayoutParams) window("float_item_logout_lay").getLayoutParams();
        // Steps single tasks until the window gets its first non-zero x, capped at 20; that x is
        // half the screen width, and the slide-in then takes it to 0.
        for (int i = 0; p.x == 0 && i < 20; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(DeviceUtils.getWidthPixels() / 2, p.x);
        idleFor(2000);
        assertEquals(0, p.x);
        assertEquals(DeviceUtils.getHeightPixels() / 4, p.y);
        assertEquals(drawable("wancms_fload_left"), image(window("float_item_logout_lay")));
    }

    @Test
    public void implQuickTapOpensUserCentreWhichCloses() throws Exception {
        View ball = find(implBall(), "iv_float");
        // A down and an up at the same point with no wait count as a tap and open the user centre
        // fragment.
        touch(ball, ACTION_DOWN, 160, 200);
        touch(ball, ACTION_UP, 160, 200);
        idleFor(10);
        Fragment centre = game.getFragmentManager().findFragmentByTag("floatWebFragment");
        assertEquals("player01", ((TextView) view(centre, "tv_user_name")).getText().toString());
        view(centre, "btn_close").performClick();
        idleFor(10);
        assertNull(game.getFragmentManager().findFragmentByTag("floatWebFragment"));
    }

    @Test
    public void implDragSnapsToNearerEdgeAlsoWithAnimationsOff() throws Exception {
        View lay = implBall(), ball = find(lay, "iv_float");
        // Sets the hidden ValueAnimator duration scale to 0, so animators finish without running
        // their durations.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 0f));
        int w = DeviceUtils.getWidthPixels();
        // Each case pairs a release x with the expected snapped x: w - 5 goes to w, exactly w/2
        // goes to 0 and w/2 + 1 goes to w.
        int[][] cases = {{w - 5, w}, {w / 2, 0}, {w / 2 + 1, w}};
        for (int[] c : cases) {
            LayoutParams p = drag(ball, c[0]);
            idleFor(1100);
            // ANIMATOR_RUNNING must be false before x is read, or the snap could still be in
            // progress.
            waitFor(() -> !FloatViewConfig.ANIMATOR_RUNNING);
            assertEquals(c[1], p.x);
            assertEquals(drawable(c[1] == 0 ? "wancms_fload_left" : "wancms_fload_right"), image(lay));
            // Resets x to 1 before checkHorizontalAndVertical: a left-snapped ball keeps the 1,
            // while a right-snapped one is put back at w.
            p.x = 1;
            FloatViewImpl.checkHorizontalAndVertical(game);
            assertEquals(c[1] == 0 ? 1 : w, p.x);
        }
        // None of these drags opened the user centre.
        assertNull(game.getFragmentManager().findFragmentByTag("floatWebFragment"));
    }

    @Test
    public void implLogoutItemSwitchesUser() throws Exception {
        find(implBall(), "float_item_logout_lay").performClick();
        assertFalse(UserInfoManage.getInstance().isLogin());
        assertNull(UserInfoManage.getInstance().getAccessToken());
        // The logout item logs the user out, clears the access token and tells the game to switch
        // user.
        assertEquals("switch user", game.lastSdkMessage);
    }

    @Test
    public void implHideShowRemove() throws Exception {
        View lay = implBall();
        FloatViewImpl.hidFloat();
        assertEquals(GONE, lay.getVisibility());
        FloatViewImpl.ShowFloat();
        assertEquals(VISIBLE, lay.getVisibility());
        // Dragged to the right just before removal, so the snap animation is still pending; the
        // later checkHorizontalAndVertical call must not bring the removed window back.
        drag(find(lay, "iv_float"), DeviceUtils.getWidthPixels() - 5);
        FloatViewImpl.removeFloat();
        idleFor(1100);
        FloatViewImpl.checkHorizontalAndVertical(game);
        assertNull(window("float_item_logout_lay"));
        FloatViewImpl.getInstance(game);
        assertNotSame(lay, window("float_item_logout_lay"));
    }

    private View manageBall() throws Exception {
        game = startGame();
        waitFor(() -> window("float_item_custuser") != null);
        return window("float_item_custuser");
    }

    private View implBall() throws Exception {
        game = startGame();
        // Resets the static flag so a value left by an earlier test cannot hold up this one; the
        // 2100 ms idle covers the 2000 ms slide-in seen in implAddsLayoutAndSlidesInToLeftEdge.
        FloatViewConfig.ANIMATOR_RUNNING = false;
        FloatViewImpl.getInstance(game);
        idleFor(2100);
        return window("float_item_logout_lay");
    }

    private ShadowWindowManagerImpl windows() {
        return Shadow.extract(game.getWindowManager());
    }

    /**
     * Returns the first attached root that contains the named view, or null once the ball is
     * removed.
     */
    private View window(String idName) {
        for (View v : windows().getViews()) {
            if (find(v, idName) != null) {
                return v;
            }
        }
        return null;
    }

    private View find(View root, String idName) {
        return root.findViewById(ResourceIdUtil.getViewId(game, idName));
    }

    private int drawable(String name) {
        return ResourceIdUtil.getDrawableId(game, name);
    }

    private int image(View root) {
        return shadowOf(((ImageView) find(root, "iv_float")).getDrawable()).getCreatedFromResId();
    }

    private static void touch(View v, int action, int x, int y) {
        // Down time, event time and meta state are all 0; only the action and coordinates change
        // between events.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static LayoutParams drag(View v, int x) {
        touch(v, ACTION_DOWN, 160, 200);
        idleFor(200);
        touch(v, ACTION_MOVE, x, 300);
        touch(v, ACTION_UP, x, 300);
        // These are the window's own params, changed in place by later animations, so callers keep
        // reading them after idling.
        return (LayoutParams) v.getRootView().getLayoutParams();
    }
}
