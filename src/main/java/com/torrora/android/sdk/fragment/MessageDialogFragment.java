/*
 * Shows a fixed-size, title-less dialog with one line of text, and that text is the tag given to
 * show(). The inflated layout is set directly on the dialog with explicit window params, so
 * onCreateView() returns null. The class has no dismiss logic of its own.
 */
package com.torrora.android.sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.torrora.android.sdk.common.R;

public class MessageDialogFragment extends DialogFragment {
    public String message;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float f = displayMetrics.density;
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.message_dialog, null);
        TextView textView = (TextView) inflate.findViewById(R.id.messageText);
        // A null or empty message leaves whatever text the layout already has.
        if (!TextUtils.isEmpty(this.message)) {
            textView.setText(this.message);
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // 280 × 60 dp, e.g. 840 × 180 px at density 3.0.
        layoutParams.width = (int) (280.0f * f);
        layoutParams.height = (int) (f * 60.0f);
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getDialog().setContentView(inflate, layoutParams);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.message_dialog_background));
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    public static MessageDialogFragment newInstance() {
        return new MessageDialogFragment();
    }

    // The tag doubles as the displayed message
    @Override
    public void show(FragmentManager fragmentManager, String str) {
        // Stored before the superclass commits the transaction that later creates the view, so
        // onCreateView() can read it.
        this.message = str;
        super.show(fragmentManager, str);
    }
}
