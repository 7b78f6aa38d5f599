/*
 * Shows the account recovery screen and links its three controls to listeners. The back icon and
 * the close button each finish the host activity. The recover button starts a TrashRecoverTask on
 * a new thread. If the request succeeds, the task calls switchTo to show the success fragment.
 */
package com.torrora.android.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.activity.AccountRecoverActivity;
import com.torrora.android.sdk.common.R;

public class AccountRecoverFragment extends TitleBarFragment {

    public String tag = "AccountRecoverFragment";

    /**
     * The fragment needs no arguments, so a plain instance is enough.
     */
    public static AccountRecoverFragment newInstance() {
        return new AccountRecoverFragment();
    }

    public ImageView backIcon;
    public Button recoverButton;
    public Button closeButton;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Every click starts a separate thread, so repeated taps send repeated requests.
     */
    public void startRecover() {
        new Thread(new TrashRecoverTask(this)).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // The layout is inflated again on each view creation.
        View view = inflater.inflate(R.layout.account_recover, null);
        // bindViews runs after every inflation, so the view fields always refer to the current
        // layout.
        bindViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindViews(View parent) {
        backIcon = (ImageView) parent.findViewById(R.id.account_recover_back);
        recoverButton = (Button) parent.findViewById(R.id.account_recover_confirm);
        closeButton = (Button) parent.findViewById(R.id.account_recover_close);
        backIcon.setOnClickListener(new AccountRecoverBackListener(this));
        recoverButton.setOnClickListener(new RecoverClickListener(this));
        closeButton.setOnClickListener(new AccountRecoverCloseListener(this));
    }

    public void switchTo(TitleBarFragment newFragment) {
        newFragment.getClass().getName();

        // The manager is taken from a static field on AccountRecoverActivity, so that activity
        // must have set it before this is called.
        FragmentTransaction trans = AccountRecoverActivity.fragmentManager.beginTransaction();
        trans.replace(com.torrora.android.sdk.common.R.id.fragment_container, newFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adding to the back stack means back returns to this fragment rather than closing the
        // screen.
        trans.addToBackStack(null);
        // Any exception from commit is discarded. One case is committing after the state has been
        // saved. When that happens the current fragment stays on screen.
        try {
            trans.commit();
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
