package com.zalrator.game.gmstore.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Tracks which grid item a touch went down and up on, so a tap counts only when both are the same
 * item, and pulses the combo logo on release while a combo runs.
 */
public class AnimationUtil {

    /** A value no grid position (nor INVALID_POSITION) ever has. */
    private static final int NO_MATCH = -2;

    /** Grid position under the finger at ACTION_DOWN (INVALID_POSITION when off every item). */
    public static int downChildPosition = AdapterView.INVALID_POSITION;
    /** Grid position under the finger at ACTION_UP; NO_MATCH until then. */
    public static int upChildPosition = NO_MATCH;

    /**
     * view must be the grid that got the event, since pointToPosition reads the event's
     * coordinates as local to it; any other view type gives INVALID_POSITION. Both positions are
     * static, shared by every grid.
     */
    public static void AnimationAlgorithm(View view, MotionEvent event, ImageView comboLogo, Context context,
                                          boolean isAnimation) {
        int position = AdapterView.INVALID_POSITION;
        if (view instanceof AbsListView) {
            position = ((AbsListView) view).pointToPosition((int) event.getX(), (int) event.getY());
        }
        // Move events leave both positions unchanged.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downChildPosition = position;
                // A new touch forgets the last release, so an old up never pairs with this down.
                upChildPosition = NO_MATCH;
                break;
            case MotionEvent.ACTION_UP:
                // 松开时不在任何格子上则不能与按下配对
                upChildPosition = position == AdapterView.INVALID_POSITION ? NO_MATCH : position;
                if (isAnimation && comboLogo != null) {
                    // Pulses on every release while animating, even off the items.
                    pulse(comboLogo);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never counts as a tap.
                upChildPosition = NO_MATCH;
                break;
            default:
                break;
        }
    }

    /** 连击图标放大再缩回 */
    private static void pulse(ImageView logo) {
        // Scales to 130% about its centre for 120 ms, then back: 240 ms in all.
        ScaleAnimation scale = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(120);
        scale.setRepeatCount(1);
        scale.setRepeatMode(Animation.REVERSE);
        logo.startAnimation(scale);
    }
}
