/*
 * When the video is prepared, starts the delayed skip-button thread, tells the page which source
 * is playing, then starts playback.
 */
package app.rt.activity;

import android.media.MediaPlayer;

import com.brinelia.gamecomb.sdk.RtActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final RtActivity activity;

    public VideoPreparedListener(RtActivity rtActivity) {
        activity = rtActivity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        new Thread(new DelayedShowTask(this)).start();
        // Sends {"handler":"video_playing","source":...}; a JSON error skips the message, but
        // playback still starts.
        JSONObject msg = new JSONObject();
        try {
            msg.put("handler", "video_playing");
            msg.put("source", RtActivity.getVideoSource(activity));
            activity.sendToWeb(msg.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        player.start();
    }
}
