/*
 * Forwards like-list row clicks with their view and position to the owning LikeListFragment's
 * callback.
 */
package com.torrora.android.sdk.ui.invite;

import android.view.View;

import com.torrora.android.sdk.ui.adapter.LikeListAdapter;

public class LikeItemClickListener implements LikeListAdapter.OnItemClickListener {
    /**
     * Holds the fragment rather than its callback, so each click reads the callback current at
     * that moment.
     */
    public final LikeListFragment fragment;

    public LikeItemClickListener(LikeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View view, LikeListAdapter.ViewHolder holder) {
        // The null check guards the period after onDetach clears the callback.
        if (LikeListFragment.getCallback(fragment) != null) {
            LikeListFragment.getCallback(fragment).onLikeItemClick(view, position);
        }
    }

}
