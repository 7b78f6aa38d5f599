/*
 * Forwards invite-list row clicks to the owning fragment's callback, skipping them while none is
 * set.
 */
package com.torrora.android.sdk.ui.invite;

import android.view.View;

import com.torrora.android.sdk.ui.adapter.InviteListAdapter;

public class InviteItemClickListener implements InviteListAdapter.OnItemClickListener {

    /**
     * Keeps the fragment, not the callback, so each click reads the current callback.
     */
    public final InviteListFragment fragment;

    public InviteItemClickListener(InviteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View view, InviteListAdapter.ViewHolder holder) {
        if (InviteListFragment.getCallback(fragment) != null) {
            InviteListFragment.getCallback(fragment).onInviteItemClick(view, position);
        }
    }
}
