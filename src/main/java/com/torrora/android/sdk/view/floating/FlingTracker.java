/*
 * Estimates fling speed for the floating view from recent touch points. Callers feed MotionEvents
 * to addSample, which keeps a sliding window of raw screen positions with wall-clock times.
 * computeVelocities then turns each later sample into a velocity measured from the first one and
 * sets isFlinging. The speed getters return values only while isFlinging is true and return 0
 * otherwise. clear empties both lists and resets the fling state before a new gesture.
 */
package com.torrora.android.sdk.view.floating;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FlingTracker {

    /**
     * Window size; when it is zero or negative the sample list is never trimmed.
     */
    public int maxSamples = 5;
    /**
     * Horizontal direction of the current run: 0 means not yet set, 1 means leftward or zero
     * speed, and 2 means rightward, as returned by getDirection.
     */
    public int lastDirection;

    public List<TouchSample> samples = new LinkedList<>();
    public List<Velocity> velocities = new ArrayList<>();
    public boolean isFlinging;

    public FlingTracker() {
    }


    public class TouchSample {
        public float x;
        public float y;
        public long time;

        public TouchSample(float x, float y, long time) {
            this.x = x;
            this.y = y;
            this.time = time;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public long getTime() {
            return time;
        }
    }


    public class Velocity {
        public float speedX;
        public float speedY;

        public Velocity(float speedX, float speedY) {
            this.speedX = speedX;
            this.speedY = speedY;
        }

        public float getSpeedX() {
            return speedX;
        }

        public float getSpeedY() {
            return speedY;
        }
    }

    public void addSample(MotionEvent event) {
        if (samples != null) {
            if (maxSamples > 0 && samples.size() >= maxSamples) {
                // Drops the oldest sample so only the newest maxSamples points remain; with the
                // default of 5, a sixth event evicts the first.
                samples.remove(0);
            }
            // Stores screen-relative raw coordinates and a millisecond timestamp, which
            // computeVelocities divides by to get pixels per second.
            samples.add(new TouchSample(event.getRawX(), event.getRawY(), System.currentTimeMillis()));
        }
    }

    public void clear() {
        samples.clear();
        reset();
    }

    /**
     * Clears the computed velocities and fling state but keeps the samples, so computeVelocities
     * can rebuild from them.
     */
    private void reset() {
        velocities.clear();
        isFlinging = false;
        lastDirection = 0;
    }

    /**
     * The sum helpers return 0 unless isFlinging is set, which keeps the averages at 0 for a
     * rejected gesture.
     */
    private float sumSpeedX() {
        float sumSpeedX = 0f;
        if (isFlinging && velocities != null) {
            for (Velocity velocity : velocities) {
                sumSpeedX += velocity.getSpeedX();
            }
        }
        return sumSpeedX;
    }

    private float sumSpeedY() {
        float sumSpeedY = 0f;
        if (isFlinging && velocities != null) {
            for (Velocity velocity : velocities) {
                sumSpeedY += velocity.getSpeedY();
            }
        }
        return sumSpeedY;
    }

    private float sumSpeedMagnitude() {
        float sumSpeedMagnitude = 0f;
        if (isFlinging && velocities != null) {
            for (Velocity velocity : velocities) {
                // Euclidean speed of each pair; for example, speeds of (3, 4) add 5 to the sum.
                float magnitude = (float) Math.sqrt(velocity.getSpeedX() * velocity.getSpeedX() + velocity.getSpeedY() * velocity.getSpeedY());
                sumSpeedMagnitude += magnitude;
            }
        }
        return sumSpeedMagnitude;
    }

    public float getLastSpeedX() {
        float lastSpeedX = 0f;
        if (velocities != null && velocities.size() != 0 && isFlinging) {
            lastSpeedX = velocities.get(velocities.size() - 1).getSpeedX();
        }
        return lastSpeedX;
    }

    public float getAverageSpeedX() {
        float averageSpeedX = 0f;
        if (velocities != null && velocities.size() != 0 && isFlinging) {
            float sum = sumSpeedX();
            // For example, accepted speedX values of 600 and 800 average to 700.
            averageSpeedX = 1f * sum / velocities.size();
        }
        return averageSpeedX;
    }

    public float getAverageSpeedY() {
        float averageSpeedY = 0f;
        if (velocities != null && velocities.size() != 0 && isFlinging) {
            float sum = sumSpeedY();
            averageSpeedY = 1f * sum / velocities.size();
        }
        return averageSpeedY;
    }

    public float getAverageSpeed() {
        float averageSpeed = 0f;
        if (velocities != null && velocities.size() != 0 && isFlinging) {
            float sum = sumSpeedMagnitude();
            averageSpeed = 1f * sum / velocities.size();
        }
        return averageSpeed;
    }

    /**
     * Each velocity is measured from the first sample, not from the previous one: samples at
     * (0,0,t=0), (30,0,t=50) and (80,0,t=100) give speeds of 600 and 800 px/s.
     */
    public void computeVelocities() {
        float distanceX, distanceY;
        float speedX, speedY;
        int direction;
        System.currentTimeMillis();
        if (samples != null && velocities != null) {
            // Starts from a clean state on each call so repeated calls do not append to the
            // velocities from earlier calls.
            reset();
            TouchSample startSample = null;
            long interval;
            String info;
            for (TouchSample sample : samples) {
                if (startSample == null) {
                    startSample = sample;
                    continue;
                }
                interval = sample.getTime() - startSample.getTime();
                distanceX = sample.getX() - startSample.getX();
                distanceY = sample.getY() - startSample.getY();
                speedX = (distanceX / interval) * 1000f;
                speedY = (distanceY / interval) * 1000f;

                info = "interval = " + interval + ", distanceX = " + distanceX + ", distanceY = " + distanceY + ", speedX = " + speedX + ", speedY = " + speedY;
                direction = getDirection(speedX);
                // The first computed pair fixes the direction that every later pair must match.
                if (lastDirection == 0) {
                    lastDirection = direction;
                }
                // Because the interval is counted from the first sample, the accepted samples must
                // all fall within 200 ms of it; on the first mismatch the method returns with
                // isFlinging false, even if some velocities were already added.
                if (direction == lastDirection && interval <= 200) {
                    velocities.add(new Velocity(speedX, speedY));
                } else {
                    //方向改变或间隔过长时结束
                     isFlinging = false;
                 return;
                }

            }
            // With fewer than two samples no velocity is produced, so isFlinging stays false.
            if (velocities != null && velocities.size() == 0) {
                isFlinging = false;
            } else {
                isFlinging = true;
            }
        }
    }


    /**
     * Zero speed maps to 1, the same value as leftward motion.
     */
    private int getDirection(float speedX) {
        return speedX > 0 ? 2 : 1;
    }


}
