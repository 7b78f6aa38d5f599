/*
 * Runs on a background thread started by VideoPreparedListener, waits five seconds, then posts
 * ShowViewTask to the UI thread so the skip button appears.
 */
package app.rt.activity;

import com.brinelia.gamecomb.sdk.RtActivity;

public class DelayedShowTask implements Runnable {
    public final VideoPreparedListener owner;

    public DelayedShowTask(VideoPreparedListener videoPreparedListener) {
        owner = videoPreparedListener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000L);
            RtActivity.instance.runOnUiThread(new ShowViewTask(this));
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
