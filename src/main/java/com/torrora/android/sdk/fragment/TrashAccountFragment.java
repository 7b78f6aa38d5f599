/*
 * Confirmation screen for deleting the logged-in account. bindViews() shows the session's uid and
 * wires three buttons: delete calls requestDelete(), which runs TrashAccountRequest on a new
 * thread, and the cancel button and the close icon both finish the activity. On a successful
 * request, showFragment() puts TrashSuccessFragment into fragmentContainer through
 * TrashAccountActivity's static fragmentManager and adds it to the back stack.
 */
package com.torrora.android.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.activity.TrashAccountActivity;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.service.UserSession;

public class TrashAccountFragment extends TitleBarFragment {
    public Button cancelButton;
    public Button deleteButton;
    public ImageView iconView;
    public String tag = "TrashAccountFragment";
    public TextView uidView;

    @Override
    public boolean onBackPressed() {
        // Returns false, leaving back handling to the host.
        return false;
    }

    public static TrashAccountFragment newInstance() {
        return new TrashAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.trash_account, null);
        bindViews(inflate);
        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void bindViews(View view) {
        this.deleteButton = (Button) view.findViewById(R.id.trashConfirm);
        this.cancelButton = (Button) view.findViewById(R.id.trashCancel);
        this.iconView = (ImageView) view.findViewById(R.id.trashClose);
        this.uidView = (TextView) view.findViewById(R.id.trashUid);
        String uid = UserSession.InstanceHolder.instance.getSession().getUserData().getUid();
        this.uidView.setText(uid);
        this.deleteButton.setOnClickListener(new ConfirmClickListener(this));
        this.cancelButton.setOnClickListener(new BackButtonListener(this));
        this.iconView.setOnClickListener(new CancelButtonListener(this));
    }

    public void showFragment(TitleBarFragment titleBarFragment) {
        titleBarFragment.getClass().getName();
        // Uses TrashAccountActivity's static fragmentManager, which must be set before this runs.
        FragmentTransaction transaction = TrashAccountActivity.fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, titleBarFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        // Called from the request thread. A commit that throws, for example after state has been
        // saved, is swallowed, and the current screen stays.
        try {
            transaction.commit();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void requestDelete() {
        // Each call starts a separate thread, keeping the blocking request off the main thread.
        new Thread(new TrashAccountRequest(this)).start();
    }
}
