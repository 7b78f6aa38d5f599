package com.torrora.android.sdk.ui.invite;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.torrora.android.sdk.common.R;

import java.lang.ref.WeakReference;

/**
 * Shows a single message string passed through the "content" argument; the text is read in onCreate
 * and bound to the view in onActivityCreated.
 */
public class MessageDialogFragment extends DialogFragment {
    public String message;
    public View contentView;
    public TextView messageText;

    public DialogInterface.OnDismissListener dismissListener;
    /**
     * The handler keeps only a weak reference, so a queued message cannot keep a dismissed
     * fragment alive.
     */
    public final WeakHandler handler = new WeakHandler(this);

    public static class WeakHandler extends Handler {
        public WeakReference<MessageDialogFragment> fragmentRef;

        public WeakHandler(MessageDialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The fragment may already have been collected; in that case the message is ignored.
            DialogFragment fragment = fragmentRef.get();

            if (fragment != null) {
                ((MessageDialogFragment) fragment).dismissAllowingStateLoss();
            }

        }
    }


    /**
     * The message travels in the arguments bundle under "content" rather than a field, so onCreate can
     * read it back after the fragment is recreated.
     */
    public static MessageDialogFragment newInstance(String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();

        Bundle args = new Bundle();
        args.putString("content", message);
        fragment.setArguments(args);

        return fragment;
    }


    public MessageDialogFragment() {
    }


    public void setOutsideTouchListener() {
        contentView.setOnTouchListener(new OutsideTouchListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated straight into the container, so the returned view is whatever inflate returns
        // for an attached layout.
        contentView = inflater.inflate(R.layout.invite_message_dialog, container);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // contentView must already be set by onCreateView before this runs; otherwise findViewById fails with
        // a null pointer.
        messageText = contentView.findViewById(R.id.messageText);
        // message is null when no arguments were set, which leaves the text empty.
        messageText.setText(message);

        setOutsideTouchListener();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass removes the fragment only once, so this step is not repeated.
        super.onDismiss(dialog);

        // The listener is optional; with none set, dismissal simply stops here.
        if (dismissListener == null) {
            return;
        }
        dismissListener.onDismiss(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog style is applied in onCreate, before any view is created.
        setStyle(STYLE_NO_TITLE, R.style.dialog);

        Bundle arguments = getArguments();
        if (arguments != null) {
            this.message = arguments.getString("content");
        }
    }
}
