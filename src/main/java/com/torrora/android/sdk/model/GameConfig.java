package com.torrora.android.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.bean.BeanItem;
import com.torrora.android.sdk.k.GameOrderRecordCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game's configuration from the SDK init reply. The static flags switch the login providers
 * and account-menu entries on or off (filled when init succeeds); the instance is the parcelled
 * part held as UserSession.config, written in the order GameOrderRecordCreator reads.
 */
public class GameConfig implements Parcelable {
    public static final Parcelable.Creator<GameConfig> CREATOR = new GameOrderRecordCreator();

    // account menu (AccountDialogFragment)
    public static boolean guestUpgradeEnabled;
    public static boolean activityLoginPromptEnabled;
    public static boolean bindPromptEnabled;
    public static boolean accountBindEnabled;
    public static boolean twitterEnabled;
    public static boolean shareEnabled;
    public static boolean logoutEnabled;
    // main menu (MainMenuFragment)
    public static boolean realNameEnabled;
    public static boolean phoneEnabled;
    public static boolean emailEnabled;
    public static boolean gameEnabled;
    // login providers (LoginFragment)
    public static boolean hasGuestLogin;
    public static boolean hasFacebookLogin;
    public static boolean hasGoogleLogin;
    public static boolean hasTwitterLogin;
    public static boolean hasAppleLogin;
    public static boolean hasPhoneLogin;
    public static boolean hasLineLogin;
    public static boolean hasSwitchAccount;
    public static boolean isCompactLayout;
    /** 1 = Google or Facebook, 2 = Google and Facebook. */
    public static int loginMode;
    /**
     * After InitData.parse this is "" rather than null when the switches omit it, because
     * optString returns "" for a missing key.
     */
    public static String officialRechargeUrl;
    public static List<Map<String, Object>> itemList = new ArrayList<>();

    private String key;
    private ConfigRecord configRecord;
    private FlagRecord flagRecord;
    /**
     * Starts empty, so writeToParcel works even if setItems is never called.
     */
    private List<BeanItem> items = new ArrayList<>();

    public GameConfig() {
    }

    public static void setKey(GameConfig config, String key) {
        config.key = key;
    }

    public static void setConfigRecord(GameConfig config, ConfigRecord record) {
        config.configRecord = record;
    }

    public static void setFlagRecord(GameConfig config, FlagRecord record) {
        config.flagRecord = record;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here. A null list would
     * make writeToParcel fail at toArray.
     */
    public static void setItems(GameConfig config, ArrayList<BeanItem> items) {
        config.items = items;
    }

    public static List<BeanItem> getItems(GameConfig config) {
        return config.items;
    }

    /** The game's version record. */
    public ConfigRecord getGameInfo() {
        return configRecord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as key, configRecord, flagRecord, items, the order GameOrderRecordCreator reads.
        // Either record may be null, for example InitData.parse never sets flagRecord, and
        // writeParcelable records the null so the reader gets null back.
        dest.writeString(key);
        dest.writeParcelable(configRecord, flags);
        dest.writeParcelable(flagRecord, flags);
        dest.writeParcelableArray(items.toArray(new BeanItem[0]), flags);
    }
}
