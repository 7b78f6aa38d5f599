/*
 * Shows the update prompt with highlighted game and SDK version lines. On attach, it takes an
 * UpdateCallback from HWLoginActivity. Tapping confirm passes the configured update URL to that
 * callback. The later button either finishes the activity or, when the update is forced, is
 * disabled. The host must be an HWLoginActivity, or the casts in onAttach and onResume throw.
 */
package com.torrora.android.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.common.ConfigReader;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.model.GameConfig;
import com.torrora.android.sdk.service.UserSession;

public class UpdateNormalFragment extends TitleBarFragment implements View.OnClickListener {

    public String tag = "QGUpdateNormalFragment";

    public static UpdateNormalFragment newInstance() {
        return new UpdateNormalFragment();
    }
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    public UpdateCallback callback;
    public TextView versionText;
    public Button laterButton;
    public Button confirmButton;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.update_normal, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindViews(View parent) {
        versionText = (TextView) parent.findViewById(R.id.update_version);
        laterButton = (Button) parent.findViewById(R.id.update_later);
        confirmButton = (Button) parent.findViewById(R.id.update_confirm);


        // Show game version
        GameConfig config = UserSession.InstanceHolder.instance.getConfig();
        TextView view = (TextView) parent.findViewById(R.id.game_version);

        // For example, with the label "Game version" and version "1.2.0", this builds "Game
        // version 1.2.0".
        String textString = parent.getResources().getString(R.string.game_version_label) +" "+ config.getGameInfo().getVersionName();

        SpannableStringBuilder builder = new SpannableStringBuilder(textString);
        ForegroundColorSpan gameVersionSpan
                = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.version_highlight));
        // The span runs from the first occurrence of the version to the end of the string. If the
        // label itself contains that text, the highlight starts early.
        builder.setSpan(gameVersionSpan, textString.indexOf(""+config.getGameInfo().getVersionName()),textString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder);

        view = (TextView) parent.findViewById(R.id.sdk_version);

        // Show sdk version name
        String sdkVersion = ConfigReader.getSdkVersion(getActivity());
        String sdkText = parent.getResources().getString(R.string.sdk_version_label) +" "+ sdkVersion;
        SpannableStringBuilder builderSDK = new SpannableStringBuilder(sdkText);
        ForegroundColorSpan sdkVersionSpan
                = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.version_highlight));
        // Same rule as the game line: highlighting starts at the first match of the SDK version
        // text.
        builderSDK.setSpan(sdkVersionSpan, sdkText.indexOf(""+sdkVersion),sdkText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builderSDK);


        // Disable the later button when the update is forced
        if (SdkConfig.getInstance().getInitData().getUpdateInfo().isForceUpdate()) {
            laterButton.setEnabled(false);
        }
        else {
            laterButton.setOnClickListener(new CancelOnClickListener(this));
        }
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        // Clearing the callback drops the reference to the activity once the fragment is detached.
        callback = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        // The cast assumes the host is HWLoginActivity. The fragment unregisters itself each time
        // it resumes.
        HWLoginActivity activity = (HWLoginActivity) getActivity();
        activity.unregisterFragment(this);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button uses this listener, yet the id check still filters out other
        // views.
        if (v.getId() == confirmButton.getId()) {
            // The URL comes from the SDK's init data at click time, not from a value stored when
            // the view was created.
            String url = SdkConfig.getInstance().getInitData().getUpdateInfo().getUpdateUrl();
            // Callback is set in onAttach(Activity); a click before attach or after onDetach() throws
            // NullPointerException.
            callback.onUrlSelected(url);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if any other activity hosts this fragment.
        HWLoginActivity mainActivity = (HWLoginActivity) activity;
        callback = mainActivity.getUpdateCallback();
    }

    // Supplied by HWLoginActivity; handles the download link the user selected.
    public interface UpdateCallback {
        void onUrlSelected(String url);
    }
}
