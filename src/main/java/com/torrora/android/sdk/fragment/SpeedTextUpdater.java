/*
 * Runs on the UI thread. It writes the download_speed label followed by the formatted speed into
 * the owner's speedText view.
 */
package com.torrora.android.sdk.fragment;

import com.torrora.android.sdk.common.R;

public class SpeedTextUpdater implements Runnable {

    public final SpeedTimerTask task;
    public final String text;

    public SpeedTextUpdater(SpeedTimerTask task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {
        task.owner.speedText.setText(task.owner.getActivity().getString(R.string.download_speed) + text);
    }
}
