// Stand-in for com.google.android.gms.games.PlayerEntity of Google Play Games services (not served):
// a signed-in player with an id and a display name.
package com.google.android.gms.games;

public class PlayerEntity implements Player {
    private final String playerId;
    private final String displayName;

    public PlayerEntity(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    @Override
    public String getPlayerId() {
        return playerId;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "Player{id=" + playerId + ", displayName=" + displayName + "}";
    }
}
