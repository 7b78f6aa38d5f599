/*
 * Ties the floating logo's state timer to a move animation. On start it removes the pending state
 * task; on end it schedules that task again after 3 seconds and saves the layout's final x and y
 * through FloatLogoManager.
 */
package com.torrora.android.sdk.view.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.WindowManager;

public class FloatingAnimatorListener extends AnimatorListenerAdapter  {

    public final FloatLogoManager owner;
    public final WindowManager.LayoutParams layoutParams;

    public FloatingAnimatorListener(FloatLogoManager owner, WindowManager.LayoutParams layoutParams) {
        this.owner = owner;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Because the task is removed at start and scheduled again here, the 3000 ms delay is
        // counted from the end of the animation.
        FloatLogoManager.getHandler(owner).postDelayed(FloatLogoManager.getStateTask(owner), 3000L);
        FloatLogoManager.savePosition(owner, layoutParams.x, layoutParams.y);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        FloatLogoManager.getHandler(owner).removeCallbacks(FloatLogoManager.getStateTask(owner));

    }

}
