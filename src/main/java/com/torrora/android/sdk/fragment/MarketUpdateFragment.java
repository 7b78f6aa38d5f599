/*
 * Reads the package name from its arguments when the view is built, then wires confirm to
 * MarketOpenListener and close to FinishOnClickListener.
 */
package com.torrora.android.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrora.android.sdk.common.R;

/**
 * Update screen for store installs: confirm opens the store page of the package, close finishes
 * the host.
 */
public class MarketUpdateFragment extends TitleBarFragment {
    public String tag = "MarketUpdateFragment";
    public String marketPackageName;

    public static MarketUpdateFragment newInstance(String packageName) {
        MarketUpdateFragment fragment = new MarketUpdateFragment();
        Bundle args = new Bundle();
        // Stored in the arguments so the name outlives a recreated fragment; bindViews reads it
        // back under the same "package" key.
        args.putString("package", packageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_update, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void bindViews(View view) {
        marketPackageName = getArguments().getString("package");
        view.findViewById(R.id.marketUpdateConfirm).setOnClickListener(new MarketOpenListener(this));
        view.findViewById(R.id.marketUpdateClose).setOnClickListener(new FinishOnClickListener(this));
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
