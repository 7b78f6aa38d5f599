/*
 * Chooses the start-up path from the update info type: "1" loads the game page directly with no
 * account, and "0" shows the splash bitmap and prepares video playback.
 */
package app.rt.activity;

import android.graphics.Bitmap;

import com.brinelia.gamecomb.sdk.RtActivity;

import app.support.sdk.util.BitmapLoader;

public class SplashImageTask implements Runnable {
    public final RtActivity activity;

    public SplashImageTask(RtActivity rtActivity) {
        activity = rtActivity;
    }

    @Override
    public void run() {
        // The two checks are independent, and any other type value does nothing.
        if (RtActivity.getUpdateInfo(activity).getType().equals("1")) {
            activity.loadGamePage(null);
        }
        if (RtActivity.getUpdateInfo(activity).getType().equals("0")) {
            Bitmap bitmap = BitmapLoader.load(RtActivity.instance, "cmosi");
            RtActivity.getBackgroundView(activity).setImageBitmap(bitmap);
            // initMediaPlayer runs before initSurface, since SurfaceCallback.surfaceCreated hands
            // the surface to the media player.
            RtActivity.initMediaPlayer(activity);
            RtActivity.initGameManager(activity);
            RtActivity.initSurface(activity);
        }
    }
}
