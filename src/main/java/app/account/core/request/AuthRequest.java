package app.account.core.request;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Authorization against the platform's open API: the request parameters it sends.
 */
public class AuthRequest {

    /**
     * Comma-separated scopes: scope is required, optionalScope and extraScope are merged into it
     * by ScopeUtils.normalizeScopes before the request goes out.
     */
    public static class Params extends RequestBody {

        public String scope;
        public String optionalScope;
        public String extraScope;

        @Override
        public int getType() {
            // Type 1: the authorization request.
            return 1;
        }

        @Override
        public boolean isValid() {
            // Only the required scope is checked. Optional and extra scopes may stay null.
            return !TextUtils.isEmpty(scope);
        }

        @Override
        public void writeToBundle(Bundle bundle) {
            super.writeToBundle(bundle);
            // Null scopes are still written, as null entries.
            bundle.putString("_aweme_open_sdk_params_scope", scope);
            bundle.putString("_aweme_open_sdk_params_optional_scope", optionalScope);
            bundle.putString("_aweme_open_sdk_params_extra_scope", extraScope);
        }
    }
}
