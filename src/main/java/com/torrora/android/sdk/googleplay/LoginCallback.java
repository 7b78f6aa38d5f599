package com.torrora.android.sdk.googleplay;

/**
 * Result of an outside sign-in (Google, Facebook, Play Games, ...) or of an account action started
 * from the menus. Every method does nothing unless a subclass overrides it.
 */
public abstract class LoginCallback {

    /** Sign-in succeeded: account id, display name, token, e-mail, open type. */
    public void onLoginSuccess(String id, String name, String token, String email, String openType) {
    }

    /**
     * Also carries plain information messages, since RealNameHelper reports every answer through
     * it.
     */
    public void onLoginFailed(String message) {
    }

    public void onLoginCancelled() {
    }

    public void onLogoutSuccess() {
    }

    /** The action finished (bind, share, logout, ...). */
    public void onComplete() {
    }
}
