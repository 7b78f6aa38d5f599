package app.account.core.request;

import android.os.Bundle;
import android.text.TextUtils;

import app.share.send.SendResponse;

/**
 * The authorization reply: on success (error code 0) the authorization code and the scopes the
 * user granted.
 */
public class AuthCallback extends SendResponse {

    public String code;
    public String grantedScope;

    public AuthCallback() {
    }

    public AuthCallback(Bundle bundle) {
        super(bundle);
        // Absent keys leave code and grantedScope null.
        code = bundle.getString("_aweme_open_sdk_params_auth_code");
        grantedScope = bundle.getString("_aweme_open_sdk_params_granted_scope");
    }

    @Override
    public int getType() {
        // Type 2 is the type AuthResponseHandler checks before it builds an AuthCallback from a
        // bundle.
        return 2;
    }

    /**
     * A successful reply must carry an authorization code.
     */
    @Override
    public boolean isValid() {
        // An error reply needs no code. A reply with no error code at all already fails the base
        // check.
        return super.isValid() && (errorCode != 0 || !TextUtils.isEmpty(code));
    }

    @Override
    public void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putString("_aweme_open_sdk_params_auth_code", code);
        bundle.putString("_aweme_open_sdk_params_granted_scope", grantedScope);
    }
}
