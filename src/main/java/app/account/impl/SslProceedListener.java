/*
 * Dialog button listener that hands the captured SslErrorHandler to the activity's b method,
 * keeping the handler from construction so the dialog's choice is applied to the same SSL error it
 * was shown for.
 */
package app.account.impl;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.bytedance.sdk.account.bdopen.impl.BaseBDWebAuthorizeActivity;

public class SslProceedListener implements DialogInterface.OnClickListener {

    public final BaseBDWebAuthorizeActivity activity;
    public final SslErrorHandler handler;

    public SslProceedListener(BaseBDWebAuthorizeActivity activity, SslErrorHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is ignored; any button this listener is set on takes the same path.
        activity.b(handler);
    }

}
