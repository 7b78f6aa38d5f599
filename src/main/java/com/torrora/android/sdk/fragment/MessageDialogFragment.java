package com.torrora.android.sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrora.android.sdk.common.FloatIcons;

/**
 * Small non-cancelable-free message dialog, 280 x 60 dp, whose text comes from the show tag.
 */
public class MessageDialogFragment extends b.p.a.d_2 {
    public String message;

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        i().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float f = displayMetrics.density;
        View inflate = i().getLayoutInflater().inflate(FloatIcons.Layouts.messageDialog, null);
        TextView textView = (TextView) inflate.findViewById(FloatIcons.ViewIds.messageText);
        if (!TextUtils.isEmpty(this.message)) {
            textView.setText(this.message);
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // For example density 3.0 gives a window of 840 x 180 px.
        layoutParams.width = (int) (280.0f * f);
        layoutParams.height = (int) (f * 60.0f);
        layoutParams.type = 2008;
        layoutParams.flags = 8;
        Ja().setContentView(inflate, layoutParams);
        Ja().getWindow().setBackgroundDrawable(E().getDrawable(FloatIcons.IconIds.messageDialogBackground));
        return null;
    }

    @Override
    public void c(Bundle bundle) {
        super.c(bundle);
        b(1, La());
    }

    public static MessageDialogFragment newInstance() {
        return new MessageDialogFragment();
    }

    // The tag doubles as the displayed message
    @Override
    public void a(b.p.a.m fragmentManager, String str) {
        this.message = str;
        super.a(fragmentManager, str);
    }
}
