/*
 * Finishes a Play Games sign-in once the player is loaded. A failure reports onLoginFailed with a
 * fixed message. A success reports onLoginSuccess with the account id, the player's display name
 * and the account's id token.
 */
package com.torrora.android.sdk.googleplay;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Player;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class PlayerLoadListener implements OnCompleteListener<Player> {
    public final PlayGamesManager owner;
    /**
     * Account from the sign-in step. It supplies the id and the id token, while the display name
     * comes from the loaded player.
     */
    public final GoogleSignInAccount account;

    public PlayerLoadListener(PlayGamesManager owner, GoogleSignInAccount googleSignInAccount) {
        this.owner = owner;
        this.account = googleSignInAccount;
    }

    @Override // OnCompleteListener
    public void onComplete(@NonNull Task<Player> task) {
        if (!task.isSuccessful()) {
            this.owner.listener.onLoginFailed("Play Games player load failed");
            return;
        }
        new StringBuilder("Player:").append(task.getResult().toString()).toString();
        this.owner.listener.onLoginSuccess(this.account.getId(), task.getResult().getDisplayName(), this.account.getIdToken(), "", "17");
    }
}
