/*
 * Shows the account-recovery success screen. onCreateView inflates the layout and calls bindViews
 * at once, and bindViews attaches a click listener to the image and to each of the two buttons.
 * Each listener receives this fragment.
 */
package com.torrora.android.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torrora.android.sdk.common.R;

/**
 * 账号找回成功界面.
 */
public class AccountRecoverSuccessFragment extends TitleBarFragment {

    public String fragmentTag = "AccountRecoverSuccesssFragment";

    public static AccountRecoverSuccessFragment newInstance() {
        return new AccountRecoverSuccessFragment();
    }

    // UI
    public Button firstButton;
    public Button secondButton;
    public ImageView imageView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the parent is null, the layout's root layout_* attributes are not applied
        // against the container.
        View root = inflater.inflate(R.layout.account_recover_success, null);
        bindViews(root);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindViews(View rootView) {
        // All three ids must exist in account_recover_success, or the setOnClickListener calls
        // below throw on null.
        imageView = (ImageView)rootView.findViewById(R.id.recoverSuccessImage);
        firstButton = (Button)rootView.findViewById(R.id.recoverSuccessFirstButton);
        secondButton = (Button)rootView.findViewById(R.id.recoverSuccessSecondButton);

        imageView.setOnClickListener(new RecoverSuccessCloseListener(this));
        firstButton.setOnClickListener(new LoginRedirectListener(this));
        secondButton.setOnClickListener(new BackClickListener(this));
    }
}
