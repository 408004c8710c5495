/*
 * FrameLayout that spins its RotatePan child with an ObjectAnimator on the view's rotation.
 * startRotate picks an end angle that stops the requested slot under the pointer. When the
 * animation ends, the same slot index goes to the listener.
 */
package com.dravidor.feedlucky.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Holds the RotatePan (under a fixed pointer at the top) and spins it to a chosen slot.
 */
public class LuckPanLayout extends FrameLayout {
    /** Full turns made before the wheel settles on the slot. */
    private static final int TURNS = 5;
    /**
     * Length of one spin in milliseconds, not counting the start delay.
     */
    private static final long DURATION = 4000;

    public interface OnAnimationEndListener {
        void onAnimationEnd(int prizeIndex);
    }

    private OnAnimationEndListener animationEndListener;

    public LuckPanLayout(Context context) {
        super(context);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationEndListener(OnAnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    /**
     * Turns the RotatePan child a few full turns and stops with {@code slot} under the top
     * pointer, then reports that slot to the listener.
     *
     * @param slot  slot index, 0 to 5
     * @param delay start delay in milliseconds
     */
    public void startRotate(final int slot, int delay) {
        RotatePan pan = findRotatePan();
        // Reducing the start to within one turn keeps every spin under six turns, however many
        // came before; a wheel left at 2040 degrees restarts from 240, which looks the same.
        float start = pan.getRotation() % 360;
        // A clockwise rotation of R brings slot i's centre from 60 * i to 60 * i + R degrees, so
        // it reaches the top when R = 360 - 60 * i (mod 360).
        float end = TURNS * 360 + (360 - RotatePan.SLOT_ANGLE * slot) % 360;
        // For slot 2 the end is 5 * 360 + 240 = 2040; for slot 0 the remainder is 0, giving 1800.
        ObjectAnimator animator = ObjectAnimator.ofFloat(pan, View.ROTATION, start, end);
        animator.setStartDelay(delay);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read when the spin ends, so one set during a spin still gets the
                // result.
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd(slot);
                }
            }
        });
        animator.start();
    }

    /**
     * Takes the first RotatePan among the direct children; without one, startRotate throws
     * IllegalStateException.
     */
    private RotatePan findRotatePan() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RotatePan) {
                return (RotatePan) child;
            }
        }
        throw new IllegalStateException("LuckPanLayout needs a RotatePan child");
    }
}
