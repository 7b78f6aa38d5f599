/*
 * Animator update listener that copies each animated WindowPosition into the floating window's
 * layout parameters, sets the logo state according to its phase, and then asks the manager to
 * relayout the logo.
 */
package com.torrora.android.sdk.view.floating;

import android.animation.ValueAnimator;
import android.view.WindowManager;

public class WindowPositionUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final FloatLogoManager owner;
    public final WindowManager.LayoutParams layoutParams;
    public final int phase;


    public WindowPositionUpdater(FloatLogoManager floatLogoManager, WindowManager.LayoutParams layoutParams, int phase) {
        this.owner = floatLogoManager;
        this.layoutParams = layoutParams;
        this.phase = phase;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        WindowPosition position = (WindowPosition) valueAnimator.getAnimatedValue();
        //更新浮动窗口位置参数
        layoutParams.x = position.getIntX();
        layoutParams.y = position.getIntY();
        // Phase 1 sets the logo to state 2 on every frame; any other phase value sets it to state
        // 3.
        if (phase == 1) {
            FloatLogoManager.setLogoState(owner, 2);
        } else {
            FloatLogoManager.setLogoState(owner, 3);
        }
        //更新悬浮窗控件布局

        FloatLogoManager.updateLogoLayout(owner);
    }
}
