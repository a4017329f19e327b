/*
 * Starts the example game through SdkTestSupport against the stub server. The first test waits for
 * the portrait store fragment tagged "storeView" to fill its grid. It then checks the first page's
 * title, its three items, SDK init success, a visible floating ball and the product_code sent to
 * /sdk/init. The second test has the server answer init with visible_float 0 and checks that no
 * floating ball is shown.
 */
package com.zalrator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrator.game.example.ExampleGameActivity;
import com.zalrator.game.sdk.internal.DkwSdkSetting;
import com.zalrator.game.utils.ResourceIdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The start: the example game initialises the SDK, shows the floating ball and the store's first page. */
@RunWith(RobolectricTestRunner.class)
public class ExampleStartTest extends SdkTestSupport {

    @Test
    public void gameStartsSdkShowsBallAndStoreFirstPage() throws Exception {
        final ExampleGameActivity game = startGame();
        // Replies arrive on request threads and fill the grid later, so the test polls until the
        // grid and its adapter both exist before asserting anything.
        waitFor(() -> storeGrid(game) != null && storeGrid(game).getAdapter() != null);

        Fragment store = game.getFragmentManager().findFragmentByTag("storeView");
        assertEquals("限时礼包", ((TextView) view(store, "xslb_fu_title")).getText().toString());
        assertEquals(3, storeGrid(game).getAdapter().getCount());
        assertTrue(DkwSdkSetting.getInstance().isInitSuccess());
        assertTrue(ballShown(game));
        assertEquals("example_game", server.lastRequest("/sdk/init").get("product_code"));
    }

    @Test
    public void initWithVisibleFloatZeroKeepsBallHidden() throws Exception {
        server.setVisibleFloat(0);
        final ExampleGameActivity game = startGame();
        waitFor(() -> storeGrid(game) != null);

        assertFalse(ballShown(game));
    }

    private static GridView storeGrid(ExampleGameActivity game) {
        Fragment store = game.getFragmentManager().findFragmentByTag("storeView");
        // Returns null until the fragment is attached and its view exists, so waitFor can poll
        // this without a NullPointerException.
        return store == null || store.getView() == null ? null : view(store, "xslb_grid");
    }

    private static boolean ballShown(ExampleGameActivity game) {
        // The ball lives in its own window, not in the activity's layout. The helper therefore
        // scans every root view the shadow window manager holds and counts only a visible root
        // that contains iv_float.
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        List<View> views = wm.getViews();
        int ball = ResourceIdUtil.getViewId(game, "iv_float");
        for (View v : views) {
            if (v.findViewById(ball) != null && v.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
