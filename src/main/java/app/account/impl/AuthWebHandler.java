/*
 * Handler bound to the Looper of the thread that creates it, passing one message code on to the
 * activity.
 */
package app.account.impl;

import android.os.Handler;
import android.os.Message;

import com.bytedance.sdk.account.bdopen.impl.BaseBDWebAuthorizeActivity;

/**
 * 登录H5处理
 */
public class AuthWebHandler extends Handler {

    public final BaseBDWebAuthorizeActivity activity;

    public AuthWebHandler(BaseBDWebAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Only what code 100 reaches the activity's d method; any other message is dropped without
        // effect.
        if (message.what == 100) {
            activity.d();
        }
    }
}
