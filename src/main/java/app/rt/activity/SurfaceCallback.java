/*
 * Tracks whether the video surface exists: on creation it attaches the surface to RtActivity's
 * media player and sets the created flag, on destruction it clears the flag, and size changes are
 * ignored.
 */
package app.rt.activity;

import android.view.SurfaceHolder;

import com.brinelia.gamecomb.sdk.RtActivity;

public class SurfaceCallback implements SurfaceHolder.Callback {
    public final RtActivity activity;

    public SurfaceCallback(RtActivity rtActivity) {
        this.activity = rtActivity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        RtActivity.getMediaPlayer(activity).setDisplay(holder);
        RtActivity.setSurfaceCreated(activity, true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        RtActivity.setSurfaceCreated(activity, false);
    }
}
