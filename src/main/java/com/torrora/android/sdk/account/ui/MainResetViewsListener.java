/*
 * Switches the LoginFragment back to its default options. The third and fourth option rows and the
 * register label are shown, and the seventh and eighth rows and the agreement label are hidden.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

import com.torrora.android.sdk.common.R;

public class MainResetViewsListener implements View.OnClickListener {

    public final LoginFragment main;

    public MainResetViewsListener(LoginFragment main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {

        LoginFragment.getFourthOptionLayout(main).setVisibility(View.VISIBLE);
        LoginFragment.getThirdOptionLayout(main).setVisibility(View.VISIBLE);
        LoginFragment.getRegisterLabel(main).setVisibility(View.VISIBLE);

        LoginFragment.getSeventhOptionLayout(main).setVisibility(View.GONE);
        LoginFragment.getAgreementLabel(main).setVisibility(View.GONE);
        LoginFragment.getEighthOptionLayout(main).setVisibility(View.GONE);

        // The logo and title may be null, so each is changed only when present. The title is then
        // shown with R.string.title.
        if (LoginFragment.getLogoImage(main) != null) {
            LoginFragment.getLogoImage(main).setVisibility(View.GONE);
        }
        if (LoginFragment.getTitleLabel(main) != null) {
            LoginFragment.getTitleLabel(main).setVisibility(View.VISIBLE);
            LoginFragment.getTitleLabel(main).setText(R.string.title);
        }
    }

}
