/*
 * Wraps an Android PopupWindow that is set up once by the nested Builder. The Builder collects the
 * content view, parent view, size choices, outside-touch flag and an optional listener. build()
 * hands the Builder to the private constructor, which creates and configures the window and then
 * passes the content view to the listener. show() centres the window over the parent view, or only
 * logs when no parent view was given. Callers can dismiss the window by calling dismiss().
 */
package com.zalrator.game.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow made with a builder: its content view is handed to the listener to fill, and
 * show() puts it in the centre over the parent view.
 */
public class CustomPopupWindow {

    /**
     * Created once in the constructor and never replaced, so show() and dismiss() always act on
     * the same window.
     */
    private final PopupWindow popupWindow;
    private final View parentView;

    private CustomPopupWindow(Builder builder) {
        View contentView = builder.contentView;
        parentView = builder.parentView;
        int width;
        // A size set through w() wins over the wrap flag. For example, isWidthWrap(false) with no
        // w() gives MATCH_PARENT, while w(300) gives 300 whichever way the flag is set.
        if (builder.hasWidth) {
            width = builder.width;
        } else {
            width = builder.widthWrap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        }
        int height;
        if (builder.hasHeight) {
            height = builder.height;
        } else {
            height = builder.heightWrap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        }
        popupWindow = new PopupWindow(contentView, width, height);
        // 点外部关闭需要一个背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(builder.outsideTouch);
        // Focus follows the same flag as outside touch. With true, the window takes focus as well
        // as closing on outside taps; with false, it does neither.
        popupWindow.setFocusable(builder.outsideTouch);
        // The listener runs after the window is sized and configured but before any show(), so
        // each build fills its content view exactly once.
        if (builder.listener != null) {
            builder.listener.initPopupView(contentView);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /** 在 parentView 上居中显示 */
    public void show() {
        // Without a parent view there is no window token to attach to, so the popup is never
        // shown.
        if (parentView == null) {
            LogUtil.log("CustomPopupWindow: no parent view to show on");
            return;
        }
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /** Fills the content view once the popup is built. */
    public interface CustomPopupWindowListener {
        void initPopupView(View contentView);
    }

    /** Collects the popup's settings; build() makes the popup. */
    public static class Builder {
        private View contentView;
        private View parentView;
        private CustomPopupWindowListener listener;
        private boolean widthWrap = true;
        private boolean heightWrap = true;
        private boolean outsideTouch = true;
        /**
         * These flags record that w() or h() was called, so that an explicit size of 0 can be told
         * apart from a size that was never set.
         */
        private boolean hasWidth;
        private boolean hasHeight;
        private int width;
        private int height;

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder customListener(CustomPopupWindowListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder isHeightWrap(boolean heightWrap) {
            this.heightWrap = heightWrap;
            return this;
        }

        public Builder isWidthWrap(boolean widthWrap) {
            this.widthWrap = widthWrap;
            return this;
        }

        public Builder isOutsideTouch(boolean outsideTouch) {
            this.outsideTouch = outsideTouch;
            return this;
        }

        public Builder parentView(View parentView) {
            this.parentView = parentView;
            return this;
        }

        public Builder w(int width) {
            this.width = width;
            this.hasWidth = true;
            return this;
        }

        public Builder h(int height) {
            this.height = height;
            this.hasHeight = true;
            return this;
        }

        /**
         * Each call makes a new window and calls the listener again, so one Builder can make
         * several popups that share the same content view.
         */
        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}
