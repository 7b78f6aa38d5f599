/*
 * Makes RtActivity's skip button visible; it touches a View, which is why DelayedShowTask posts it
 * to the UI thread.
 */
package app.rt.activity;

import android.view.View;

import com.brinelia.gamecomb.sdk.RtActivity;

public class ShowViewTask implements Runnable {
    public final DelayedShowTask task;

    public ShowViewTask(DelayedShowTask delayedShowTask) {
        this.task = delayedShowTask;
    }

    @Override
    public void run() {
        RtActivity.getSkipButton(task.owner.activity).setVisibility(View.VISIBLE);
    }
}
