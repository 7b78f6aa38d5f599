/*
 * Click listener that forwards each click to the activity's b method with the position fixed at
 * construction, so each distinct position needs its own instance.
 */
package app.account.impl;

import android.view.View;

import com.bytedance.sdk.account.bdopen.impl.BaseBDWebAuthorizeActivity;

public class ActionClickListener implements View.OnClickListener {

    public final BaseBDWebAuthorizeActivity activity;
    public final int position;

    public ActionClickListener(BaseBDWebAuthorizeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        activity.b(position);
    }
}
