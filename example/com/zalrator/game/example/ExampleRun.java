/*
 * Drives the example end to end under Robolectric: starts SdkServerStub, launches
 * ExampleGameActivity with the server's base URL, then polls through idleUntil for the real-name
 * dialog and afterwards for the store's grid. Views are reached only through find, which looks a
 * fragment up by tag ("realName" or "storeView") and resolves view names with ResourceIdUtil, so
 * the run depends on those tags and names. The server is stopped in the finally block on every
 * path, including the early return when the store never fills.
 */
package com.zalrator.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalrator.game.stubs.SdkServerStub;
import com.zalrator.game.utils.ResourceIdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the example: the SDK server stand-in on 127.0.0.1, the example game's activity, fills in
 * and submits the real-name dialog, prints its result, then prints what the GM store shows on its
 * first page. Run with {@code mvn -B -q test -Dtest=ExampleRun}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Started before the activity is built, so the init requests made in onCreate have a
        // server to reach.
        SdkServerStub server = new SdkServerStub();
        server.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleGameActivity.class)
                    .putExtra(ExampleGameActivity.EXTRA_SERVER_URL, server.getBaseUrl());
            // setup() takes the activity through onCreate to the resumed state, so SDK init, role
            // submission and the first post of showWhenReady all happen inside this call.
            ExampleGameActivity activity = Robolectric.buildActivity(ExampleGameActivity.class, intent).setup().get();

            // The dialog only appears when the init reply turns real-name on; if it has not
            // appeared within 20 s, the run skips the dialog and goes on to the store.
            if (idleUntil(() -> find(activity, "realName", "btn_real_name") != null)) {
                ((EditText) find(activity, "realName", "et_real_name")).setText("张三");
                ((EditText) find(activity, "realName", "et_card_id")).setText("110101199001011234");
                find(activity, "realName", "btn_real_name").performClick();
                // Waits until one of the game's SDK callbacks has written lastSdkMessage; if none
                // does within 20 s, the line below prints an empty message.
                idleUntil(() -> !activity.lastSdkMessage.isEmpty());
                System.out.println("Real-name check: " + ShadowToast.getTextOfLatestToast()
                        + "; the game was told: " + activity.lastSdkMessage);
            }
            // The store counts as loaded only once its grid exists and has an adapter; otherwise
            // the run prints what the SDK last said and ends.
            if (!idleUntil(() -> find(activity, "storeView", "xslb_grid") instanceof GridView
                    && ((GridView) find(activity, "storeView", "xslb_grid")).getAdapter() != null)) {
                System.out.println("The GM store did not load its first page; SDK said: " + activity.lastSdkMessage);
                return;
            }
            GridView grid = (GridView) find(activity, "storeView", "xslb_grid");
            System.out.println("GM store: " + text(activity, "xslb_fu_title"));
            System.out.println("Intro: " + text(activity, "xslb_intro"));
            System.out.println("Countdown: " + text(activity, "xslb_time"));
            ListAdapter adapter = grid.getAdapter();
            // Passing a null convertView makes the adapter build a fresh cell for each package,
            // independent of what the grid itself has laid out.
            for (int i = 0; i < adapter.getCount(); i++) {
                View cell = adapter.getView(i, null, grid);
                System.out.println("Package " + (i + 1) + ": " + allText(cell));
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper and the request threads run until the condition holds; false after 20 s. */
    private static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, which only the 20 ms sleep and the work of each pass
        // advance, so 20 000 ms allows at most about 1000 passes.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            // Advances the main looper's clock by 100 ms and runs what falls due, which is what
            // lets the activity's 100 ms re-posts of showWhenReady run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            // The real sleep gives the request threads, which idling the looper does not drive,
            // time to finish.
            Thread.sleep(20);
        }
        return false;
    }

    /** A view of the window of the fragment with this tag, or null while it is not shown. */
    private static View find(ExampleGameActivity activity, String tag, String id) {
        // Returns null both before the fragment is added and before its view exists, so the
        // polling conditions can call it repeatedly without guards.
        android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        if (fragment == null || fragment.getView() == null) {
            return null;
        }
        // Searches from the root view rather than the fragment's own view, so ids anywhere in the
        // fragment's window are found.
        return fragment.getView().getRootView().findViewById(ResourceIdUtil.getViewId(activity, id));
    }

    private static String text(ExampleGameActivity activity, String id) {
        View v = find(activity, "storeView", id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /**
     * Flattens a cell depth-first: a TextView gives its own text, a group joins its children's
     * non-empty texts with " | ", and any other view gives an empty string.
     */
    private static String allText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = allText(g.getChildAt(i));
                if (!t.isEmpty()) {
                    sb.append(sb.length() > 0 ? " | " : "").append(t);
                }
            }
        }
        return sb.toString();
    }
}
