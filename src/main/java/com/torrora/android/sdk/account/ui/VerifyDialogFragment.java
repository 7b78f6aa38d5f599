/*
 * Shows a dialog with a message that the user cannot cancel. show stores the text and adds the
 * fragment through a transaction. onCreateView then inflates the wide or regular layout, fills the
 * message view and installs VerifyDialogKeyListener.
 */
package com.torrora.android.sdk.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.common.R;

public class VerifyDialogFragment extends DialogFragment {

    public String message = "";

    public TextView messageView;

    public static VerifyDialogFragment newInstance() {
        VerifyDialogFragment view = new VerifyDialogFragment();
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (SdkConfig.isLandscape) {
           view = inflater.inflate(R.layout.verify_dialog_wide, container);
        } else {
            view = inflater.inflate(R.layout.verify_dialog, container);
        }
        messageView = view.findViewById(R.id.messageView);
        messageView.setText(message);
        // With cancelling off, back presses and outside touches do not dismiss the dialog. The key
        // listener is the only key hook left.
        this.setCancelable(false);
        getDialog().setOnKeyListener(new VerifyDialogKeyListener(this));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置样式
        setStyle(1, R.style.verifyDialog);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void show(FragmentManager manager, String message) {
        // The message must be set before the transaction runs, because onCreateView reads it. The
        // same string also serves as the fragment tag.
        this.message = message;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, message);
        // commit is asynchronous, so the dialog appears only once the fragment manager processes
        // the transaction.
        ft.commit();
    }

    public interface VerifyDialogCallback {
        void onDismiss();
    }

}
