/*
 * Completion listener for sign-out. The owner's listener hears onLogoutSuccess only when the task
 * succeeded, while the owner's finishSignOut runs after either outcome.
 */
package com.torrora.android.sdk.googleplay;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class VoidTaskListener implements OnCompleteListener<Void> {
    public final PlayGamesManager owner;

    public VoidTaskListener(PlayGamesManager owner) {
        this.owner = owner;
    }

    @Override // OnCompleteListener
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            String tag = this.owner.tag;
            this.owner.listener.onLogoutSuccess();
        } else {
            String tag = this.owner.tag;
        }
        // This runs on failure too, so the owner's sign-out cleanup never depends on success.
        this.owner.finishSignOut();
    }
}
