/*
 * Drives the portrait GM store through the example game: each test starts the game, waits for the
 * fragment tagged storeView to have a view, then taps its tabs, buy buttons and chest, and checks
 * both the widgets and the requests the server recorded. Every tap that sends a request is
 * followed by answered, which waits for the n-th request on that path and settles the main looper.
 * The counts passed to answered therefore add up per path within one test, counting the first
 * /gm/xslb load made by open. The lookup helpers all search inside the fragment open stored.
 */
package com.zalrator.game.gmstore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrator.game.SdkTestSupport;
import com.zalrator.game.example.ExampleGameActivity;
import com.zalrator.game.gmstore.adaptation.SponsorshipPortraltFragment;
import com.zalrator.game.utils.ResourceIdUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** The portrait GM store's pages, chest and paying, opened by the example game against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PortraitStoreTest extends SdkTestSupport {

    /**
     * The last SDK message the game should hold after each buy below, where the order reply leaves
     * the order unpaid; it shows the tap reached the pay request and its answer was passed on to
     * the game.
     */
    private static final String UNPAID = "fail 1002: 订单未支付";
    private ExampleGameActivity game;
    /**
     * Set inside open's wait condition, so it is the fragment that existed when the store first
     * had a view.
     */
    private Fragment store;

    @Test
    public void limitedTimePageShowsPackagesAndBuyAnswersUnpaid() throws Exception {
        open();
        assertEquals("限时礼包", text("xslb_fu_title"));
        assertEquals("活动期间每个礼包限购一次，超值道具不容错过", text("xslb_intro"));
        // Only the hour field is fixed, because minutes and seconds depend on when the reply was
        // rendered; the actual text is the failure message, so a mismatch shows what was
        // displayed.
        assertTrue(text("xslb_time"), text("xslb_time").matches("倒计时 ：23:[0-5]\\d:[0-5]\\d"));
        AdapterView<?> grid = v("xslb_grid");
        assertEquals(3, grid.getAdapter().getCount());
        TextView name = grid.getChildAt(0).findViewById(id("item_limit_name"));
        assertEquals("新手礼包", name.getText().toString());
        assertEquals(Typeface.createFromAsset(game.getAssets(), "fonts/font4.TTF"), name.getTypeface());
        grid.getChildAt(0).findViewById(id("item_limit_buy")).performClick();
        // The first grid item's buy button sends exactly the order checked next, tying that item
        // to acttype 1 and activity 1001.
        answered("/pay/order", 1);
        assertEquals("1/1001", order("acttype") + "/" + order("activityid"));
        assertEquals(UNPAID, game.lastSdkMessage);
    }

    @Test
    public void sponsorshipTabShowsPageAndBuyPaysActtype2() throws Exception {
        // Clears the static instance field before the store opens, so this test does not start
        // from a value left by an earlier test.
        ReflectionHelpers.setStaticField(SponsorshipPortraltFragment.class, "instance", null);
        open();
        tap("btn_zzlb");
        // Tapped before the sponsorship reply is settled; the null order check below shows that
        // this early tap sends no payment request.
        tap("buton_isbuy");
        answered("/gm/zzlb", 1);
        assertNull(server.lastRequest("/pay/order"));
        assertEquals(res("port_gm_super_discount_common_button_checked"), bg("btn_zzlb"));
        assertEquals(res("port_gm_super_discount_common_button_unchecked"), bg("btn_xslib"));
        // After the switch, the limited-time grid is no longer found in the store's view tree.
        assertNull(v("xslb_grid"));
        assertEquals("赞助礼包", text("zzlb_fu_title"));
        assertEquals("购买赞助特权即可领取全部赞助奖励，倒计时结束后免费领取", text("zzlb_intro"));
        assertTrue(text("zzlb_time"), text("zzlb_time").matches("倒计时 ：47:[0-5]\\d:[0-5]\\d"));
        assertEquals(3, ((AdapterView<?>) v("zzlb_grid")).getAdapter().getCount());
        assertEquals("购买领取", text("buton_isbuy"));
        // While the sponsorship is running and not bought, only the buy button shows and the
        // free-claim button stays hidden.
        assertEquals(View.GONE, vis("zzlb_get_button"));
        tap("buton_isbuy");
        answered("/pay/order", 1);
        assertEquals("2/20011", order("acttype") + "/" + order("goods_id"));
        assertEquals(UNPAID, game.lastSdkMessage);
    }

    @Test
    public void endedSponsorshipIsClaimedFreeOnceThenShowsCode1000Message() throws Exception {
        // Puts the sponsorship end time in the past, which turns the page into its free-claim
        // state.
        server.setEndtimeOffset("/gm/zzlb", -5);
        open();
        tab("btn_zzlb", "/gm/zzlb", 1);
        TextView get = v("zzlb_get_button");
        assertEquals("免费领取", get.getText().toString());
        assertTrue(get.isClickable());
        // GONE is 8, VISIBLE 0 and INVISIBLE 4, so a sum of 16 holds only when both views are
        // GONE.
        assertEquals(2 * View.GONE, vis("buton_isbuy") + vis("zzlb_time"));
        get.performClick();
        PopupWindow popup = gift("/gm/sponsor_gift", 1, "赞助奖励", 3);
        popup.getContentView().findViewById(id("gift_btn")).performClick();
        assertFalse(popup.isShowing());
        // Confirming the gift reloads the sponsorship page, which makes the second /gm/zzlb
        // request and turns the button into its claimed state.
        answered("/gm/zzlb", 2);
        assertEquals("已领取", get.getText().toString());
        assertFalse(get.isClickable());
        // performClick does not check the clickable flag, so the listener still runs: a second
        // claim request goes out and its answer appears as a toast after the 800 ms delay.
        get.performClick();
        answered("/gm/sponsor_gift", 2);
        idleFor(800);
        assertEquals("赞助礼包已领取", ShadowToast.getTextOfLatestToast());
        // With the end time moved an hour ahead, reloading the tab with the third request brings
        // back the buy state.
        server.setEndtimeOffset("/gm/zzlb", 3600);
        tab("btn_zzlb", "/gm/zzlb", 3);
        assertEquals(View.VISIBLE, vis("buton_isbuy"));
        assertEquals(View.GONE, vis("zzlb_get_button"));
    }

    @Test
    public void purchaseLimitTabListsPackagesAndBuyPaysActtype10() throws Exception {
        open();
        tab("btn_xglb", "/gm/xglb", 1);
        assertEquals(res("port_gm_super_discount_common_button_checked"), bg("btn_xglb"));
        assertEquals("限购礼包", text("xglb_fu_title"));
        assertEquals("每个礼包每位玩家限购一次", text("xglb_intro"));
        AdapterView<?> list = v("xglb_list");
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("强化礼包 x1", ((TextView) row.findViewById(id("item_xglb_name"))).getText().toString());
        row.findViewById(id("item_xglb_buy")).performClick();
        answered("/pay/order", 1);
        // The row's buy sends acttype 10 together with both the activity id and the goods id.
        assertEquals("10/3001/30011", order("acttype") + "/" + order("activityid") + "/" + order("goods_id"));
        assertEquals(UNPAID, game.lastSdkMessage);
    }

    @Test
    public void chestOpensGiftPopup800msAfterTapAndTurnsGreyOnConfirm() throws Exception {
        open();
        // This is the second /gm/xslb request, because open already waited for the first.
        tab("btn_xslib", "/gm/xslb", 2);
        assertEquals(res("gm_store_box3"), bg("gm_mflb_right"));
        tap("gm_mflb_right");
        answered("/gm/free_gift", 1);
        assertEquals("1", server.lastRequest("/gm/free_gift").get("acttype"));
        // No popup yet right after the reply; it appears only once 800 ms have passed, as gift
        // checks.
        assertNull(popup());
        PopupWindow popup = gift("/gm/free_gift", 1, "限时免费礼包", 2);
        popup.getContentView().findViewById(id("gift_btn")).performClick();
        assertFalse(popup.isShowing());
        // Confirming the free gift swaps the chest from the box3 background to box1.
        assertEquals(res("gm_store_box1"), bg("gm_mflb_right"));
        tab("btn_zzlb", "/gm/zzlb", 1);
        tap("gm_mflb_right");
        // Closes the store while the chest claim is still pending; executePendingTransactions
        // applies the removal before the reply is delivered, and the test passes as long as the
        // late reply and the 800 ms delay run without throwing.
        tap("port_gm_store_closetow");
        game.getFragmentManager().executePendingTransactions();
        answered("/gm/free_gift", 2);
        idleFor(800);
    }

    @Test
    public void paidOrderReloadsShownPageAndBoughtSponsorshipIsClaimable() throws Exception {
        // Order replies now report the order as paid, so the buy leads to a reload of the shown
        // page, seen as the second /gm/zzlb request.
        server.setPayAnswersPaid(true);
        open();
        tab("btn_zzlb", "/gm/zzlb", 1);
        tap("buton_isbuy");
        answered("/pay/order", 1);
        answered("/gm/zzlb", 2);
        TextView get = v("zzlb_get_button");
        assertEquals("免费领取", get.getText().toString());
        assertTrue(get.isClickable());
        assertEquals(2 * View.GONE, vis("buton_isbuy") + vis("zzlb_time"));
        get.performClick();
        // Closing the gift popup with prop_close instead of gift_btn also triggers the reload,
        // seen as the third /gm/zzlb request.
        gift("/gm/sponsor_gift", 1, "赞助奖励", 3).getContentView().findViewById(id("prop_close")).performClick();
        answered("/gm/zzlb", 3);
        assertEquals("已领取", get.getText().toString());
        // The claimed button stays visible, showing its claimed text, but it can no longer be
        // clicked.
        assertEquals(View.VISIBLE, vis("zzlb_get_button"));
        assertFalse(get.isClickable());
    }

    @Test
    public void closeButtonDismissesStoreAndReopenedStoreStartsOnFirstPage() throws Exception {
        open();
        tab("btn_zzlb", "/gm/zzlb", 1);
        TextView time = v("zzlb_time");
        tap("port_gm_store_closetow");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(game.getFragmentManager().findFragmentByTag("storeView"));
        // Removing the store also unregisters it from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(store));
        String left = time.getText().toString();
        idleFor(3000);
        // The captured countdown view keeps the same text after 3 s, so its timer stopped when the
        // store closed.
        assertEquals(left, time.getText().toString());
        // Opening the store twice in a row still leads to a store whose chest claims acttype 1, so
        // it starts on the limited-time page. The lookups that follow use the fragment open
        // stored.
        SponsorshipPortraltFragment.gotoGMStore(game);
        SponsorshipPortraltFragment.gotoGMStore(game);
        answered("/gm/xslb", 2);
        tap("gm_mflb_right");
        answered("/gm/free_gift", 1);
        assertEquals("1", server.lastRequest("/gm/free_gift").get("acttype"));
    }

    @Test
    public void chestAsksGiftTypeOfShownPageFollowsServerAndShowsCode1000Message() throws Exception {
        open();
        // Each row gives the tab button, the page's load path and the acttype its chest claim must
        // send.
        String[][] pages = {{"btn_zzlb", "/gm/zzlb", "2"}, {"btn_xglb", "/gm/xglb", "10"}, {"btn_wxdc", "/gm/wxdc", "11"}};
        for (int i = 0; i < 3; i++) {
            tab(pages[i][0], pages[i][1], 1);
            assertEquals(pages[i][0], res("gm_store_box3"), bg("gm_mflb_right"));
            tap("gm_mflb_right");
            idleFor(800);
            // The free_gift count is cumulative, so pass i makes the (i + 1)-th claim.
            answered("/gm/free_gift", i + 1);
            assertEquals(pages[i][2], server.lastRequest("/gm/free_gift").get("acttype"));
            idleFor(800);
            assertTrue(popup().isShowing());
        }
        // Revisiting pages whose chest was claimed shows box1, so the server's answer now decides
        // the chest state.
        tab("btn_xglb", "/gm/xglb", 2);
        assertEquals(res("gm_store_box1"), bg("gm_mflb_right"));
        tab("btn_zzlb", "/gm/zzlb", 2);
        assertEquals(res("gm_store_box1"), bg("gm_mflb_right"));
        tap("gm_mflb_right");
        // Tapping a chest that was already claimed still sends a fourth request, whose answer is
        // shown as a toast.
        answered("/gm/free_gift", 4);
        assertEquals("礼包已领取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void error1031ShowsEmptyImageAndHidesSponsorshipPageAndTab() throws Exception {
        // Both pages' loads now answer that there is no activity, the error 1031 named in the test
        // name.
        server.setNoActivity("/gm/xslb", true);
        server.setNoActivity("/gm/zzlb", true);
        open();
        assertEquals(View.VISIBLE, vis("xslb_imgview_isnull"));
        tab("btn_zzlb", "/gm/zzlb", 1);
        assertEquals(View.VISIBLE, vis("zzlb_imgview_isnull"));
        // 3 * GONE is 24, reachable only if the sponsorship layout, the countdown row and the
        // sponsorship tab button are all GONE.
        assertEquals(3 * View.GONE, vis("zzli_layout") + vis("mfdjs_linearlayout") + vis("btn_zzlb"));
        assertEquals("活动暂未开放", text("zzlb_intro"));
    }

    /**
     * The game opens the store itself; this only waits for it and for the first page's /gm/xslb
     * load.
     */
    private void open() throws Exception {
        game = startGame();
        waitFor(() -> (store = game.getFragmentManager().findFragmentByTag("storeView")) != null
                && store.getView() != null);
        answered("/gm/xslb", 1);
    }

    /** Waits until the n-th request to path is answered and every reply has run on the main looper. */
    private void answered(String path, int n) throws Exception {
        // Gives up after 10 s, and the path becomes the failure message.
        assertTrue(path, server.awaitRequests(path, n, 10000));
        settle();
    }

    private void tab(String button, String path, int n) throws Exception {
        tap(button);
        answered(path, n);
    }

    /** The gift popup 800 ms after the claim's reply, with its title and goods checked. */
    private PopupWindow gift(String path, int n, String title, int goods) throws Exception {
        answered(path, n);
        idleFor(800);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        assertEquals(title, ((TextView) popup.getContentView().findViewById(id("gift_title"))).getText().toString());
        assertEquals(goods, ((AdapterView<?>) popup.getContentView().findViewById(id("giftgridView"))).getAdapter().getCount());
        return popup;
    }

    private PopupWindow popup() {
        // The most recent popup in the whole application, so it may be one from an earlier step if
        // no new popup opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private String order(String field) {
        // Fields of the most recent /pay/order request only; earlier orders are not reachable
        // here.
        return server.lastRequest("/pay/order").get(field);
    }

    /**
     * The cast to T is unchecked, so asking for the wrong view type fails with a
     * ClassCastException where the result is used.
     */
    private <T extends View> T v(String name) {
        return view(store, name);
    }

    private void tap(String name) {
        v(name).performClick();
    }

    private String text(String name) {
        return ((TextView) v(name)).getText().toString();
    }

    private int vis(String name) {
        return v(name).getVisibility();
    }

    private int bg(String name) {
        // Compares by the drawable resource id the background was inflated from, matched against
        // res.
        return shadowOf(v(name).getBackground()).getCreatedFromResId();
    }

    private int res(String name) {
        return ResourceIdUtil.getDrawableId(game, name);
    }

    private int id(String name) {
        return ResourceIdUtil.getViewId(game, name);
    }
}
