/*
 * Opens the store's infinite-click page (btn_wxdc) in the portrait store and drives its grid with
 * pairs of synthetic DOWN and UP touches. openPage sets the shared game, store and grid fields
 * that every helper reads, optionally after spending one click through a direct reward request.
 * Popups are found by searching all window roots for an id, and backgrounds are compared by the
 * resource id they were created from. Time-based steps such as the countdown are driven by idleFor
 * on the main looper. After each test, leave() closes the store.
 */
package com.zalrator.game.gmstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrator.game.SdkTestSupport;
import com.zalrator.game.example.ExampleGameActivity;
import com.zalrator.game.sdkrequest.SdkRequest;
import com.zalrator.game.utils.ResourceIdUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Map;

/** The store's infinite-click page, its combo, reward and obtain-clicks popups. */
@RunWith(RobolectricTestRunner.class)
public class InfiniteClickTest extends SdkTestSupport {

    private ExampleGameActivity game;
    private Fragment store;
    private GridView grid;

    /** Closing the store dismisses its popups, which the shared store instance would keep. */
    @After
    public void leave() {
        // The store view is null when the test never got the store open, so there is nothing to
        // close.
        if (store != null && store.getView() != null) {
            view(store, "port_gm_store_closetow").performClick();
        }
    }

    @Test
    public void pageShowsStandInCountGridAndChest() throws Exception {
        // Spending click 6 before the page loads leaves the count at "0". Cell 0 then shows the on
        // background, and cells 5 and 7 show the off one.
        openPage(6);
        assertEquals("0", count());
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("金币", text(grid.getChildAt(0), "item_wxdc_name"));
        assertEquals(drawable("ad_gm_item_cell_on"), bg(grid.getChildAt(0)));
        assertEquals(drawable("ad_gm_item_cell_off"), bg(grid.getChildAt(5)));
        assertEquals(drawable("ad_gm_item_cell_off"), bg(grid.getChildAt(7)));
        assertEquals(drawable("port_gm_store_wxsc_bg"), bg(view(store, "sp_p_layout_bg")));
        assertEquals(drawable("gm_store_box3"), bg(view(store, "gm_mflb_right")));
    }

    @Test
    public void comboWithClicksLeftRewardsCountedTapsAndRefreshesCount() throws Exception {
        openPage(0);
        assertEquals("1", count());
        // DOWN and UP on the same cell 1 opens the confirm popup. Pressing img_bottom confirms,
        // closes that popup and starts the countdown.
        touch(1, 1);
        click("img_bottom");
        assertNull(shown("img_bottom"));
        View djs = shown("wxsc_img_djs");
        // The countdown image is chosen by elapsed time: gm_store_wxsc_3 after 3500 ms and
        // gm_store_wxsc_5 after 5100 ms.
        idleFor(3500);
        assertEquals(drawable("gm_store_wxsc_3"), bg(djs));
        idleFor(1600);
        assertEquals(drawable("gm_store_wxsc_5"), bg(djs));
        touch(1, 1);
        touch(1, 1);
        touch(1, 1);
        assertEquals(3, progress());
        assertEquals(View.VISIBLE, view(store, "gm_store_wxsc_lj_logo").getVisibility());
        // At 9900 ms the countdown is gone but the reward popup has not opened yet. At 10100 ms
        // its grid appears, and it shows the three combo taps as "x3".
        idleFor(4800);
        assertNull(shown("wxsc_img_djs"));
        assertNull(shown("reward_title"));
        idleFor(200);
        GridView goods = shown("reward_grid");
        waitFor(() -> goods.getChildCount() > 0);
        assertEquals("连击奖励", text(shown("reward_title"), "reward_title"));
        assertEquals("x3", text(goods.getChildAt(0), "item_goods_num"));
        assertEquals(1, server.getRequests("/gm/wxdc/reward").size());
        // Tapping cell 1 sent click_id "2" in the single reward request.
        assertEquals("2", server.lastRequest("/gm/wxdc/reward").get("click_id"));
        click("reward_close");
        waitFor(() -> "0".equals(count()));
        assertNull(shown("reward_title"));
    }

