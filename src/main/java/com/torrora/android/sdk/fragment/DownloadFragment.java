/*
 * The download button is wired to ShowDialogClickListener, and DownloadStarter, the default
 * confirmCallback, does the work once the user confirms. It starts the speed timer once and then a
 * worker thread that copies the url's stream into update.apk in the cache directory. The worker
 * adds to downloadedBytes while SpeedTimerTask runs on the timer's thread, and onDestroyView
 * cancels the timer.
 */
package com.torrora.android.sdk.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.utils.log.QGLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;

/**
 * Downloads the update file from the "url" argument after the user confirms, and shows the
 * download speed once a second.
 */
public class DownloadFragment extends TitleBarFragment {
    public String url;
    public AlertDialog confirmDialog;
    public ConfirmCallback confirmCallback = new DownloadStarter();
    /**
     * volatile because the download thread writes it and the timer thread reads it.
     */
    public volatile int downloadedBytes;
    public int lastDownloadedBytes;
    public TextView speedText;
    public Timer speedTimer;

    public interface ConfirmCallback {
        void onConfirm();
    }

    public static DownloadFragment newInstance(String url) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void bindViews(View view) {
        // The url comes from the arguments set by newInstance, so it survives the fragment being
        // recreated.
        url = getArguments().getString("url");
        speedText = (TextView) view.findViewById(R.id.downloadSpeed);
        view.findViewById(R.id.downloadButton).setOnClickListener(new ShowDialogClickListener(this));
    }

    @Override
    public void onDestroyView() {
        // The timer thread stops with the view, and the field is nulled so a later confirm starts
        // a fresh timer.
        if (speedTimer != null) {
            speedTimer.cancel();
            speedTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Confirmed: the file is fetched on a worker thread into the cache directory while the speed
     * timer ticks every second.
     */
    public class DownloadStarter implements ConfirmCallback, Runnable {
        @Override
        public void onConfirm() {
            // Only one timer runs: a second confirm starts another download thread but not another
            // timer. The timer is a daemon, so it does not keep the process alive, and its first
            // tick comes 1000 ms after it starts.
            if (speedTimer == null) {
                speedTimer = new Timer(true);
                speedTimer.scheduleAtFixedRate(new SpeedTimerTask(DownloadFragment.this), 1000L, 1000L);
            }
            new Thread(this).start();
        }

        @Override
        public void run() {
            // Each run overwrites update.apk from the start, and try-with-resources closes both
            // streams whether the copy ends normally or fails.
            try (InputStream in = new URL(url).openStream();
                 FileOutputStream out = new FileOutputStream(new File(getActivity().getCacheDir(), "update.apk"))) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop; each chunk of up
                // to 8192 bytes is counted as it is written.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    downloadedBytes += n;
                }
            } catch (Exception e) {
                // A failure is only logged, and whatever was written so far stays in the file.
                QGLog.LogException(e);
            }
        }
    }
}
