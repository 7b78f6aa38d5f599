package com.torrora.android.sdk.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.res.AppResources;

/**
 * Non-cancelable dialog showing a single message.
 */
public class VerifyDialogFragment extends b.p.a.d_2 {

    public String message = "";

    public TextView messageView;

    public static VerifyDialogFragment newInstance() {
        VerifyDialogFragment view = new VerifyDialogFragment();
        return view;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Passing container as the parent attaches the inflated view to it.
        if (SdkConfig.isLandscape) {
           view = inflater.inflate(AppResources.LayoutIds.verifyDialogWide, container);
        } else {
            view = inflater.inflate(AppResources.LayoutIds.verifyDialog, container);
        }
        messageView = view.findViewById(AppResources.ViewIds.messageView);
        messageView.setText(message);
        // Marks the dialog as not cancelable.
        this.n(false);
        Ja().setOnKeyListener(new VerifyDialogKeyListener(this));
        return view;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // 设置样式
        b(1, AppResources.StyleIds.verifyDialog);
    }

    @Override
    public void ka() {
        K = true;
    }

    /**
     * The message doubles as the transaction tag, and it must be set before the dialog's view is
     * built.
     */
    @Override
    public void a(b.p.a.m manager, String message) {
        this.message = message;
        b.p.a.D ft = manager.a();
        ft.a(this, message);
        ft.b();
    }

    public interface VerifyDialogCallback {
        void onDismiss();
    }

}
