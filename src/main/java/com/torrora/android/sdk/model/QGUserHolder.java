package com.torrora.android.sdk.model;

/** Login state handed to the game with the user data: 1 = logged in, anything else = not. */
public class QGUserHolder {
    /**
     * Fixed in the constructor. Only 1 means logged in.
     */
    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
