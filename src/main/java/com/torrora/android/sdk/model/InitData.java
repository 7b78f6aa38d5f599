/*
 * Parses the data object of the SDK init reply into update info, optional wallet settings, a
 * parcelable GameConfig and a product record, and as a side effect overwrites GameConfig's static
 * switches. parse is the only code that fills an instance; the getters just return what it stored.
 * A missing section leaves its field null, except updateInfo, which starts as an empty object.
 */
package com.torrora.android.sdk.model;

import com.torrora.android.sdk.bean.BeanItem;
import com.torrora.android.sdk.parcel.ConfigHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The "data" of the SDK init reply (/v1/system/init): update info, the wallet settings, the game
 * config (login providers and menu switches) and the product record.
 */
public class InitData {

    /** Whether a newer game version exists, whether it must be installed, and where. */
    public static class UpdateInfo {
        /**
         * These stay false and null when the reply has no updateInfo.
         */
        private boolean forceUpdate;
        private String updateUrl;

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }
    }

    private UpdateInfo updateInfo = new UpdateInfo();
    private ConfigHolder configHolder;
    private GameConfig gameConfig;
    private ProductRecord productRecord;

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /** The wallet app's settings, or null when the product pays in-app only. */
    public ConfigHolder getConfigHolder() {
        return configHolder;
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    public ProductRecord getProductRecord() {
        return productRecord;
    }

    /**
     * Reads the init reply's data and sets GameConfig's static switches from it. Keys:
     * updateInfo {forceUpdate, updateUrl}; wallet {enabled, packageName, minVersion, sha1,
     * downloadUrl} (optional); gameInfo {versionCode, versionName}; items [{id, name, value}];
     * switches {each GameConfig switch by its field name}; product {id, name, key, value,
     * description, extra, status}.
     */
    public static InitData parse(JSONObject data) {
        InitData initData = new InitData();
        JSONObject update = data.optJSONObject("updateInfo");
        if (update != null) {
            // A missing key inside updateInfo gives false or an empty url through optBoolean and
            // optString.
            initData.updateInfo.forceUpdate = update.optBoolean("forceUpdate");
            initData.updateInfo.updateUrl = update.optString("updateUrl");
        }

        JSONObject wallet = data.optJSONObject("wallet");
        if (wallet != null) {
            // The wallet keys map onto ConfigHolder as they stand: packageName to token,
            // minVersion to mode, sha1 to productId, downloadUrl to extra.
            ConfigHolder holder = new ConfigHolder();
            holder.setEnabled(wallet.optBoolean("enabled"));
            holder.setToken(wallet.optString("packageName"));
            // minVersion defaults to 1 when absent; the other missing keys give false or an empty
            // string.
            holder.setMode(wallet.optInt("minVersion", 1));
            holder.setProductId(wallet.optString("sha1"));
            holder.setExtra(wallet.optString("downloadUrl"));
            initData.configHolder = holder;
        }

        GameConfig config = new GameConfig();
        GameConfig.setKey(config, data.optString("key"));
        JSONObject gameInfo = data.optJSONObject("gameInfo");
        if (gameInfo != null) {
            // Without gameInfo the config's record stays null and is parcelled as a null.
            ConfigRecord record = new ConfigRecord();
            ConfigRecord.setNumber(record, gameInfo.optInt("versionCode"));
            ConfigRecord.setText(record, gameInfo.optString("versionName"));
            GameConfig.setConfigRecord(config, record);
        }
        ArrayList<BeanItem> items = new ArrayList<>();
        JSONArray itemArray = data.optJSONArray("items");
        // A missing items array gives an empty list, not null.
        for (int i = 0; itemArray != null && i < itemArray.length(); i++) {
            JSONObject itemJson = itemArray.optJSONObject(i);
            BeanItem item = new BeanItem();
            BeanItem.setId(item, itemJson.optInt("id"));
            BeanItem.setName(item, itemJson.optString("name"));
            BeanItem.setValue(item, itemJson.optString("value"));
            items.add(item);
        }
        GameConfig.setItems(config, items);
        initData.gameConfig = config;
        // Runs on every parse, so a later init reply replaces every switch set by an earlier one.
        applySwitches(data.optJSONObject("switches"));

        JSONObject product = data.optJSONObject("product");
        // Without a product section, getProductRecord returns null.
        if (product != null) {
            ProductRecord productRecord = new ProductRecord();
            productRecord.setId(product.optInt("id"));
            productRecord.setName(product.optString("name"));
            productRecord.setKey(product.optString("key"));
            productRecord.setValue(product.optString("value"));
            productRecord.setDescription(product.optString("description"));
            productRecord.setExtra(product.optString("extra"));
            productRecord.setStatus(product.optInt("status"));
            initData.productRecord = productRecord;
        }
        return initData;
    }

    private static void applySwitches(JSONObject s) {
        // A missing switches object is treated as empty, so every switch becomes false, loginMode
        // becomes 0 and officialRechargeUrl an empty string, rather than keeping the earlier
        // values.
        if (s == null) {
            s = new JSONObject();
        }
        GameConfig.guestUpgradeEnabled = s.optBoolean("guestUpgradeEnabled");
        GameConfig.activityLoginPromptEnabled = s.optBoolean("activityLoginPromptEnabled");
        GameConfig.bindPromptEnabled = s.optBoolean("bindPromptEnabled");
        GameConfig.accountBindEnabled = s.optBoolean("accountBindEnabled");
        GameConfig.twitterEnabled = s.optBoolean("twitterEnabled");
        GameConfig.shareEnabled = s.optBoolean("shareEnabled");
        GameConfig.logoutEnabled = s.optBoolean("logoutEnabled");
        GameConfig.realNameEnabled = s.optBoolean("realNameEnabled");
        GameConfig.phoneEnabled = s.optBoolean("phoneEnabled");
        GameConfig.emailEnabled = s.optBoolean("emailEnabled");
        GameConfig.gameEnabled = s.optBoolean("gameEnabled");
        GameConfig.hasGuestLogin = s.optBoolean("hasGuestLogin");
        GameConfig.hasFacebookLogin = s.optBoolean("hasFacebookLogin");
        GameConfig.hasGoogleLogin = s.optBoolean("hasGoogleLogin");
        GameConfig.hasTwitterLogin = s.optBoolean("hasTwitterLogin");
        GameConfig.hasAppleLogin = s.optBoolean("hasAppleLogin");
        GameConfig.hasPhoneLogin = s.optBoolean("hasPhoneLogin");
        GameConfig.hasLineLogin = s.optBoolean("hasLineLogin");
        GameConfig.hasSwitchAccount = s.optBoolean("hasSwitchAccount");
        GameConfig.isCompactLayout = s.optBoolean("isCompactLayout");
        // Example: {"loginMode":2} gives 2, and the string "2" gives 2 as well, since optInt
        // coerces numeric strings.
        GameConfig.loginMode = s.optInt("loginMode");
        GameConfig.officialRechargeUrl = s.optString("officialRechargeUrl");
    }
}
