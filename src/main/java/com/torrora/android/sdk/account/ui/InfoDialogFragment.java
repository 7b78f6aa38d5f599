package com.torrora.android.sdk.account.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.common.R;

import java.lang.ref.WeakReference;

public class InfoDialogFragment extends DialogFragment {
    public TextView infoView;
    public String info;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * The handler holds only a weak reference, so a pending delayed message does not keep the
     * fragment alive.
     */
    public final DismissHandler dismissHandler = new DismissHandler(this);

    /**
     * Create an instance of this fragment with the given type and information stored in its
     * arguments.
     *
     * @return An instance of the fragment.
     */
    public static InfoDialogFragment newInstance(Integer orientation, String info) {
        InfoDialogFragment fragment = new InfoDialogFragment();
        Bundle args = new Bundle();
        // The orientation is stored under "type", but onCreate reads back only "info".
        args.putInt("type", orientation);
        args.putString("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lifecycle callback for creation. Sets the dialog style and retrieves the info string from
     * the fragment arguments.
     *
     * @param savedInstanceState Optional bundle containing previous state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is the no-title dialog style.
        setStyle(1,
                R.style.infoDialogStyle);
        Bundle args = getArguments();
        if (args != null) {
            info = args.getString("info");
        }
    }

    /**
     * Called when the dialog is dismissed; dismisses this fragment if not yet dismissed and
     * forwards the event to the dismiss listener, if any.
     *
     * @param dialog The dialog being dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class dismisses the fragment unless its view is already gone. The listener is
        // still notified.
        super.onDismiss(dialog);
        if (dismissListener == null) {
            return;
        }
        dismissListener.onDismiss(dialog);
    }

    /**
     * Inflates the layout and shows the info text. The tablet layout shows at most 15 characters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (SdkConfig.isTablet) {
            view = inflater.inflate(R.layout.info_dialog_tablet, container);
            infoView = (TextView) view.findViewById(R.id.infoText);
            String condensedInfo = info;
            // Info must be non-null on tablets. For example, a 20-character string becomes its
            // first 15 characters plus "...", 18 characters in all. A string of exactly 15
            // characters is shown whole.
            if (condensedInfo.length() > 15) {
                condensedInfo = condensedInfo.substring(0, 15) + "...";
            }
            infoView.setText(condensedInfo);
        } else {
            view = inflater.inflate(R.layout.info_dialog, container);
            infoView = (TextView) view.findViewById(R.id.infoText);
            infoView.setText(info);
        }
        return view;
    }

    /**
     * Show the dialog and have it dismissed after one second.
     *
     * @param transaction The given transaction of the fragment manager to show the dialog with.
     * @param tag A string tag to identify this dialog.
     * @return The value returned by the base implementation.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Message 1 is queued 1000 ms ahead, before the dialog is shown. The handler then
        // dismisses it.
        dismissHandler.sendEmptyMessageDelayed(1, 1000);
        return super.show(transaction, tag);
    }

    /**
     * Add the dialog in a new transaction, commit it and have the dialog dismissed after one
     * second.
     *
     * @param manager The fragment manager for the given activity.
     * @param tag A string tag to identify the dialog with.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // The dialog is added and committed in a new transaction, then the same one-second
        // auto-dismiss is scheduled.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commit();
        dismissHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Set the dismiss listener of the dialog as the given dismiss listener.
     *
     * @param dismissListener The given dismiss listener.
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public static class DismissHandler extends Handler {
        public WeakReference<InfoDialogFragment> activityRef;

        public DismissHandler(InfoDialogFragment fragment) {
            activityRef = new WeakReference<InfoDialogFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment has already been collected, the message is dropped.
            InfoDialogFragment fragment = activityRef.get();
            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
            }
        }
    }
}
