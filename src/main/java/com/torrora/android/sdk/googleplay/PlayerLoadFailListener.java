/*
 * Failure listener for the player load. It holds its PlayGamesManager owner, ignores the exception
 * and reports nothing to the owner's listener.
 */
package com.torrora.android.sdk.googleplay;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public class PlayerLoadFailListener implements OnFailureListener {
    public final PlayGamesManager owner;

    public PlayerLoadFailListener(PlayGamesManager owner) {
        this.owner = owner;
    }

    @Override // OnFailureListener
    public void onFailure(@NonNull Exception exception) {
    }
}
