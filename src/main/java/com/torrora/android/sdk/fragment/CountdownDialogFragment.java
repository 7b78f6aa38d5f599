/*
 * Shows a small message dialog that the back key cannot close, dismisses it after a short
 * countdown, then calls an optional listener. show() stores the tag as the message and starts a
 * Timer whose CountdownTask fires after 1 s and then every 200 ms. CountdownHandler lowers
 * remainingSeconds on each tick and dismisses once it has reached -1, and onDismiss() stops the
 * timer and calls onFinished().
 */
package com.torrora.android.sdk.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.torrora.android.sdk.common.R;

import java.util.Timer;

public class CountdownDialogFragment extends DialogFragment {
    public Timer countdownTimer;
    public float density;
    public CountdownListener listener = null;
    public String message;
    /**
     * Counts 200 ms ticks, not seconds: 2 → 1 → 0 → -1 takes three ticks and the fourth dismisses,
     * at 1000 + 3 × 200 = 1600 ms after show().
     */
    public int remainingSeconds = 2;
    /**
     * CountdownHandler calls super() implicitly, so it uses the looper of the thread that
     * constructs this fragment; timer ticks change the count only through it.
     */
    public Handler handler = new CountdownHandler(this);

    public interface CountdownListener {
        void onFinished();
    }

    public static CountdownDialogFragment newInstance() {
        return new CountdownDialogFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // After the superclass handling, the timer is stopped and onFinished() runs on every
        // dismissal that has a listener, whether the count ran out or not.
        super.onDismiss(dialogInterface);
        Timer timer = this.countdownTimer;
        if (timer != null) {
            timer.cancel();
            this.countdownTimer = null;
        }
        CountdownListener countdownListener = this.listener;
        if (countdownListener != null) {
            countdownListener.onFinished();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.density = displayMetrics.density;
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.countdown_dialog, null);
        TextView textView = (TextView) inflate.findViewById(R.id.countdownText);
        // message must be non-null, which show() ensures by storing the tag; 15 or more characters
        // are cut to 15 plus '...'.
        String str = this.message;
        if (str.length() >= 15) {
            str = this.message.substring(0, 15) + "...";
        }
        textView.setText(str);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // A fixed 200 × 60 dp box, e.g. 400 × 120 px at density 2.0.
        layoutParams.width = (int) (this.density * 200.0f);
        layoutParams.height = (int) (this.density * 60.0f);
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getDialog().setContentView(inflate, layoutParams);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.countdown_dialog_background));
        getDialog().setOnKeyListener(new BackKeyListener(this));
        return null;
    }

    public void setListener(CountdownListener countdownListener) {
        this.listener = countdownListener;
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        this.message = str;
        super.show(fragmentManager, str);
        // Reset after super.show(), with any earlier timer cancelled, so showing again restarts
        // the full countdown with a single timer.
        this.remainingSeconds = 2;
        Timer timer = this.countdownTimer;
        if (timer != null) {
            timer.cancel();
            this.countdownTimer = null;
        }
        this.countdownTimer = new Timer(true);
        this.countdownTimer.scheduleAtFixedRate(new CountdownTask(this), 1000L, 200L);
    }
}
