/*
 * Checks TurntablePrizePopup on a bare Activity, using its decor view as the anchor. A bean parsed
 * from JSON with two goods is shown, and the test checks the grid contents, the centred gravity
 * and the close button. A bean parsed from {} leaves the popup hidden with no adapter set.
 */
package com.zalrator.game.gmstore.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrator.game.gmstore.bean.FlzpPrizeBean;
import com.zalrator.game.utils.ResourceIdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The turntable prize popup: lists the prizes centred over the view, closes on prop_close, skips empty beans. */
@RunWith(RobolectricTestRunner.class)
public class TurntablePrizePopupTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    private final View anchor = a.getWindow().getDecorView();

    private View find(View v, String id) {
        return v.findViewById(ResourceIdUtil.getViewId(a, id));
    }

    private String text(View v, String id) {
        return ((TextView) find(v, id)).getText().toString();
    }

    @Test
    public void showListsPrizesCentredAndCloseDismisses() {
        // Two goods under data.goodslist; the second one's name and count are checked below.
        FlzpPrizeBean bean = new Gson().fromJson("{\"data\":{\"goodslist\":["
                + "{\"goodsname\":\"Gold\",\"goodsnum\":5},{\"goodsname\":\"Gem\",\"goodsnum\":2}]}}",
                FlzpPrizeBean.class);
        TurntablePrizePopup p = new TurntablePrizePopup(a, 600, 400);
        p.show(anchor, bean);
        // Running the main looper lets the grid lay out its children before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(p.isShowing());
        View c = p.getContentView();
        // The gravity is read from the window layout params on the popup's root view.
        assertEquals(Gravity.CENTER, ((WindowManager.LayoutParams) c.getRootView().getLayoutParams()).gravity);
        GridView grid = (GridView) find(c, "propGridView");
        assertEquals(2, grid.getChildCount());
        assertEquals("Gem", text(grid.getChildAt(1), "item_goods_name"));
        // A goodsnum of 2 is shown with an x prefix.
        assertEquals("x2", text(grid.getChildAt(1), "item_goods_num"));

        find(c, "prop_close").performClick();
        assertFalse(p.isShowing());
    }

    @Test
    public void beanWithoutDataShowsNothing() {
        TurntablePrizePopup p = new TurntablePrizePopup(a, 600, 400);
        p.show(anchor, new Gson().fromJson("{}", FlzpPrizeBean.class));
        assertFalse(p.isShowing());
        // Without data, no adapter is ever set on the grid.
        assertNull(((GridView) find(p.getContentView(), "propGridView")).getAdapter());
    }
}
