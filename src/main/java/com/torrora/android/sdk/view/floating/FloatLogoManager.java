/*
 * Shows a draggable logo as a system overlay window, with a second overlay window
 * (QGCustomerFloatView) used as a menu beside it. Touches on the logo move its window. On release,
 * animateToEdge or snapToEdge docks it at the left or right edge. A tap either restores a widened
 * logo or starts QuickGameSdkService with a page action. A StateChangeTask posted on a main-looper
 * handler 3 s after each interaction moves a docked logo step by step into a widened, then dimmed
 * look. The singleton needs init before addViews, and addViews before setFloatViewShown(true); the
 * logo position is kept in private SharedPreferences.
 */
package com.torrora.android.sdk.view.floating;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.view.floatv.QGCustomerFloatView;

/**
 * Also serves as the Callback of its own handler, so handleMessage gets the 11 and 12 messages
 * that FloatMenuListener sends. All fields stay null or zero until init runs.
 */
public class FloatLogoManager implements Handler.Callback {
    public Context context;
    public boolean enableFloat;
    public Point defaultPosition = new Point(0, 80);
    public int logoWidth;
    public WindowManager windowManager;
    public DisplayMetrics displayMetrics;
    public QGCustomerFloatView floatView;
    public ImageView logoView;
    public Handler handler;
    public LogoClickListener clickListener;
    public DragTouchListener touchListener;
    public FloatMenuListener menuListener;
    public StateChangeTask stateTask;
    /**
     * Layout of the logo window. Gravity is TOP|LEFT, so x and y count from the screen's top-left
     * corner. Width and height switch between the square logoSize and the expanded image's size.
     */
    public WindowManager.LayoutParams logoParams;
    public WindowManager.LayoutParams menuParams;

    public int logoYOffset;
    public int expandedWidth;
    public int expandedHeight;
    /**
     * Half the size difference between the square logo and the expanded image. Adding
     * expandedYOffset to y centres the lower expanded image on the same line: logoSize 60 and
     * expandedHeight 40 give 10.
     */
    public int expandedXOffset;
    public int expandedYOffset;
    public int logoSize;
    public int rawLogoWidth;
    public int rawLogoHeight;

    /**
     * Look and dock side as set by setLogoState. 0 and 1 are the widened left image (0 at half
     * alpha). 2 and 3 are the square logo docked left and right. 4 and 5 are the widened right
     * image (5 at half alpha). 6 is the square logo while a finger is on it.
     */
    public int logoState;
    /**
     * Copy of floatView.getCurrActionState(). Only 21 and 22 allow drags and rest steps, 23 and 24
     * make the rest timer collapse the menu, and 10 to 13 make taps do nothing.
     */
    public int contentState;
    /**
     * Time of the last accepted tap; taps less than 700 ms after it are dropped.
     */
    public long lastClickTime;
    /**
     * Set by the first addViews call that finds overlay drawing not allowed, so the settings page
     * opens at most once per instance.
     */
    public boolean overlayPermissionAsked;
    private static final String PREF_FILE_NAME = "floatview";
    private static final String KEY_FLOAT_VIEW_X = "floatview.x";
    private static final String KEY_FLOAT_VIEW_Y = "floatview.y";

    /**
     * Runs 3 s after the last interaction and steps the logo one state toward its dimmed, widened
     * rest state (2 to 1 to 0 on the left, 3 to 4 to 5 on the right), then again 3 s later until
     * it is there. If the menu is in state 23 or 24, the menu is collapsed instead. The position is
     * saved after each run.
     */
    class StateChangeTask implements Runnable {
        public StateChangeTask() {
        }

