/*
 * Mutable holder for a few settings with defaults: disabled, mode 1, not verified, and empty
 * strings for token, productId and extra. Its string getters return null only if a setter stores
 * null. verified can be set but has no getter, so it is read through the public field.
 */
package com.torrora.android.sdk.parcel;

public class ConfigHolder {

    public boolean enabled;
    public int mode;
    public String token;
    public boolean verified;
    public String productId;
    public String extra;

    public ConfigHolder() {
        super();
        enabled = false;
        mode = 1;
        token = "";
        verified = false;
        productId = "";
        extra = "";
    }

    public boolean getEnabled() {
        return enabled;
    }

    public int getMode() {
        return mode;
    }

    public String getToken() {
        return token;
    }

    public String getProductId() {
        return productId;
    }

    public String getExtra() {
        return extra;
    }

    public void setEnabled(boolean v) {
        enabled = v;
    }

    public void setVerified(boolean v) {
        verified = v;
    }

    public void setExtra(String v) {
        extra = v;
    }

    public void setMode(int v) {
        mode = v;
    }

    public void setProductId(String v) {
        productId = v;
    }

    public void setToken(String v) {
        token = v;
    }

}
