/*
 * Value holder for a floating window point, with optional anchor and size fields. The animation
 * classes read x and y, and getIntX and getIntY cast them to int, truncating toward zero, for use
 * as layout coordinates.
 */
package com.torrora.android.sdk.view.floating;

public class WindowPosition {

    public float x;
    public float y;
    public float anchorX;
    public float anchorY;
    public float sizeWidth;
    public float sizeHeight;



    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getIntX() {
        return (int) x;
    }

    public int getIntY() {
        return (int) y;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public float getSizeHeight() {
        return sizeHeight;
    }

    /**
     * The two shorter constructors set only x and y, so the anchor and size fields stay at 0.
     */
    public WindowPosition(float x, final float y) {
        this.x = x;
        this.y = y;
    }

    public WindowPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public WindowPosition(int x, int y, float anchorX, float anchorY, float sizeWidth, float sizeHeight) {
        this.x = x;
        this.y = y;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.sizeWidth = sizeWidth;
        this.sizeHeight = sizeHeight;
    }

}