        @Override
        public void run() {
            // States 0 and 5 are the final rest looks, so the run returns at once without saving
            // or rescheduling.
            if (FloatLogoManager.this.logoState == 0 || FloatLogoManager.this.logoState == 5) {
                return;
            }
            switch (FloatLogoManager.this.logoState) {
                case 1:
                    FloatLogoManager.this.setLogoState(0);
                    break;
                case 2:
                    // In state 2, contentState 24 collapses the menu. Any contentState other than
                    // 21, 22 or 24 leaves the state at 2, which ends the timer chain because only
                    // states 1 and 4 repost.
                    if (FloatLogoManager.this.contentState != 24) {
                        if (FloatLogoManager.this.contentState == 22 || FloatLogoManager.this.contentState == 21) {
                            if (FloatLogoManager.this.logoView != null) {
                                FloatLogoManager.this.logoView.setImageResource(R.drawable.logo_left);
                            }
                            // Shifting y down before widening keeps the image centred where the
                            // square logo was. Leaving a widened look through setLogoState
                            // subtracts the same amount: y 200 becomes 210 and later returns to
                            // 200.
                            FloatLogoManager.this.logoParams.y += FloatLogoManager.this.expandedYOffset;
                            FloatLogoManager.this.logoParams.width = FloatLogoManager.this.expandedWidth;
                            FloatLogoManager.this.logoParams.height = FloatLogoManager.this.expandedHeight;
                            FloatLogoManager.this.updateLogoLayout();
                            FloatLogoManager.this.setLogoState(1);
                            break;
                        }
                    } else {
                        FloatLogoManager.this.floatView.collapse();
                        break;
                    }
                    break;
                case 3:
                    // Right-edge mirror of state 2, with 23 as the contentState that collapses the
                    // menu.
                    if (FloatLogoManager.this.contentState != 23) {
                        if (FloatLogoManager.this.contentState == 22 || FloatLogoManager.this.contentState == 21) {
                            if (FloatLogoManager.this.logoView != null) {
                                FloatLogoManager.this.logoView.setImageResource(R.drawable.logo_right);
                            }
                            FloatLogoManager.this.logoParams.x += FloatLogoManager.this.expandedXOffset;
                            FloatLogoManager.this.logoParams.y += FloatLogoManager.this.expandedYOffset;
                            FloatLogoManager.this.logoParams.width = FloatLogoManager.this.expandedWidth;
                            FloatLogoManager.this.logoParams.height = FloatLogoManager.this.expandedHeight;
                            FloatLogoManager.this.updateLogoLayout();
                            FloatLogoManager.this.setLogoState(4);
                            break;
                        }
                    } else {
                        FloatLogoManager.this.floatView.collapse();
                        break;
                    }
                    break;
                case 4:
                    FloatLogoManager.this.setLogoState(5);
                    break;
            }
            // The saved values are the widened window's x and y. setFloatViewShown later turns
            // them back into the square logo's position through setLogoState.
            FloatLogoManager.this.savePosition(FloatLogoManager.this.logoParams.x, FloatLogoManager.this.logoParams.y);
            // Only the middle steps 1 and 4 reschedule. A run from state 2 moves to 1 now and to 0
            // one more 3 s wait later.
            if (FloatLogoManager.this.logoState == 1 || FloatLogoManager.this.logoState == 4) {
                FloatLogoManager.this.handler.postDelayed(this, 3000L);
            }
        }
    }

    /**
     * Moves x linearly from start to end while y follows constant-acceleration motion between
     * minBound and maxBound. It bounces off both bounds, losing speed each time. It keeps state
     * between calls, so each instance serves one animation.
     */
    public class BounceEvaluator implements TypeEvaluator {
        public float lastVelocity;
        public float startFraction;
        public float posX;
        public float posY;
        public float displacement;
        public int timeScale = 1;
        public float topBounceRatio = 0.9f;
        public float sideBounceRatio = 0.7f;
        public boolean started = false;
        public boolean running = true;
        public float velocity;
        public float acceleration;
        public int minBound;
        public int maxBound;

        /**
         * Out-of-range ratios keep the defaults: a negative topBounceRatio leaves 0.9, and a
         * sideBounceRatio outside 0 to 1 leaves 0.7. animateToEdge passes the animation duration
         * in ms as timeScale, which turns fraction steps into elapsed seconds.
         */
        public BounceEvaluator(float topBounceRatio, float sideBounceRatio, int minBound, int maxBound, int timeScale) {
            if (topBounceRatio >= 0.0f) {
                this.topBounceRatio = topBounceRatio;
            }
            if (sideBounceRatio >= 0.0f && sideBounceRatio <= 1.0f) {
                this.sideBounceRatio = sideBounceRatio;
            }
            this.minBound = minBound;
            this.maxBound = maxBound;
            this.timeScale = timeScale;
        }

