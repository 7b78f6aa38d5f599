/*
 * TypeEvaluator that moves a WindowPosition in a straight line between two points for a
 * ValueAnimator; evaluate casts the untyped values and passes them to interpolate.
 */
package com.torrora.android.sdk.view.floating;

import android.animation.TypeEvaluator;

public class PointEvaluator implements TypeEvaluator {


    public final FloatLogoManager owner;

    public PointEvaluator(FloatLogoManager owner) {
        this.owner = owner;
    }

    public WindowPosition interpolate(float fraction, WindowPosition startValue, WindowPosition endValue) {
        float startX = startValue.getX();
        // For example, a start x of 100, an end x of 300 and a fraction of 0.25 give 150. The int
        // cast truncates to whole pixels, and the new position keeps only x and y.
        int currentX = (int) (startX + fraction * (endValue.getX() - startValue.getX()));
        float startY = startValue.getY();
        int currentY = (int) (startY + fraction * (endValue.getY() - startValue.getY()));
        return new WindowPosition(currentX, currentY);
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (WindowPosition) startValue, (WindowPosition) endValue);
    }

}
