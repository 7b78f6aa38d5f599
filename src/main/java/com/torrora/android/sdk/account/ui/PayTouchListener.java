/*
 * Touch handler for the fragment's two text labels: on press it switches the label to the pressed
 * colour, and on release it restores the normal colour, then calls onPasswordReset for the
 * secondary label or onAccountLogin for the primary one. It returns true for every event, so the
 * view's own click handling never runs.
 */
package com.torrora.android.sdk.account.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torrora.android.sdk.common.R;

public class PayTouchListener implements View.OnTouchListener {

    public final LoginFragment view;

    public PayTouchListener(LoginFragment view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both branches cast v to TextView, so this listener may only be attached to TextViews.
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                ((TextView)v).setTextColor(view.getActivity().getResources().getColor(R.color.labelNormal));

                // Identity comparison with the fragment's labels; a released view that matches
                // neither only gets its colour reset.
                if(v == LoginFragment.getSecondaryLabel(view)){
                    LoginFragment.getCallback(view).onPasswordReset();
                }else if(v == LoginFragment.getPrimaryLabel(view)){
                    LoginFragment.getCallback(view).onAccountLogin();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                ((TextView)v).setTextColor(view.getActivity().getResources().getColor(R.color.labelPressed));
                break;
        }

        return true;
    }
}