        public WindowPosition interpolate(float fraction, WindowPosition startValue, WindowPosition endValue) {
            // The first call seeds position and motion from the start WindowPosition built in
            // animateToEdge: getAnchorY becomes the velocity and getSizeHeight the acceleration.
            if (!this.started) {
                this.started = true;
                this.posY = startValue.getY();
                this.velocity = startValue.getAnchorY();
                this.acceleration = startValue.getSizeHeight();
                this.lastVelocity = this.velocity;
                this.startFraction = fraction;
                this.running = true;
            }
            // ValueAnimator hands over the fraction after its DecelerateInterpolator. Both the x
            // slide and the time steps below therefore slow toward the end.
            this.posX = startValue.getX() + ((endValue.getX() - startValue.getX()) * fraction);
            if (this.running) {
                // Elapsed seconds are the fraction step times timeScale over 1000. With a 500 ms
                // duration, a step of 0.032 is 0.016 s, and an acceleration of 2000 adds 32 to the
                // velocity.
                this.velocity += this.acceleration * (fraction - this.startFraction) * this.timeScale / 1000.0f;
                // Distance comes from v² = v0² + 2ad solved for d, so no separate time value is
                // needed. From velocity 0 to 32 at acceleration 2000 this is 1024 / 4000 = 0.256
                // px.
                this.displacement = ((this.velocity * this.velocity) - (this.lastVelocity * this.lastVelocity)) / (2.0f * this.acceleration);
                this.posY += this.displacement;
                // reflect off the lower bound
                if (this.posY < this.minBound) {
                    // Mirrors the overshoot back inside: with minBound 0, a y of -12 becomes 12.
                    // The velocity flips sign and keeps 90 % by default.
                    this.posY = this.minBound - this.posY + this.minBound;
                    this.velocity = (-this.velocity) * this.topBounceRatio;
                }
                // reflect off the upper bound and stop once the bounce is small enough
                if (this.posY > this.maxBound) {
                    // maxBound is the larger y, which is the bottom in window coordinates. An
                    // overshoot of 15 past it is folded back to 15 above it.
                    this.posY = this.maxBound - (this.posY - this.maxBound);
                    this.velocity = (-this.velocity) * this.sideBounceRatio;
                    // v²/(2a) is how far the next rebound could travel. Once that is under 20 px,
                    // the motion stops and y is pinned to maxBound; after that only x keeps
                    // moving.
                    if ((this.velocity * this.velocity) / (this.acceleration * 2.0f) < 20.0f) {
                        this.running = false;
                        this.posY = this.maxBound;
                    }
                }
                // The next call measures its time step and distance from this call's fraction and
                // velocity.
                this.startFraction = fraction;
                this.lastVelocity = this.velocity;
            }
            return new WindowPosition(this.posX, this.posY);
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (WindowPosition) startValue, (WindowPosition) endValue);
        }
    }

    /**
     * Moves x linearly and, when bounce is set, moves y along a parabola in the fraction t from 0
     * to 1: y = startY + initialVelocity·t + gravity·t²/2.
     */
    private class SlideEvaluator implements TypeEvaluator {
        public float initialVelocity;
        public float gravity;
        public boolean bounce = false;
        public boolean initialized = false;

        public SlideEvaluator(boolean bounce) {
            this.bounce = bounce;
        }

        public WindowPosition interpolate(float fraction, WindowPosition startValue, WindowPosition endValue) {
            if (!this.initialized) {
                this.initialized = true;
                this.initialVelocity = startValue.getAnchorY();
                this.gravity = startValue.getSizeHeight();
            }
            // Both coordinates are truncated to whole pixels.
            int newX = (int) (startValue.getX() + ((endValue.getX() - startValue.getX()) * fraction));
            int newY;
            if (this.bounce) {
                float startY = startValue.getY();
                double distance = this.initialVelocity * fraction;
                double halfGravity = this.gravity * 0.5d;
                double time = fraction;
                // With initialVelocity 100 and gravity -200, the y offset is 50 − 25 = 25 at t 0.5
                // and 100 − 100 = 0 at t 1, so the path arcs and lands back on startY.
                newY = (int) (startY + (float) (halfGravity * time * time + distance));
            } else {
                newY = (int) startValue.getY();
            }
            return new WindowPosition(newX, newY);
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (WindowPosition) startValue, (WindowPosition) endValue);
        }
    }

    /**
     * Picks a dock edge from the gesture and animates the window there. moveMode 1 judges a fling
     * by horizontal speed alone. moveMode 2 uses overall speed and takes the direction from the
     * sign of the last horizontal speed. Slow gestures dock on the half of the screen holding x,
     * and any other mode gives edge 0.
     */
    @TargetApi(11)
    private void animateToEdge(WindowManager.LayoutParams layoutParams, FlingTracker flingTracker, int moveMode) {
        flingTracker.computeVelocities();
        boolean fling;
        // edge 1 docks the logo on the left, edge 2 on the right
        int edge;
        if (moveMode == 1) {
            // 1500 is in the tracker's speed units; positive horizontal speed docks right,
            // negative docks left.
            if (flingTracker.getAverageSpeedX() > 1500.0f) {
                fling = true;
                edge = 2;
            } else if (flingTracker.getAverageSpeedX() < -1500.0f) {
                fling = true;
                edge = 1;
            } else if (layoutParams.x < this.displayMetrics.widthPixels / 2) {
                fling = false;
                edge = 1;
            } else {
                fling = false;
                edge = 2;
            }
        } else if (moveMode == 2) {
            if (flingTracker.getAverageSpeed() > 1500.0f) {
                edge = flingTracker.getLastSpeedX() < 0.0f ? 1 : 2;
                fling = true;
            } else if (layoutParams.x < this.displayMetrics.widthPixels / 2) {
                fling = false;
                edge = 1;
            } else {
                fling = false;
                edge = 2;
            }
        } else {
            fling = false;
            edge = 0;
        }
        int fromX = layoutParams.x;
        int fromY = layoutParams.y;
        int toX;
        // Any edge other than 1, including 0, targets the right edge, with the square logo's right
        // side at the screen's right side.
        if (edge == 1) {
            toX = 0;
        } else {
            toX = this.displayMetrics.widthPixels - this.logoSize;
        }
        int toY = layoutParams.y;
        int distanceX = toX - fromX;
        int distanceY = toY - fromY;
        float speedX = flingTracker.getAverageSpeedX();
        float speedY = flingTracker.getAverageSpeedY();
        flingTracker.clear();
        int duration = 500;
        TypeEvaluator evaluator;
        int startSpeedX;
        int startSpeedY;
        float accelerationY;
        // Slow gestures use PointEvaluator over the default 500 ms, with no start speeds and no
        // acceleration.
        if (!fling) {
            evaluator = new PointEvaluator(this);
            startSpeedX = 0;
            startSpeedY = 0;
            accelerationY = 0.0f;
        } else if (moveMode == 1) {
            // The slide lasts 500 ms, so the horizontal speed is distance per second: 300 px gives
            // 600. The vertical start speed keeps the gesture's slope. accelerationY =
            // 2·(distanceY − startSpeedY) makes startSpeedY·t + accelerationY·t²/2 equal distanceY
            // at t = 1.
            startSpeedX = distanceX * 1000 / 500;
            startSpeedY = (int) (startSpeedX * speedY / speedX);
            evaluator = new SlideEvaluator(fling);
            accelerationY = (distanceY - startSpeedY) * 2;
        } else if (moveMode == 2) {
            // The horizontal speed magnitude is held at 300 or more, so the duration stays
            // bounded. A 600 px trip at speed 1200 lasts 500 ms; at speed 100 it is treated as 300
            // and lasts 2000 ms. A speed of exactly 0 counts as -300.
            if (Math.abs(speedX) < 300.0f) {
                if (speedX > 0.0f) {
                    speedX = 300.0f;
                } else {
                    speedX = -300.0f;
                }
            }
            duration = (int) Math.abs(distanceX * 1000 / speedX);
            startSpeedY = (int) speedY;
            // The bounce is kept between y 0 and the largest y at which the whole logo still fits
            // on screen, and it gets the duration as its time scale. accelerationY is fixed at
            // 2000, positive meaning toward larger y.
            evaluator = new BounceEvaluator(0.9f, 0.7f, 0, this.displayMetrics.heightPixels - this.logoSize, duration);
            startSpeedX = 0;
            accelerationY = 2000.0f;
        } else {
            evaluator = null;
            startSpeedX = 0;
            startSpeedY = 0;
            accelerationY = 0.0f;
        }
        // Besides the start point, the start value carries startSpeedX, startSpeedY, 0 and
        // accelerationY for the evaluators; the end value holds only the target point.
        ValueAnimator animator = ValueAnimator.ofObject(evaluator,
                new WindowPosition(fromX, fromY, startSpeedX, startSpeedY, 0.0f, accelerationY),
                new WindowPosition(toX, toY));
        animator.addUpdateListener(new WindowPositionUpdater(this, layoutParams, edge));
        animator.addListener(new FloatingAnimatorListener(this, layoutParams));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Falls back to (0, 80), the same spot as defaultPosition and the menu's initial y, when
     * nothing has been saved.
     */
    private Point loadLogoPosition() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        int x = sharedPreferences.getInt(KEY_FLOAT_VIEW_X, 0);
        int y = sharedPreferences.getInt(KEY_FLOAT_VIEW_Y, 80);
        return new Point(x, y);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * saving on every rest step does not block the main thread.
     */
    private void savePosition(int x, int y) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(KEY_FLOAT_VIEW_X, x);
        edit.putInt(KEY_FLOAT_VIEW_Y, y);
        edit.apply();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                this.floatView.setVisibility(View.GONE);
                this.handler.removeCallbacks(this.stateTask);
                this.handler.postDelayed(this.stateTask, 3000L);
                return false;
            case 12:
                this.handler.removeCallbacks(this.stateTask);
                this.handler.postDelayed(this.stateTask, 3000L);
                return false;
            default:
                return false;
        }
    }

    /**
     * The instance is created when getInstance first loads this holder class, and JVM class
     * initialisation makes that happen once. It holds nothing usable until init is called.
     */
    private static class SingletonHolder {
        public static FloatLogoManager instance = new FloatLogoManager();

        public static FloatLogoManager getInstance() {
            return instance;
        }
    }

    /**
     * Moves the logo window with the finger, docks it on release, and tells a tap from a drag by
     * the length of the finger's path.
     */
    private class DragTouchListener implements View.OnTouchListener {
        public int moveDistance = 0;
        public int touchOffsetX = 0;
        public int touchOffsetY = 0;
        public int dragOffsetY = 0;
        public float lastRawX;
        public float lastRawY;
        public FlingTracker tracker;

        public DragTouchListener() {
            this.tracker = new FlingTracker();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean dragged = false;
            // Every touch restarts the rest timer, so the logo keeps its full look while it is
            // handled.
            FloatLogoManager.this.handler.removeCallbacks(FloatLogoManager.this.stateTask);
            FloatLogoManager.this.handler.postDelayed(FloatLogoManager.this.stateTask, 3000L);
            FloatLogoManager.this.contentState = FloatLogoManager.this.floatView.getCurrActionState();
            // Only contentStates 21 and 22 allow dragging; in any other state the event is ignored
            // and returns false.
            if (FloatLogoManager.this.contentState != 24 && FloatLogoManager.this.contentState != 23) {
                if (FloatLogoManager.this.contentState != 22 && FloatLogoManager.this.contentState != 21) {
                    return false;
                }
                // State 6 restores the square logo and undoes a widened image's y shift, so a drag
                // always moves the normal look.
                FloatLogoManager.this.setLogoState(6);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.moveDistance = 0;
                        this.lastRawX = event.getRawX();
                        this.lastRawY = event.getRawY();
                        this.touchOffsetX = (int) event.getX();
                        this.touchOffsetY = (int) event.getY();
                        // dragOffsetY is the gap between screen and window coordinates, such as a
                        // status bar. Raw y 300, a touch 20 px into the view and a window y of 200
                        // give 80. A negative window y is taken as 0.
                        int top = Math.max(FloatLogoManager.this.logoParams.y, 0);
                        this.dragOffsetY = (int) (this.lastRawY - this.touchOffsetY - top);
                        break;
                    case MotionEvent.ACTION_UP:
                        this.tracker.addSample(event);
                        // More than 5 px of total finger movement counts as a drag rather than a
                        // tap.
                        if (this.moveDistance > 5) {
                            dragged = true;
                        }
                        this.moveDistance = 0;
                        this.touchOffsetX = 0;
                        this.touchOffsetY = 0;
                        // Honeycomb and later animate to the edge with ValueAnimator; older
                        // versions jump there at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            FloatLogoManager.this.animateToEdge(FloatLogoManager.this.logoParams, this.tracker, 2);
                        } else {
                            FloatLogoManager.this.snapToEdge(FloatLogoManager.this.logoParams.x);
                        }
                        this.lastRawX = 0.0f;
                        this.lastRawY = 0.0f;
                        // A tap leaves the square logo docked on the side its x lies in, the same
                        // rule animateToEdge uses for a slow gesture.
                        if (!dragged) {
                            if (FloatLogoManager.this.logoParams.x < FloatLogoManager.this.displayMetrics.widthPixels / 2) {
                                FloatLogoManager.this.setLogoState(2);
                            } else {
                                FloatLogoManager.this.setLogoState(3);
                            }
                        }
                        // Returning true after a drag consumes the release, so the view does not
                        // also report a click. A tap returns false and reaches LogoClickListener.
                        return dragged;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - this.lastRawX;
                        float dy = event.getRawY() - this.lastRawY;
                        // This adds up path length, not net displacement, so a small circle still
                        // counts as a drag.
                        this.moveDistance = (int) (this.moveDistance + Math.sqrt((dx * dx) + (dy * dy)));
                        this.tracker.addSample(event);
                        this.lastRawX = event.getRawX();
                        this.lastRawY = event.getRawY();
                        // Subtracting the touch offsets keeps the same point of the logo under the
                        // finger: raw x 500 with the finger 30 px into the view puts the window at
                        // x 470.
                        FloatLogoManager.this.logoParams.x = (int) (event.getRawX() - this.touchOffsetX);
                        FloatLogoManager.this.logoParams.y = (int) ((event.getRawY() - this.touchOffsetY) - this.dragOffsetY);
                        FloatLogoManager.this.updateLogoLayout();
                        break;
                }
                // DOWN and MOVE return false so the view still sees the press and can raise a
                // click on release.
                return false;
            }
            return false;
        }
    }

    /**
     * Handles taps on the logo. What happens depends on logoState.
     */
    class LogoClickListener implements View.OnClickListener {
        public FloatLogoManager floatLogoManager = FloatLogoManager.this;

        public LogoClickListener() {
        }

        @Override
        public void onClick(View v) {
            long timeNow = System.currentTimeMillis();
            if (timeNow - FloatLogoManager.this.lastClickTime < 700) {
                return;
            }
            FloatLogoManager.this.contentState = FloatLogoManager.this.floatView.getCurrActionState();
            // States 10 to 13 drop the tap without recording its time, so they do not delay the
            // next tap.
            switch (FloatLogoManager.this.contentState) {
                case 10:
                case 11:
                case 12:
                case 13:
                    return;
                default:
                    FloatLogoManager.this.lastClickTime = System.currentTimeMillis();
                    switch (FloatLogoManager.this.logoState) {
                        case 0:
                        case 1:
                            // A widened left logo is first blanked, then returned to the square
                            // docked look. SetStateTwoRunnable is posted to run 10 ms later.
                            if (FloatLogoManager.this.logoView != null && FloatLogoManager.this.logoView.getVisibility() != View.GONE) {
                                FloatLogoManager.this.logoView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }
                            FloatLogoManager.this.setLogoState(2);
                            FloatLogoManager.this.handler.postDelayed(new SetStateTwoRunnable(this), 10L);
                            return;
                        case 2:
                        case 3:
                            // A square docked logo stops the rest timer and starts
                            // QuickGameSdkService with the first-page action.
                            FloatLogoManager.this.handler.removeCallbacks(FloatLogoManager.this.stateTask);
                            Intent intent = new Intent(FloatLogoManager.this.context, QuickGameSdkService.class);
                            intent.setAction("float_first_page");
                            FloatLogoManager.this.context.startService(intent);
                            return;
                        case 4:
                        case 5:
                            // Right-hand mirror of the widened left case; state 6 and unknown
                            // states ignore the tap.
                            if (FloatLogoManager.this.logoView != null && FloatLogoManager.this.logoView.getVisibility() != View.GONE) {
                                FloatLogoManager.this.logoView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }
                            FloatLogoManager.this.setLogoState(3);
                            FloatLogoManager.this.handler.postDelayed(new SetStateThreeRunnable(this), 10L);
                            return;
                        default:
                            return;
                    }
            }
        }
    }

    /**
     * Receives menu events from QGCustomerFloatView. Each page choice stops the rest timer and
     * starts QuickGameSdkService with that page's action string. Close and active events go
     * through the handler as messages 11 and 12.
     */
    private class FloatMenuListener implements QGCustomerFloatView.MenuListener {
        public FloatMenuListener() {
        }

        @Override
        public void onActionStateChanged(int contentState) {
            // Keeps contentState current between touches and taps.
            FloatLogoManager.this.contentState = contentState;
        }

        @Override
        public void onFirstPage() {
            FloatLogoManager.this.handler.removeCallbacks(FloatLogoManager.this.stateTask);
            Intent intent = new Intent(FloatLogoManager.this.context, QuickGameSdkService.class);
            intent.setAction("float_first_page");
            FloatLogoManager.this.context.startService(intent);
        }

        @Override
        public void onSecondPage() {
            FloatLogoManager.this.handler.removeCallbacks(FloatLogoManager.this.stateTask);
            Intent intent = new Intent(FloatLogoManager.this.context, QuickGameSdkService.class);
            intent.setAction("float_second_page");
            FloatLogoManager.this.context.startService(intent);
        }

        @Override
        public void onThirdPage() {
            FloatLogoManager.this.handler.removeCallbacks(FloatLogoManager.this.stateTask);
            Intent intent = new Intent(FloatLogoManager.this.context, QuickGameSdkService.class);
            intent.setAction("float_thrid_page");
            FloatLogoManager.this.context.startService(intent);
        }

        @Override
        public void onFourthPage() {
            FloatLogoManager.this.handler.removeCallbacks(FloatLogoManager.this.stateTask);
            Intent intent = new Intent(FloatLogoManager.this.context, QuickGameSdkService.class);
            intent.setAction("float_fourth_page");
            FloatLogoManager.this.context.startService(intent);
        }

        @Override
        public void onMenuClosed() {
            FloatLogoManager.this.handler.sendEmptyMessage(11);
        }

        @Override
        public void onMenuActive() {
            FloatLogoManager.this.handler.sendEmptyMessage(12);
        }
    }

    /**
     * Builds everything for the context stored by init. Order matters here: the listeners must
     * exist before setupLogoView attaches them, and logoSize must be set before initLogoParams
     * sizes the window.
     */
    private void initViews() {
        // The handler runs on the main looper, so posted rest steps and menu messages run on the
        // UI thread whichever thread sends them.
        this.handler = new Handler(this.context.getMainLooper(), this);
        this.stateTask = new StateChangeTask();
        this.displayMetrics = new DisplayMetrics();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // Screen metrics are read once here, and every later edge and bounce position uses them.
        this.windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
        this.touchListener = new DragTouchListener();
        this.clickListener = new LogoClickListener();
        this.menuListener = new FloatMenuListener();
        Bitmap mBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.logo);
        this.rawLogoHeight = mBitmap.getHeight();
        this.rawLogoWidth = mBitmap.getWidth();
        // The square window's side is the logo bitmap's height; logoWidth keeps the bitmap's
        // width.
        this.logoSize = this.rawLogoHeight;
        this.logoWidth = this.rawLogoWidth;
        this.logoYOffset = (this.logoSize - this.rawLogoHeight) / 2;
        Bitmap expandedBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.logo_right);
        this.expandedHeight = expandedBitmap.getHeight();
        this.expandedWidth = expandedBitmap.getWidth();
        // For example, logoSize 60 with an 80×40 expanded image gives expandedYOffset 10 and
        // expandedXOffset -10.
        this.expandedYOffset = (this.logoSize - this.expandedHeight) / 2;
        this.expandedXOffset = (this.logoSize - this.expandedWidth) / 2;
        this.logoView = new ImageView(this.context);
        setupLogoView();
        this.logoParams = new WindowManager.LayoutParams();
        initLogoParams();
        try {
            this.floatView = new QGCustomerFloatView(this.context, this.displayMetrics, this.enableFloat);
            this.menuParams = new WindowManager.LayoutParams();
            // Overlay windows use TYPE_APPLICATION_OVERLAY from Android O on and TYPE_SYSTEM_ALERT
            // before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.menuParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                this.menuParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            this.menuParams.format = PixelFormat.RGBA_8888;
            // FLAG_NOT_FOCUSABLE leaves key input with the app's own window while the overlay is
            // shown.
            this.menuParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            this.menuParams.gravity = Gravity.TOP | Gravity.LEFT;
            this.menuParams.x = 0;
            this.menuParams.y = 80;
            this.menuParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            this.menuParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        this.floatView.setMenuListener(this.menuListener);
        this.contentState = this.floatView.getCurrActionState();
    }

    /**
     * Opens the menu beside the docked logo, or collapses it in contentState 23 or 24. The menu
     * overlaps the inner 40 % of the logo's width. Docked left at x 0 with logoSize 100, it starts
     * at x 40. Docked right on a 1080 px screen with a 500 px menu, it starts at 1080 − 40 − 500 =
     * 540. In logo states other than 2 and 3, or when that x is negative, nothing is shown.
     */
    public void adjustFloatView() {
        if (this.contentState == 24 || this.contentState == 23) {
            this.floatView.collapse();
            return;
        }
        if (this.contentState == 21 || this.contentState == 22) {
            int overlaidX = -1;
            if (this.logoState == 2) {
                overlaidX = (int) (this.logoParams.x + (this.logoSize * 0.4d));
            }
            if (this.logoState == 3) {
                overlaidX = (int) ((this.displayMetrics.widthPixels - (this.logoSize * 0.4d)) - this.floatView.getViewTotalWidth());
            }
            int overlaidY = this.logoParams.y + this.logoYOffset;
            if (overlaidX >= 0) {
                this.menuParams.x = overlaidX;
                this.menuParams.y = overlaidY;
                this.floatView.setVisibility(View.VISIBLE);
                updateFloatViewLayout();
                if (this.logoState == 2) {
                    this.floatView.expandLeft();
                }
                if (this.logoState == 3) {
                    this.floatView.expandRight();
                }
            }
        }
    }

    /**
     * Sets the window type for the API level and restores the saved position as a logoSize square.
     * The layout is pushed to the window manager only when the logo is already attached.
     */
    private void initLogoParams() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.logoParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                this.logoParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            this.logoParams.format = PixelFormat.RGBA_8888;
            this.logoParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            this.logoParams.gravity = Gravity.TOP | Gravity.LEFT;
            Point p = loadLogoPosition();
            this.logoParams.x = p.x;
            this.logoParams.y = p.y;
            this.logoParams.width = this.logoSize;
            this.logoParams.height = this.logoSize;
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        if (this.logoView.getParent() != null) {
            updateLogoLayout();
        }
    }

    private void updateLogoLayout() {
        // updateViewLayout throws IllegalArgumentException for a view not attached to the window
        // manager. Detached views are therefore skipped, as are null or GONE ones.
        if (this.logoView == null || this.logoView.getVisibility() == View.GONE || this.logoView.getParent() == null) {
            return;
        }
        this.windowManager.updateViewLayout(this.logoView, this.logoParams);
    }

    private void updateFloatViewLayout() {
        this.windowManager.updateViewLayout(this.floatView, this.menuParams);
    }

    /**
     * CENTER draws the image unscaled in the middle, so the same view can hold the square logo or
     * the expanded image as the window resizes. floatView is still null during the first
     * initViews, so the reset only happens on later calls.
     */
    private void setupLogoView() {
        this.logoView.setImageResource(R.drawable.logo);
        this.logoView.setScaleType(ImageView.ScaleType.CENTER);
        this.logoView.setClickable(true);
        this.logoView.setOnTouchListener(this.touchListener);
        this.logoView.setOnClickListener(this.clickListener);
        if (this.floatView != null) {
            this.floatView.reset();
        }
    }

    /**
     * init must have been called on this instance before its other methods are used.
     */
    public static FloatLogoManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Static wrappers that reach private members through an instance passed in explicitly.
     */
    public static void setLogoState(FloatLogoManager manager, int state) {
        manager.setLogoState(state);
    }

    public static void updateLogoLayout(FloatLogoManager manager) {
        manager.updateLogoLayout();
    }

    public static Handler getHandler(FloatLogoManager manager) {
        return manager.handler;
    }

    public static Runnable getStateTask(FloatLogoManager manager) {
        return manager.stateTask;
    }

    public static void savePosition(FloatLogoManager manager, int x, int y) {
        manager.savePosition(x, y);
    }

    /**
     * Keeps the application context, so the long-lived singleton never holds an Activity, then
     * builds the views. Each call builds a new set of views and listeners.
     */
    public void init(Context context, boolean enableFloat) {
        this.context = context.getApplicationContext();
        this.enableFloat = enableFloat;
        initViews();
    }

    /**
     * Hides and detaches both windows; any exception from the window manager is swallowed.
     */
    public void removeViews() {
        try {
            if (this.floatView.getParent() != null) {
                this.floatView.setVisibility(View.GONE);
                this.windowManager.removeView(this.floatView);
            }
            if (this.logoView.getParent() != null) {
                this.logoView.setVisibility(View.GONE);
                this.windowManager.removeView(this.logoView);
            }
        } catch (Exception ex) {
        }
    }

    public void addViews() {
        // The overlay windows need the user's consent on API 23 and above: without it the settings
        // page is opened once and nothing is added; the next call after consent adds the views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this.context)) {
            if (this.overlayPermissionAsked) {
                return;
            }
            this.overlayPermissionAsked = true;
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            return;
        }
        // Both windows are attached hidden. setFloatViewShown(true) later shows the logo, and
        // adjustFloatView shows the menu.
        try {
            if (this.floatView.getParent() == null) {
                this.floatView.setVisibility(View.GONE);
                this.windowManager.addView(this.floatView, this.menuParams);
            }
            if (this.logoView.getParent() == null) {
                this.logoView.setVisibility(View.GONE);
                this.windowManager.addView(this.logoView, this.logoParams);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * false hides both windows but keeps them attached. true hides the menu. If the logo is
     * attached but hidden, it is rebuilt from the saved position and a rest state is mapped back
     * to the square look on the same side. While the logo is attached, the rest timer restarts
     * either way.
     */
    public void setFloatViewShown(boolean isFloatViewShown) {
        if (!isFloatViewShown) {
            this.logoView.setVisibility(View.GONE);
            this.floatView.setVisibility(View.GONE);
            return;
        }
        if (this.floatView.getParent() != null) {
            this.floatView.setVisibility(View.GONE);
        }
        if (this.logoView.getParent() != null) {
            if (this.logoView.getVisibility() != View.VISIBLE) {
                setupLogoView();
                // The saved y may be the widened window's. StateChangeTask saved it with
                // expandedYOffset added, and setLogoState(2) from state 1 subtracts it again: a
                // saved y of 210 with offset 10 shows the square logo at 200.
                initLogoParams();
                this.logoView.setVisibility(View.VISIBLE);
                if (this.logoState == 0 || this.logoState == 1 || this.logoState == 2) {
                    setLogoState(2);
                } else if (this.logoState == 3 || this.logoState == 4 || this.logoState == 5) {
                    setLogoState(3);
                }
            }
            this.handler.removeCallbacks(this.stateTask);
            this.handler.postDelayed(this.stateTask, 3000L);
        }
    }

    /**
     * Docking without animation: the logo snaps to the nearer edge, and an x exactly at half the
     * width goes right.
     */
    private void snapToEdge(int x) {
        int widthPixels = this.displayMetrics.widthPixels;
        if (x >= widthPixels / 2) {
            this.logoParams.x = widthPixels - this.logoSize;
            setLogoState(3);
        } else {
            this.logoParams.x = 0;
            setLogoState(2);
        }
        updateLogoLayout();
        this.handler.postDelayed(this.stateTask, 3000L);
    }

    /**
     * Applies the image, alpha and window size for a state. logoState is assigned only at the end,
     * so the checks on logoState inside see the previous state. That is how they decide whether a
     * widened window must first shrink back.
     */
    private void setLogoState(int state) {
        switch (state) {
            // Widened left look at half alpha. Only the width changes here; the height stays as
            // StateChangeTask set it.
            case 0:
                if (this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                    this.logoView.setImageResource(R.drawable.logo_left);
                }
                this.logoParams.width = this.expandedWidth;
                this.logoParams.x = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                    this.logoView.setAlpha(0.5f);
                }
                updateLogoLayout();
                break;
            case 1:
                if (this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                    this.logoView.setImageResource(R.drawable.logo_left);
                }
                this.logoParams.width = this.expandedWidth;
                this.logoParams.x = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                    this.logoView.setAlpha(1.0f);
                }
                updateLogoLayout();
                break;
            case 2:
                // Leaving a widened left look restores the square window and moves y back up by
                // expandedYOffset.
                if (this.logoState == 0 || this.logoState == 1) {
                    this.logoParams.width = this.logoSize;
                    this.logoParams.height = this.logoSize;
                    this.logoParams.y -= this.expandedYOffset;
                    updateLogoLayout();
                    if (this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                        this.logoView.setImageResource(R.drawable.logo);
                    }
                }
                if (this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                    this.logoView.setImageResource(R.drawable.logo);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                    this.logoView.setAlpha(1.0f);
                }
                // falls through
            case 3:
                // Reached by setLogoState(3) and also by setLogoState(2) falling through. Coming
                // from a widened right look, it shrinks the window and places the square against
                // the right edge.
                if (this.logoState == 5 || this.logoState == 4) {
                    this.logoParams.width = this.logoSize;
                    this.logoParams.height = this.logoSize;
                    this.logoParams.x = this.displayMetrics.widthPixels - this.logoSize;
                    this.logoParams.y -= this.expandedYOffset;
                    updateLogoLayout();
                    if (this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                        this.logoView.setImageResource(R.drawable.logo);
                    }
                }
                if (this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                    this.logoView.setImageResource(R.drawable.logo);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                    this.logoView.setAlpha(1.0f);
                }
                break;
            case 4:
                if (this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                    this.logoView.setImageResource(R.drawable.logo_right);
                }
                // The widened image sits against the right edge: on a 1080 px screen with an 80 px
                // image, x is 1000.
                this.logoParams.width = this.expandedWidth;
                this.logoParams.x = this.displayMetrics.widthPixels - this.expandedWidth;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                    this.logoView.setAlpha(1.0f);
                }
                updateLogoLayout();
                break;
            case 5:
                if (this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                    this.logoView.setImageResource(R.drawable.logo_right);
                }
                this.logoParams.width = this.expandedWidth;
                this.logoParams.x = this.displayMetrics.widthPixels - this.expandedWidth;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                    this.logoView.setAlpha(0.5f);
                }
                updateLogoLayout();
                break;
            case 6:
                // Grabbing a widened logo restores the square window from either side and undoes
                // the y shift. From the right, x moves so the square stays at the edge; from the
                // left, x stays 0.
                if (this.logoState == 5 || this.logoState == 4) {
                    this.logoParams.width = this.logoSize;
                    this.logoParams.height = this.logoSize;
                    this.logoParams.x = this.displayMetrics.widthPixels - this.logoSize;
                    this.logoParams.y -= this.expandedYOffset;
                    updateLogoLayout();
                }
                if (this.logoState == 0 || this.logoState == 1) {
                    this.logoParams.width = this.logoSize;
                    this.logoParams.height = this.logoSize;
                    this.logoParams.y -= this.expandedYOffset;
                    updateLogoLayout();
                }
                if (this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                    this.logoView.setImageResource(R.drawable.logo);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && this.logoView != null && this.logoView.getVisibility() != View.GONE) {
                    this.logoView.setAlpha(1.0f);
                }
                break;
            default:
                break;
        }
        this.logoState = state;
    }
}
