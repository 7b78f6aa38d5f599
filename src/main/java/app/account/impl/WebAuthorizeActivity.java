package app.account.impl;

import com.bytedance.sdk.account.bdopen.impl.BaseBDWebAuthorizeActivity;

/**
 * This app's web authorize page; the page itself comes from the platform SDK's base activity.
 */
public class WebAuthorizeActivity extends BaseBDWebAuthorizeActivity {
}
