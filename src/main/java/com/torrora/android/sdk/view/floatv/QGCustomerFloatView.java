/*
 * Builds a horizontal row of four text entries and scales it along X to slide it open or shut.
 * expandLeft and expandRight grow it from the edge next to the logo, and collapse shrinks it back
 * toward that same edge. Each change goes through setState, which reports the state to the
 * MenuListener. The animator's end callback sets the final state and calls onMenuClosed or
 * onMenuActive. Entry clicks are accepted only while fully expanded, and each one collapses the
 * menu.
 */
package com.torrora.android.sdk.view.floatv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.common.R;

/**
 * The floating logo's menu: a row of four page entries that slides out beside the logo. States:
 * 21/22 collapsed (logo left/right), 24/23 expanded with the logo left/right, 10-13 animating
 * (10/11 collapsing from the right/left, 12/13 expanding to the right/left). With enableFloat off
 * the menu never expands.
 */
public class QGCustomerFloatView extends LinearLayout implements View.OnClickListener {
    public static final long ANIMATION_MS = 200L;

    public interface MenuListener {
        void onActionStateChanged(int state);

        void onFirstPage();

        void onSecondPage();

        void onThirdPage();

        void onFourthPage();

        void onMenuClosed();

        void onMenuActive();
    }

    public final boolean enableFloat;
    public final TextView[] entries = new TextView[4];
    public MenuListener menuListener;
    /**
     * Starts collapsed with the logo on the left.
     */
    public int currActionState = 21;
    public ObjectAnimator animator;

    public QGCustomerFloatView(Context context, DisplayMetrics displayMetrics, boolean enableFloat) {
        super(context);
        this.enableFloat = enableFloat;
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.float_menu_background);
        int[] labels = {R.string.floatMenuFirst, R.string.floatMenuSecond, R.string.floatMenuThird, R.string.floatMenuFourth};
        // Padding of 12 dp turned into pixels, for example density 2.0 gives 24 px on each side.
        int padding = (int) (12 * displayMetrics.density);
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new TextView(context);
            entries[i].setText(labels[i]);
            entries[i].setPadding(padding, padding, padding, padding);
            entries[i].setOnClickListener(this);
            addView(entries[i]);
        }
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public int getCurrActionState() {
        return currActionState;
    }

    /**
     * Measures with UNSPECIFIED so the natural width is known even before layout; the pivot
     * calculation needs it.
     */
    public int getViewTotalWidth() {
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return getMeasuredWidth();
    }

    public void reset() {
        if (animator != null) {
            // Listeners are removed before cancel, because cancel ends the animation and the end
            // callback would otherwise set an end state and notify the listener.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        // Restores full scale and the collapsed-left state whatever the animation was doing.
        setScaleX(1.0f);
        setState(21);
    }

    /** Menu to the right of a logo docked left. */
    public void expandLeft() {
        // Pivot 0 keeps the left edge still, so the row grows to the right.
        expand(13, 24, 0.0f);
    }

    /** Menu to the left of a logo docked right. */
    public void expandRight() {
        expand(12, 23, 1.0f);
    }

    public void collapse() {
        // Only the two expanded states collapse; while collapsed or animating nothing happens.
        // Each state shrinks toward the edge it grew from.
        if (currActionState == 24) {
            animateTo(11, 21, 1.0f, 0.0f, 0.0f);
        } else if (currActionState == 23) {
            animateTo(10, 22, 1.0f, 0.0f, 1.0f);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps during animation or while collapsed are ignored.
        if (currActionState != 23 && currActionState != 24) {
            return;
        }
        if (menuListener != null) {
            if (view == entries[0]) {
                menuListener.onFirstPage();
            } else if (view == entries[1]) {
                menuListener.onSecondPage();
            } else if (view == entries[2]) {
                menuListener.onThirdPage();
            } else {
                // Any view other than the first three entries counts as the fourth page.
                menuListener.onFourthPage();
            }
        }
        collapse();
    }

    private void expand(int busyState, int endState, float pivotX) {
        // Refused when the menu is disabled or while any animation state (10 to 13, all below 21)
        // is active.
        if (!enableFloat || currActionState < 21) {
            return;
        }
        animateTo(busyState, endState, 0.0f, 1.0f, pivotX);
    }

    private void animateTo(int busyState, final int endState, float fromX, float toX, float pivotX) {
        setState(busyState);
        if (animator != null) {
            animator.cancel();
        }
        // The pivot is a fraction of the full width, for example 1.0 with a width of 300 px pivots
        // at 300, the right edge.
        setPivotX(pivotX * getViewTotalWidth());
        animator = ObjectAnimator.ofFloat(this, "scaleX", fromX, toX);
        animator.setDuration(ANIMATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // Cleared first so that a reset or new animation started from the listener does
                // not cancel this finished one.
                animator = null;
                setState(endState);
                if (menuListener != null) {
                    if (endState == 21 || endState == 22) {
                        menuListener.onMenuClosed();
                    } else {
                        menuListener.onMenuActive();
                    }
                }
            }
        });
        animator.start();
    }

    private void setState(int state) {
        currActionState = state;
        if (menuListener != null) {
            menuListener.onActionStateChanged(state);
        }
    }
}
