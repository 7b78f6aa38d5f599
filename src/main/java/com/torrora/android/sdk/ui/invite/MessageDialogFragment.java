package com.torrora.android.sdk.ui.invite;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrora.android.sdk.resource.AppResources;

import java.lang.ref.WeakReference;

/**
 * Shows a single message string passed through the "content" argument; the text is read in c and
 * bound to the view in b.
 */
public class MessageDialogFragment extends b.p.a.d_2 {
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
            b.p.a.d_2 fragment = fragmentRef.get();

            if (fragment != null) {
                ((MessageDialogFragment) fragment).Ia();
            }

        }
    }


    /**
     * The message travels in the arguments bundle under "content" rather than a field, so c can
     * read it back after the fragment is recreated.
     */
    public static MessageDialogFragment newInstance(String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();

        Bundle args = new Bundle();
        args.putString("content", message);
        fragment.m(args);

        return fragment;
    }


    public MessageDialogFragment() {
    }


    public void setOutsideTouchListener() {
        contentView.setOnTouchListener(new OutsideTouchListener(this));
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated straight into the container, so the returned view is whatever inflate returns
        // for an attached layout.
        contentView = inflater.inflate(AppResources.LayoutIds.messageDialog, container);

        return contentView;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        // contentView must already be set by a before this runs; otherwise findViewById fails with
        // a null pointer.
        messageText = contentView.findViewById(AppResources.ViewIds.messageText);
        // message is null when no arguments were set, which leaves the text empty.
        messageText.setText(message);

        setOutsideTouchListener();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only when va is false is a(true, true) called, so this step is not repeated when va is
        // already set.
        if (!va) {
            a(true, true);
        }

        // The listener is optional; with none set, dismissal simply stops here.
        if (dismissListener == null) {
            return;
        }
        dismissListener.onDismiss(dialog);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // The dialog style is applied in c, before any view is created.
        b(1, AppResources.StyleIds.dialog);

        Bundle arguments = n();
        if (arguments != null) {
            this.message = arguments.getString("content");
        }
    }
}
