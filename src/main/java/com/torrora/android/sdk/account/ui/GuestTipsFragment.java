/*
 * Shows a guest-mode notice with two buttons and a checkbox, and stores in shared preferences
 * whether to show it again. onCreateView inflates the wide or regular layout and adjusts the host
 * window's attributes. onActivityCreated finds the views and attaches listeners, with
 * GuestTipsCloseListener on confirmButton and GuestTipsAgreeListener on cancelButton. Each stop
 * saves the checkbox state, and readGuestTipsShow lets callers check it before showing the notice
 * again.
 */
package com.torrora.android.sdk.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.fragment.TitleBarFragment;

public class GuestTipsFragment extends TitleBarFragment {

    public View rootView = null;

    public TextView confirmButton = null;

    public TextView cancelButton = null;

    public String tipsText = "";

    /**
     * Read by GuestTipsCloseListener. When true, the confirmButton view finishes the activity
     * instead of calling onDecline.
     */
    public boolean finishOnConfirm = false;

    public GuestTipsCallback listener = null;

    public CheckBox checkBox = null;

    /**
     * Checked only once, in findViews, so hideCheckBox works only when called before
     * onActivityCreated.
     */
    public boolean checkBoxHidden = false;

    public static GuestTipsFragment newInstance() {
        GuestTipsFragment view = new GuestTipsFragment();
        return view;
    }

    private void findViews() {
        confirmButton = rootView.findViewById(R.id.confirmButton);
        cancelButton = rootView.findViewById(R.id.cancelButton);
        checkBox= rootView.findViewById(R.id.checkBox);
        if (checkBoxHidden)
            checkBox.setVisibility(View.GONE);
    }

    private void setListeners() {
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // The key listener consumes back-key down events, so back does not leave this page.
        rootView.setOnKeyListener(new GuestTipsKeyListener(this));
        confirmButton.setOnClickListener(new GuestTipsCloseListener(this));
        cancelButton.setOnClickListener(new GuestTipsAgreeListener(this));
    }

    public void saveGuestTipsShow(boolean checkBox) {
        Activity activity = getActivity();
        getActivity();
        // Both methods use the private "information" preferences file and the "guestTipsShow" key.
        // commit writes synchronously, so the value is stored before onStop returns.
        SharedPreferences sp =  activity.getSharedPreferences("information", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("guestTipsShow", checkBox);
        editor.commit();
    }

    /**
     * Returns true when the notice should be shown, including when nothing has been saved yet.
     */
    public boolean readGuestTipsShow(Activity activity){
        SharedPreferences sp = activity.getSharedPreferences("information", Context.MODE_PRIVATE);
        //查找tipsShow，找不到便返回默认值true
        boolean status = sp.getBoolean("guestTipsShow",true);

        return status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        if (SdkConfig.isLandscape) {
            rootView = inflater.inflate(R.layout.guest_tips_wide, container, false);
        } else {
            rootView = inflater.inflate(R.layout.guest_tips, container, false);
        }
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // The cutout field exists only from API 28, so on older versions the attributes are
        // written back unchanged.
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        }
        getActivity().getWindow().setAttributes(lp);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListeners();
    }

    public void hideCheckBox() {
        checkBoxHidden = true;
    }

    public void setListener(GuestTipsCallback listener) {
        this.listener = listener;
    }

    public interface GuestTipsCallback {
        void onConfirm();
        void onDecline();
    }

    @Override
    public void onStop() {
        // A ticked box stores false (do not show again) and an unticked box stores true. This runs
        // on every stop, so the last state wins.
        if (checkBox.isChecked()) {
            saveGuestTipsShow(false);
        } else {
            saveGuestTipsShow(true);
        }
        super.onStop();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void bindViews(View view) {

    }

    public static boolean isFinishOnConfirm(GuestTipsFragment fragment) {
        return fragment.finishOnConfirm;
    }

    public static GuestTipsCallback getListener(GuestTipsFragment fragment) {
        return fragment.listener;
    }

}
