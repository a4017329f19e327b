/*
 * Draws an outline by reusing the TextView's own paint and layout. onDraw switches the paint to a
 * round-joined stroke in a fixed colour. It draws the layout at the same offset TextView uses,
 * then restores every changed paint setting before super.onDraw fills the text over the outline.
 * verticalOffset recomputes the vertical gravity offset, so both passes line up.
 */
package com.zalrator.game.gmstore.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose text has an outline: onDraw draws the text once as a stroke, then as usual on top.
 */
public class StrokeTextView extends TextView {

    private static final int STROKE_COLOR = Color.rgb(0x7a, 0x3e, 0x00);
    /**
     * Computed once from display density, for example 2 dp at density 3 gives 6 px.
     */
    private final float strokeWidth;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // The layout can be null before the first layout pass; then only the plain text is drawn.
        if (layout != null) {
            // 描边：用同一支画笔以 STROKE 样式先画一遍，再恢复原样
            TextPaint paint = getPaint();
            // All four changed attributes are saved because super.onDraw draws with this same
            // paint; left unrestored, the fill pass would also be a brown stroke.
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            Paint.Join join = paint.getStrokeJoin();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(STROKE_COLOR);
            canvas.save();
            // Left compound padding skips any left drawable, and top padding plus the gravity
            // offset puts the outline exactly under the filled text.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + verticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setStrokeJoin(join);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }

    /** The text's offset inside the box for the vertical gravity, as TextView places it. */
    private int verticalOffset(Layout layout) {
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int boxHeight = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int textHeight = layout.getHeight();
        // Top gravity, or text at least as tall as the box, needs no offset.
        if (gravity == Gravity.TOP || textHeight >= boxHeight) {
            return 0;
        }
        // Any vertical gravity other than top or bottom is centred, for example box 100 px and
        // text 40 px give 60 for bottom and 30 for centre.
        return gravity == Gravity.BOTTOM ? boxHeight - textHeight : (boxHeight - textHeight) / 2;
    }
}
