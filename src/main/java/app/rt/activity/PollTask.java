/*
 * Runs one version check for the activity, then pauses 300 ms on the current thread; an interrupt
 * during the pause is only logged.
 */
package app.rt.activity;

import com.brinelia.gamecomb.sdk.RtActivity;

public class PollTask implements Runnable {

    public final RtActivity activity;

    public PollTask(RtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            RtActivity.checkVersion(activity);
            Thread.sleep(300L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
