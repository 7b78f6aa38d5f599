/*
 * Runs on the UI thread after the agreement arrives. It binds the fragment's views, which loads
 * the content, and then shows the title. Binding must come first because bindViews is what looks
 * up titleView.
 */
package com.torrora.android.sdk.fragment;

public class TitleUpdater implements Runnable {
    public final AgreementMessageHandler handler;

    public TitleUpdater(AgreementMessageHandler handler) {
        this.handler = handler;
    }

    public void run() {
        handler.fragment.bindViews(AgreementFragment.getRootView(handler.fragment));
        handler.fragment.titleView.setText(AgreementFragment.getTitle(handler.fragment));
    }
}
