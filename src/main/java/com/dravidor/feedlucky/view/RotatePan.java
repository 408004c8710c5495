/*
 * Custom view that draws the prize wheel: six pie slices in two alternating colours, and over them
 * one icon per item passed to setPrizeItems. Icons are decoded once when items are set, so each
 * onDraw only paints them.
 */
package com.dravidor.feedlucky.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * The wheel: six equal slots of 60 degrees. At rotation 0 slot 0 is centred at the top and the
 * following slots go clockwise.
 */
public class RotatePan extends View {
    public static final int SLOT_COUNT = 6;
    public static final float SLOT_ANGLE = 360f / SLOT_COUNT;

    /**
     * Because the slot count is even, alternating these two colours also keeps slot 5 and slot 0
     * apart.
     */
    private final int[] slotColors = new int[]{Color.parseColor("#ffe082"), Color.parseColor("#fff8e1")};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final RectF iconRect = new RectF();
    private Bitmap[] icons;

    public RotatePan(Context context) {
        super(context);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the items of the slots, in slot order. Their icons are decoded here once.
     */
    public void setPrizeItems(List<PanItem> items) {
        // One icon per item, in order; an item's index is the slot it is drawn in.
        icons = new Bitmap[items.size()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = BitmapFactory.decodeResource(getResources(), items.get(i).getIconRes());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Using the smaller half-size fits a centred circle inside a view that is not square.
        float radius = Math.min(cx, cy);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Canvas angles start at 3 o'clock and grow clockwise, so slot i spans
        // -90 - 30 + 60 * i to -90 + 30 + 60 * i.
        for (int i = 0; i < SLOT_COUNT; i++) {
            paint.setColor(slotColors[i % 2]);
            // Slot 1, for example, sweeps from -60 to 0 degrees, between twelve and three o'clock.
            canvas.drawArc(oval, -90 - SLOT_ANGLE / 2 + SLOT_ANGLE * i, SLOT_ANGLE, true, paint);
        }
        if (icons == null) {
            return;
        }
        // Each icon is a square one third of the radius wide, with its centre 0.62 of the radius
        // above the wheel's centre; for radius 300 that is 100 pixels, centred 186 above.
        float half = radius / 6;
        float iconCenterY = cy - radius * 0.62f;
        iconRect.set(cx - half, iconCenterY - half, cx + half, iconCenterY + half);
        for (int i = 0; i < icons.length; i++) {
            // Draws the icon at the top and turns it into slot i's place.
            canvas.save();
            // save and restore undo each rotation, so every icon turns from upright by 60 degrees
            // times its index.
            canvas.rotate(SLOT_ANGLE * i, cx, cy);
            canvas.drawBitmap(icons[i], null, iconRect, paint);
            canvas.restore();
        }
    }
}
