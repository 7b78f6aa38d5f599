package com.torrora.android.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torrora.android.sdk.activity.AccountRecoverActivity;
import com.torrora.android.sdk.resource.R;

/**
 * Asks the user to restore a trashed account, then runs the request and moves to the success
 * screen.
 */
public class AccountRecoverFragment extends TitleBarFragment {

    public String tag = "AccountRecoverFragment";

    public static AccountRecoverFragment newInstance() {
        return new AccountRecoverFragment();
    }

    public ImageView backIcon;
    public Button recoverButton;
    public Button closeButton;

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    /**
     * A new thread is started on each call, so repeated clicks send duplicate requests.
     */
    public void startRecover() {
        new Thread(new TrashRecoverTask(this)).start();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        View view = inflater.inflate(R.LayoutIds.account_recover, null);
        bindViews(view);
        return view;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    @Override
    public void bindViews(View parent) {
        backIcon = (ImageView) parent.findViewById(R.ViewIds.account_recover_back);
        recoverButton = (Button) parent.findViewById(R.ViewIds.account_recover_confirm);
        closeButton = (Button) parent.findViewById(R.ViewIds.account_recover_close);
        backIcon.setOnClickListener(new AccountRecoverBackListener(this));
        recoverButton.setOnClickListener(new RecoverClickListener(this));
        closeButton.setOnClickListener(new AccountRecoverCloseListener(this));
    }

    /**
     * Replaces the container contents in AccountRecoverActivity's static manager and adds the
     * change to the back stack.
     */
    public void switchTo(TitleBarFragment newFragment) {
        newFragment.getClass().getName();

        b.p.a.D trans = AccountRecoverActivity.fragmentManager.a();
        // 4097 is the standard open-fragment transition.
        trans.b(com.torrora.android.sdk.common.R.ViewIds.fragment_container, newFragment).c(4097);
        trans.a((String) null);
        try {
            // Commit errors, for example after state is saved, are swallowed and the screen is
            // left unchanged.
            trans.b();
        } catch (Exception e) {
        }
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
    }
}
