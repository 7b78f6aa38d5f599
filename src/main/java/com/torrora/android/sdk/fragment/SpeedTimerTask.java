package com.torrora.android.sdk.fragment;

import java.util.TimerTask;

/**
 * Timer job that measures the bytes downloaded since its previous run. It formats that amount and
 * hands it to the UI thread.
 */
public class SpeedTimerTask extends TimerTask {

    public final DownloadFragment owner;

    public SpeedTimerTask(DownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // Compute download speed value
        int tempHas = owner.downloadedBytes;
        // The difference covers the interval since the last run, so it matches a per-second figure
        // only when the task runs once per second.
        int result = tempHas - owner.lastDownloadedBytes;
        // The baseline is updated before the negative check, so a counter reset costs only one
        // skipped update.
        owner.lastDownloadedBytes = tempHas;

        // Skip negative differences
        if (result < 0) {
            return;
        }

        // Integer division truncates. For example, 2,097,152 bytes gives 2048 KB, which is above
        // 1024, so it shows "2MB/S". Exactly 1024 KB still shows "1024KB/S".
        int speedKB = result / 1024;
        String speed;
        if (speedKB > 1024) {
            speed = String.format("%dMB/S", speedKB/1024);
        } else {
            speed = String.format("%dKB/S", speedKB);
        }

        // Update speed text on the UI thread
        owner.getActivity().runOnUiThread(new SpeedTextUpdater(this, speed));
    }
}