    @Test
    public void noClicksLeftOpensObtainPopupWhereClaimAddsClick() throws Exception {
        // With click 1 spent the count is "0", so confirming a tap opens the obtain-clicks list
        // instead of a countdown.
        openPage(1);
        assertEquals("0", count());
        touch(0, 0);
        click("img_bottom");
        assertNull(shown("wxsc_img_djs"));
        ListView list = shown("list_on_time");
        waitFor(() -> list.getChildCount() == 4);
        assertFalse(list.getChildAt(1).findViewById(id("item_reward_claim")).isEnabled());
        list.getChildAt(0).findViewById(id("item_reward_claim")).performClick();
        waitFor(() -> "1".equals(count()) && "已领取".equals(text(list.getChildAt(0), "item_reward_claim")));
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.lastRequest("/gm/wxdc/add").get("val"));
    }

    @Test
    public void claimAllOnlineThenRechargeTabClaimsThePaidAmountsReward() throws Exception {
        openPage(0);
        // The paid 6.0 order is placed before the list opens, so the recharge tab has an amount to
        // reward.
        server.setPayAnswersPaid(true);
        SdkRequest.request("/pay/order", Map.of("acttype", "1", "goods_id", "10011", "amount", "6.0"));
        view(store, "img_wxsc_add_count").performClick();
        ListView list = shown("list_on_time");
        waitFor(() -> list.getChildCount() == 4);
        // btn_one_ claims all online rewards at once, which raises the count from 1 to 2.
        click("btn_one_");
        waitFor(() -> "2".equals(count()));
        // The claim also reloads the online list; that reply must not land on the recharge tab.
        settle();
        assertEquals("0", server.lastRequest("/gm/wxdc/addall").get("online_cumulative"));
        click("layout_title_02");
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("累计充值6元，获得1次点击", text(list.getChildAt(0), "item_reward_text"));
        assertFalse(list.getChildAt(1).findViewById(id("item_reward_claim")).isEnabled());
        list.getChildAt(0).findViewById(id("item_reward_claim")).performClick();
        waitFor(() -> "3".equals(count()));
        // The 6.0 amount of the order comes back to the server as "6".
        assertEquals("1", server.lastRequest("/gm/wxdc/add").get("type"));
        assertEquals("6", server.lastRequest("/gm/wxdc/add").get("amount"));
    }

    @Test
    public void tapOpensConfirmOnlyWhenDownAndUpHitTheSameClickableItem() throws Exception {
        openPage(0);
        // Each of the first four touches fails to open the confirm popup. Cell 8 is empty, cells
        // 0/1 and 8/0 are pairs with different DOWN and UP cells, and cell 7 is not a clickable
        // item here. Only touch(4, 4) opens it.
        touch(8, 8);
        touch(0, 1);
        touch(8, 0);
        touch(7, 7);
        assertNull(shown("img_bottom"));
        touch(4, 4);
        assertNotNull(shown("img_bottom"));
    }

    @Test
    public void leavingTheCountdownOrTheStoreSpendsNoClick() throws Exception {
        openPage(0);
        touch(0, 0);
        click("img_bottom");
        // The first run switches tabs mid-countdown and waits 12000 ms, past the 10100 ms at which
        // a reward appeared in the combo test. The second run closes the store 6100 ms in. Neither
        // run may send a reward request.
        view(store, "btn_xslib").performClick();
        idleFor(12000);
        view(store, "btn_wxdc").performClick();
        settle();
        touch(0, 0);
        click("img_bottom");
        idleFor(6100);
        view(store, "port_gm_store_closetow").performClick();
        idleFor(6000);
        settle();
        assertNull(server.lastRequest("/gm/wxdc/reward"));
    }

    @Test
    public void closeAndCancelResetTheTapState() throws Exception {
        openPage(0);
        // Both the cancel button and the close button must clear the tap state, so the next touch
        // can open the confirm popup again.
        for (String shut : new String[]{"pop_wxsc_qx", "pop_wxsc_ime_conc"}) {
            touch(0, 0);
            click(shut);
            assertNull(shown("img_bottom"));
        }
        view(store, "img_wxsc_add_count").performClick();
        click("pop_wxsc_ime_conc");
        assertNull(shown("list_on_time"));
        touch(0, 0);
        click("img_bottom");
        touch(0, 0);
        idleFor(11100);
        // Runs the countdown past its end with a tap made during it. The reward request then
        // carries double_hit "0", and the progress bar is back at 0.
        waitFor(() -> shown("reward_title") != null && text(shown("reward_title"), "reward_title").length() > 0);
        // While the reward popup is up, a tap opens no confirm popup.
        touch(0, 0);
        assertNull(shown("img_bottom"));
        assertEquals(0, progress());
        assertEquals("0", server.lastRequest("/gm/wxdc/reward").get("double_hit"));
        click("reward_close");
        waitFor(() -> "0".equals(count()));
        touch(0, 0);
        assertNotNull(shown("img_bottom"));
    }

    private void openPage(int spendClickOn) throws Exception {
        game = startGame();
        if (spendClickOn > 0) {
            // Spending click spendClickOn through a direct request before the store loads means
            // the page's count already reflects it.
            SdkRequest.request("/gm/wxdc/reward", Map.of("activity_id", "4001", "double_hit", "1",
                    "click_id", "" + spendClickOn));
        }
        // The assignment inside the lambda stores the fragment on each poll, so store is set once
        // the wait ends.
        waitFor(() -> (store = game.getFragmentManager().findFragmentByTag("storeView")) != null
                && store.getView() != null);
        view(store, "btn_wxdc").performClick();
        grid = view(store, "wxsc_grid");
        // The page lays its 8 cells out after its data arrives, so touch() waits for all 8
        // children before reading any of them.
        waitFor(() -> grid.getChildCount() == 8);
    }

    /** DOWN at one grid cell's centre, UP at another's; cell 8 is the empty one of the last row. */
    private void touch(int down, int up) {
        for (int[] at : new int[][]{{MotionEvent.ACTION_DOWN, down}, {MotionEvent.ACTION_UP, up}}) {
            // The x comes from the cell in the same column in the first row (index % 3), and the y
            // from the first cell in the same row (index / 3 * 3). Cell 8 maps to child 2 for x
            // and child 6 for y, which is the empty spot in the third row.
            View col = grid.getChildAt(at[1] % 3);
            View row = grid.getChildAt(at[1] / 3 * 3);
            MotionEvent e = MotionEvent.obtain(0, 0, at[0], col.getLeft() + col.getWidth() / 2f,
                    row.getTop() + row.getHeight() / 2f, 0);
            grid.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T shown(String idName) {
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        // Popups sit in windows of their own, so every root is searched. Null means no window
        // holds the id, which is how the asserts check that a popup has closed.
        for (View root : wm.getViews()) {
            if (root.findViewById(id(idName)) != null) {
                return (T) root.findViewById(id(idName));
            }
        }
        return null;
    }

    private void click(String idName) {
        shown(idName).performClick();
    }

    private int progress() {
        return ((ProgressBar) view(store, "update_progress")).getProgress();
    }

    private String count() {
        return ((TextView) view(store, "text_wxsc_count")).getText().toString();
    }

    private String text(View root, String idName) {
        return ((TextView) root.findViewById(id(idName))).getText().toString();
    }

    private int id(String idName) {
        return ResourceIdUtil.getViewId(game, idName);
    }

    private int drawable(String name) {
        return ResourceIdUtil.getDrawableId(game, name);
    }

    private static int bg(View v) {
        // The shadow records the resource a drawable was inflated from, which lets the helper
        // compare it with ids found through ResourceIdUtil.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
