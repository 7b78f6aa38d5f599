/*
 * Base for fragments with a title bar; subclasses bind their views and answer back presses.
 * showTitle() skips empty text. Otherwise it sets the bar's title when titleBar exists, else keeps
 * the text in title, and in both cases also shows it as a toast.
 */
package com.torrora.android.sdk.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.account.ui.ToastHelper;
import com.torrora.android.sdk.view.QGTitleBar;

public abstract class TitleBarFragment extends Fragment implements View.OnClickListener {
    public QGTitleBar titleBar;
    public String title;

    public abstract void bindViews(View view);

    @Override
    public void onClick(View view) {
    }

    public void showTitle(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.title = str;
            QGTitleBar qGTitleBar = this.titleBar;
            if (qGTitleBar != null) {
                qGTitleBar.setTitle(this.title);
                this.title = null;
            }
            ToastHelper.show(SdkConfig.getInstance().getActivity(), str);
        }
    }

    public abstract boolean onBackPressed();
}
