/*
 * Wraps the Helpshift support library: install reads the API key, domain and app id from
 * configuration and initialises the library, and the show methods open conversation or FAQ
 * screens. Every screen is given the static metadata that setMetadata or setMetadataWithDelegate
 * builds; both also register a callback that returns that same static object. Until one of them
 * runs, metadata is null and the screens are built with null custom metadata.
 */
package com.torrora.android.sdk.helpshift;

import android.app.Activity;

import com.helpshift.All;
import com.helpshift.Core;
import com.helpshift.InstallConfig;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.ApiConfig;
import com.helpshift.support.Metadata;
import com.helpshift.support.Support;
import com.torrora.android.sdk.common.ConfigReader;
import com.torrora.android.sdk.common.R;

import java.util.HashMap;

public class HelpshiftManager {
    public static String tag = "helpshift";
    public static InstallConfig installConfig;
    public static HelpshiftManager instance;
    public static Metadata metadata;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static HelpshiftManager getInstance() {
        if(instance == null){
            instance = new HelpshiftManager();
        }
        return instance;
    }

    public static String getTag() {
        return tag;
    }

    public static Metadata getMetadata() {
        return metadata;
    }

    /**
     * Unlike the FAQ methods, this also turns on the conversation info screen.
     */
    public void showConversation(Activity activity){
        ApiConfig cfg = new ApiConfig.Builder()
                .setShowConversationInfoScreen(true)
                .setCustomMetadata(metadata)
                .build();
        Support.showConversation(activity, cfg);
    }

    public void showSingleFAQ(Activity activity, String faqId){
        Support.showSingleFAQ(activity, faqId, new ApiConfig.Builder()
                .setCustomMetadata(metadata)
                .build());
    }

    public int getNotificationCount(){
        return Support.getNotificationCount();
    }

    public void setDelegate(Support.Delegate delegate){
        Support.setDelegate(delegate);
    }

    public void showFAQSection(Activity activity, String faqSection){
        Support.showFAQSection(activity, faqSection, new ApiConfig.Builder()
                .setCustomMetadata(metadata)
                .build());
    }

    public void showFAQs(Activity activity){
        ApiConfig cfg = new ApiConfig.Builder()
                .setCustomMetadata(metadata)
                .build();
        Support.showFAQs(activity, cfg);
    }

    /**
     * Replaces the shared metadata and registers a MapMetadataCallback; the Metadata constructor
     * receives the values first, then the keys.
     */
    public void setMetadata(String[] keys, HashMap<String, Object> values){
        metadata = new Metadata(values, keys);
        Support.setMetadataCallback(new MapMetadataCallback(this, keys, values));
    }

    /**
     * Builds the same metadata as setMetadata, but also sets the delegate and registers an
     * ArrayMetadataCallback.
     */
    public void setMetadataWithDelegate(String[] keys, HashMap<String, Object> values, Support.Delegate delegate){
        metadata = new Metadata(values, keys);
        Support.setDelegate(delegate);
        Support.setMetadataCallback(new ArrayMetadataCallback(this, keys, values));
    }

    /**
     * Returns without installing when API_KEY reads as ConfigReader.UNKNOWN; the domain and app id
     * are passed on without that check.
     */
    public void install(Activity activity){
        String apiKey = ConfigReader.getValue(activity, "API_KEY");
        String domain = ConfigReader.getValue(activity, "DOMAIN");
        String appId = ConfigReader.getValue(activity, "APP_ID");
        if(apiKey.equals(ConfigReader.UNKNOWN)){
            return;
        }

        try {
            //Create the config object with your app specific settings.
            installConfig = new InstallConfig.Builder().setEnableInAppNotification(true)
                    .setNotificationIcon(R.drawable.notification_icon)
                    .build();

            // The library core is initialised with All.getInstance before install is called with
            // the application and configuration.
            Core.init(All.getInstance());
            Core.install(activity.getApplication(), apiKey, domain, appId, installConfig);
        } catch (InstallException e) {
            // Helpshift stays unavailable when installation fails
        }
    }
}
