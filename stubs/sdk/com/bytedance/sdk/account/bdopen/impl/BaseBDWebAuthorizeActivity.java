// Stand-in for the ByteDance open SDK's web authorize base activity, which is not served.
// The H5 authorize page is not part of it: the page answers a cancel at once. Member names are
// the shrunk ones the app calls (the real names are unknown).
package com.bytedance.sdk.account.bdopen.impl;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.SslErrorHandler;

public class BaseBDWebAuthorizeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b(RESULT_CANCELED);
    }

    /** SSL error dialog: cancel. */
    public void a(SslErrorHandler handler) {
        handler.cancel();
        b(RESULT_CANCELED);
    }

    /** SSL error dialog: proceed. */
    public void b(SslErrorHandler handler) {
        handler.proceed();
    }

    /** Ends the page with the given code as its result. */
    public void b(int code) {
        setResult(code);
        finish();
    }

    /** The page did not load in time (message 100). */
    public void d() {
        b(RESULT_CANCELED);
    }
}
