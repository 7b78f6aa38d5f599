/*
 * Shows the trash success screen. Both its icon and its action button get listeners built with
 * this fragment.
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

public class TrashSuccessFragment extends TitleBarFragment {

    /**
     * Holds a fixed tag string for this fragment; it is not read anywhere in this class.
     */
    public String tag = "TrashSuccess";

    public static TrashSuccessFragment newInstance() {
        return new TrashSuccessFragment();
    }

    public ImageView iconView;
    public Button actionButton;

    /**
     * Returns false in every case; the fragment does no back handling of its own.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent view.
        View view = inflater.inflate(R.layout.trash_success, null);
        // bindViews runs on each inflation, so iconView and actionButton always point into the
        // current layout.
        bindViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindViews(View parent) {
        iconView = (ImageView) parent.findViewById(R.id.trash_success_icon);
        actionButton = (Button) parent.findViewById(R.id.trash_success_button);

        // Each listener keeps a reference to this fragment, so it can act on the fragment when
        // tapped.
        iconView.setOnClickListener(new ExitClickListener(this));
        actionButton.setOnClickListener(new DismissClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
