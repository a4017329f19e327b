package com.zalrator.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zalrator.game.example.ExampleGameActivity;
import com.zalrator.game.sdk.internal.DkwSdkSetting;
import com.zalrator.game.sdk.manage.UserInfoManage;
import com.zalrator.game.sdkrequest.SdkRequest;
import com.zalrator.game.stubs.SdkServerStub;
import com.zalrator.game.utils.ResourceIdUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Starts the server stand-in and the example game for each test, and waits on the SDK's requests. */
public abstract class SdkTestSupport {

    protected SdkServerStub server;
    protected ActivityController<ExampleGameActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = new SdkServerStub().start();
        // Real-name is off at the start of each test; a test that wants it sets it again before
        // startGame.
        server.setOpenRealname(0);
    }

    @After
    public void stopServer() throws Exception {
        // Up to 10 s (1000 × 10 ms) for request threads to end, so none outlives the server or
        // reaches the next test.
        for (int i = 0; i < 1000 && requestRunning(); i++) {
            Thread.sleep(10);
        }
        // The SDK singletons outlive the activity, so login, toast timer and init flag are reset
        // for the next test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        UserInfoManage.getInstance().logout();
        DkwSdkSetting.getInstance().closeToastTimer();
        DkwSdkSetting.getInstance().setInitSuccess(false);
        server.stop();
    }

    /** Starts the example game: init, role, sign-in, floating ball and the portrait GM store. */
    protected ExampleGameActivity startGame() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleGameActivity.class)
                .putExtra(ExampleGameActivity.EXTRA_SERVER_URL, server.getBaseUrl());
        controller = Robolectric.buildActivity(ExampleGameActivity.class, intent).setup();
        return controller.get();
    }

    /** Lets request threads run and the main looper work until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 10 s deadline. Each round sleeps 10 ms of real time for request threads and runs 10 ms
        // of looper time for their posted replies.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
            idleFor(10);
        }
    }

    /** Waits until no SDK request thread is running, then hands their replies to the main looper. */
    protected static void settle() throws Exception {
        waitFor(() -> !requestRunning());
        // Extra looper time for replies posted just as the last thread ended.
        idleFor(50);
    }

    private static boolean requestRunning() {
        // Any live thread with a frame in a nested or anonymous class of SdkRequest counts as a
        // running request.
        return Thread.getAllStackTraces().values().stream().anyMatch(s -> Arrays.stream(s)
                .anyMatch(f -> f.getClassName().startsWith(SdkRequest.class.getName() + "$")));
    }

    /** Runs the main looper's clock on, e.g. for postDelayed(…, 800). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A view of a fragment's window by its id name. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Fragment fragment, String idName) {
        // Searches the root view, so views of the fragment's window outside its own layout are
        // found too.
        return (T) fragment.getView().getRootView().findViewById(
                ResourceIdUtil.getViewId(fragment.getActivity(), idName));
    }
}
