package com.torrora.android.sdk.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.fragment.TrashAccountFragment;

/**
 * Hosts the delete-account screens: TrashAccountFragment first, then TrashSuccessFragment, which
 * TrashAccountFragment.showFragment puts into the container through the static manager.
 */
public class TrashAccountActivity extends FragmentActivity {
    public static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trash_account);
        // The field is static so TrashAccountFragment can swap screens. It is reassigned on every
        // create, so it points at the newest instance's manager.
        fragmentManager = getSupportFragmentManager();
        // On recreation the manager restores the fragment itself, and adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.fragmentContainer, TrashAccountFragment.newInstance()).commit();
        }
    }
}
