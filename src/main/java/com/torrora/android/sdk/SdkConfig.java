package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;

import com.torrora.android.sdk.common.ConfigReader;
import com.torrora.android.sdk.model.InitData;

/**
 * The SDK's run-time settings: the host activity and context, the product and channel codes, the
 * layout switches, the cached agreement text, the game's payment callback and the init data.
 */
public class SdkConfig {
    // layout switches
    public static boolean isTablet;
    public static boolean isLandscape;
    public static boolean showAllOptions;
    public static boolean useAlternateLayout;
    public static boolean useIconLayout;
    /** Mirror the local preferences into the path shared by the maker's games. */
    public static boolean useSharedPath;
    // payment switches
    public static boolean showToasts;
    public static boolean disablePayReport;
    public static boolean walletResultReturned;
    /** The user agreement text once fetched; null until then. */
    public static String agreement;
    /** The channel code; never null. */
    public static String channel = "";

    private Activity activity;
    private Context context;
    private String productCode;
    private QuickGameManager.QGPaymentCallback paymentCallback;
    private InitData initData;

    /**
     * Created eagerly, so getInstance always returns this same object and never null.
     */
    private static final SdkConfig instance = new SdkConfig();

    public static SdkConfig getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The host activity; it is also the context. */
    public void setActivity(Activity activity) {
        this.activity = activity;
        // The activity is also stored as the context, so setting an activity re-applies the server
        // settings as well.
        setContext(activity);
    }

    public Context getContext() {
        return context;
    }

    /** Stores the context and points the server addresses at the app's settings. */
    public void setContext(Context context) {
        this.context = context;
        // Runs on every call, so each new context re-reads the server settings from that context.
        ConfigReader.applyServerSettings(context);
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getChannelCode() {
        // Reads the static channel field, so every caller sees the same value, "" until it is
        // assigned.
        return channel;
    }

    public QuickGameManager.QGPaymentCallback getPaymentCallback() {
        return paymentCallback;
    }

    public void setPaymentCallback(QuickGameManager.QGPaymentCallback paymentCallback) {
        this.paymentCallback = paymentCallback;
    }

    public InitData getInitData() {
        return initData;
    }

    public void setInitData(InitData initData) {
        this.initData = initData;
    }
}
