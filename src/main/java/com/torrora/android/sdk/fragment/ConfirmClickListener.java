/*
 * Click listener for the delete button of TrashAccountFragment; it starts the background delete
 * request through requestDelete().
 */
package com.torrora.android.sdk.fragment;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final TrashAccountFragment fragment;

    public ConfirmClickListener(TrashAccountFragment trashAccountFragment) {
        this.fragment = trashAccountFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.requestDelete();
    }
}
