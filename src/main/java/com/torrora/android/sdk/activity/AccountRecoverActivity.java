package com.torrora.android.sdk.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.fragment.AccountRecoverFragment;

/**
 * Hosts the recover-account screens for an account that is being deleted: AccountRecoverFragment
 * first, then AccountRecoverSuccessFragment, switched in through the static manager.
 */
public class AccountRecoverActivity extends FragmentActivity {
    public static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_recover);
        // The field is static so the screens can swap fragments without holding the activity. It
        // is reassigned on every create, so it points at the newest instance's manager.
        fragmentManager = getSupportFragmentManager();
        // On recreation the manager restores the fragment itself, and adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.fragment_container, AccountRecoverFragment.newInstance()).commit();
        }
    }
}
