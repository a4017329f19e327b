/*
 * Drives the landscape GM store dialog with the "land" qualifier, while one test overrides it to
 * "port". open() starts the game, opens the store through SponsorshipLandscapeFragment.gotoGMStore
 * and uses the fragment from newInstance(). tab() clicks a tab, lets pending requests finish and
 * waits for a label, so each assertion sees that tab's loaded data. The tests cover the three
 * tabs' lists and backgrounds, paid and unpaid sponsorship buys, chest claims per tab and the
 * reward popups. Popups are read as the latest PopupWindow the application shadow recorded.
 */
package com.zalrator.game.gmstore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrator.game.SdkTestSupport;
import com.zalrator.game.example.ExampleGameActivity;
import com.zalrator.game.frame.ELSdkManager;
import com.zalrator.game.gmstore.adaptation.SponsorshipLandscapeFragment;
import com.zalrator.game.model.ELPayInfo;
import com.zalrator.game.utils.ResourceIdUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The landscape GM store opened from the example game, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LandscapeStoreTest extends SdkTestSupport {

    private ExampleGameActivity game;
    private DialogFragment store;

    @Test
    public void threePagesShowStandInDataAndCloseDismisses() throws Exception {
        open();
        assertEquals(3, count("xslb_grid"));
        // In landscape the dialog is 70% of the display width, and width() truncates. A 1920-pixel
        // display gives 1344.
        assertEquals(width(0.7), store.getDialog().getWindow().getAttributes().width);
        tab("layout_zzlb", "zzlb_title", "赞助礼包");
        assertEquals(3, count("zzlb_grid"));
        assertTabs("layout_zzlb", "layout_xslb", "layout_xglb");
        tab("layout_xglb", "x_lb_title", "限购礼包");
        assertEquals(2, count("xglb_list"));
        assertTabs("layout_xglb", "layout_xslb", "layout_zzlb");
        ((ListView) view(store, "xglb_list")).getChildAt(0).findViewById(id("item_xglb_buy")).performClick();
        waitFor(() -> server.lastRequest("/pay/order") != null);
        assertEquals("10/3001", server.lastRequest("/pay/order").get("acttype") + "/" + server.lastRequest("/pay/order").get("activityid"));
        tab("layout_xslb", "xglb_title", "限时礼包");
        assertTabs("layout_xslb", "layout_zzlb", "layout_xglb");
        click("zjlb_img");
        waitFor(() -> server.getRequests("/gm/free_gift").size() == 1);
        // settle() lets the chest claim's reply reach the main looper before the store is closed.
        settle();
        click("img_close");
        // The clock runs 800 ms on before the test checks that the fragment is removed and
        // unregistered from EventBus.
        idleFor(800);
        assertFalse(store.isAdded());
        assertFalse(EventBus.getDefault().isRegistered(store));
    }

    @Test
    @Config(qualifiers = "port")
    public void portraitScreenGetsEightyPercentWidth() throws Exception {
        open();
        assertEquals(width(0.8), store.getDialog().getWindow().getAttributes().width);
    }

    @Test
    public void sponsorshipBuyPaysUnpaidAlsoWhenEndedShowsFree() throws Exception {
        open();
        tab("layout_zzlb", "zzlb_title", "赞助礼包");
        click("zzlb_buton_isbuy");
        // With unpaid orders, the game receives failure 1002 and the order goes out with acttype
        // 2.
        waitFor(() -> game.lastSdkMessage.equals("fail 1002: 订单未支付"));
        assertEquals("2", server.lastRequest("/pay/order").get("acttype"));

        // An end time 60 seconds in the past turns the button label to the free-claim text.
        // Pressing it still sends a second /pay/order and no /gm/sponsor_gift request.
        server.setEndtimeOffset("/gm/zzlb", -60);
        tab("layout_zzlb", "zzlb_buton_isbuy", "免费领取");
        click("zzlb_buton_isbuy");
        waitFor(() -> server.getRequests("/pay/order").size() == 2);
        assertNull(server.lastRequest("/gm/sponsor_gift"));
    }

    @Test
    public void boughtSponsorshipClaimsGiftPopupCloseMarksClaimed() throws Exception {
        server.setPayAnswersPaid(true);
        open();
        ELPayInfo order = new ELPayInfo();
        order.setAmount(30f);
        order.setGoods_id("20011");
        order.setActtype(2);
        order.setActivityid("2001");
        Object shown = ((AdapterView<?>) view(store, "xslb_grid")).getAdapter();
        // Paying acttype 2, activity 2001 through the SDK refreshes the store, which shows up as a
        // new adapter on the xslb grid.
        ELSdkManager.getInstace().pay(order);
        waitFor(() -> ((AdapterView<?>) view(store, "xslb_grid")).getAdapter() != shown);
        tab("layout_zzlb", "zzlb_buton_isbuy", "免费领取");
        assertNull(server.lastRequest("/gm/sponsor_gift"));
        click("zzlb_buton_isbuy");
        idleFor(800);
        waitFor(() -> server.lastRequest("/gm/sponsor_gift") != null);
        // The gift request has gone out, but no popup exists yet. The popup appears only after
        // that request's reply.
        assertNull(popup());
        waitFor(() -> popup() != null);
        assertEquals("赞助奖励", popupText("gift_title"));
        assertEquals(300, popup().getWidth());
        popup().getContentView().findViewById(id("prop_close")).performClick();
        // Closing the popup marks the button as claimed and reloads /gm/zzlb a second time.
        assertEquals("已领取", text("zzlb_buton_isbuy"));
        waitFor(() -> server.getRequests("/gm/zzlb").size() == 2);
    }

    @Test
    public void paidSponsorshipOrderClaimsGiftThroughLqzyg() throws Exception {
        server.setPayAnswersPaid(true);
        open();
        tab("layout_zzlb", "zzlb_title", "赞助礼包");
        click("zzlb_buton_isbuy");
        waitFor(() -> popup() != null);
        assertEquals("赞助奖励", popupText("gift_title"));
        assertEquals("2001", server.lastRequest("/gm/sponsor_gift").get("activityid"));
    }

    @Test
    public void chestClaimsGiftTypeOfPageAndSecondTapShowsMessage() throws Exception {
        open();
        click("zjlb_img");
        // The second tap on the chest shows the already-claimed toast. The popup comes from the
        // first tap and is as wide as the display.
        click("zjlb_img");
        idleFor(800);
        waitFor(() -> popup() != null);
        assertEquals("礼包已领取", ShadowToast.getTextOfLatestToast());
        assertEquals("限时免费礼包", popupText("gift_title"));
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, popup().getWidth());
        popup().getContentView().findViewById(id("gift_btn")).performClick();
        // After the gift button, the chest turns into gm_store_box1 and is no longer clickable.
        assertBox("gm_store_box1", false);

        tab("layout_zzlb", "zzlb_title", "赞助礼包");
        assertBox("gm_store_box3", true);
        click("zjlb_img");
        waitFor(() -> server.getRequests("/gm/free_gift").size() == 3);
        tab("layout_xglb", "x_lb_title", "限购礼包");
        assertBox("gm_store_box3", true);
        click("zjlb_img");
        waitFor(() -> server.getRequests("/gm/free_gift").size() == 4);
        // Each tab claims its own chest: free_gift calls 3 and 4 were made from the zzlb and xglb
        // tabs with acttype 2 and 10.
        assertEquals("2", server.getRequests("/gm/free_gift").get(2).get("acttype"));
        assertEquals("10", server.getRequests("/gm/free_gift").get(3).get("acttype"));
        // Clicking the already selected xglb tab again reloads it, and the chest ends up
        // unclickable.
        click("layout_xglb");
        waitFor(() -> !((View) view(store, "zjlb_img")).isClickable());
        assertBox("gm_store_box1", false);
        click("img_close");
        idleFor(10);
        SponsorshipLandscapeFragment.gotoGMStore(game);
        waitFor(() -> store.getView() != null);
        // After the store is closed and opened again, the chest claims with acttype 1.
        click("zjlb_img");
        waitFor(() -> server.getRequests("/gm/free_gift").size() == 5);
        assertEquals("1", server.getRequests("/gm/free_gift").get(4).get("acttype"));
    }

    private void open() throws Exception {
        game = startGame();
        // Called twice before the test waits for the TurntableView fragment.
        SponsorshipLandscapeFragment.gotoGMStore(game);
        SponsorshipLandscapeFragment.gotoGMStore(game);
        waitFor(() -> game.getFragmentManager().findFragmentByTag("TurntableView") != null);
        store = SponsorshipLandscapeFragment.newInstance();
        waitFor(() -> store.getView() != null);
        // The store must be showing the limited-time tab's title before any test starts.
        tab("layout_xslb", "xglb_title", "限时礼包");
    }

    private void tab(String tab, String idName, String shown) throws Exception {
        click(tab);
        // settle() waits for request threads and hands their replies to the main looper, so the
        // label check reads the tab's own data.
        settle();
        waitFor(() -> shown.equals(text(idName)));
    }

    private void click(String idName) {
        ((View) view(store, idName)).performClick();
    }

    private String text(String idName) {
        return ((TextView) view(store, idName)).getText().toString();
    }

    private int count(String idName) {
        return ((AdapterView<?>) view(store, idName)).getAdapter().getCount();
    }

    private int id(String name) {
        return ResourceIdUtil.getViewId(game, name);
    }

    private int width(double part) {
        return (int) (game.getWindowManager().getDefaultDisplay().getWidth() * part);
    }

    private int bg(String idName) {
        return shadowOf(((View) view(store, idName)).getBackground()).getCreatedFromResId();
    }

    private void assertTabs(String checked, String other, String third) {
        // The selected tab has the checked background, and both other tabs share the unchecked
        // one.
        int off = ResourceIdUtil.getDrawableId(game, "gm_super_discount_common_button_unchecked");
        assertEquals(ResourceIdUtil.getDrawableId(game, "gm_super_discount_common_button_checked"), bg(checked));
        assertEquals(off, bg(other));
        assertEquals(off, bg(third));
    }

    private void assertBox(String drawable, boolean clickable) {
        assertEquals(ResourceIdUtil.getDrawableId(game, drawable), bg("zjlb_img"));
        assertEquals(clickable, ((View) view(store, "zjlb_img")).isClickable());
    }

    private static PopupWindow popup() {
        // Returns the most recent popup across the whole application, or null if none has been
        // shown during the test.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private String popupText(String idName) {
        return ((TextView) popup().getContentView().findViewById(id(idName))).getText().toString();
    }
}
