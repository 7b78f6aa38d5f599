/*
 * Gathers identifiers and settings for the current install into a plain data holder. collect takes
 * the SDK and game versions from ConfigReader and three device identifiers from
 * sdk.device.util.DeviceInfo. It takes the product and channel codes from SdkConfig and records
 * the current time. It then takes the auth token from the active UserSession, or generates one
 * from the time when that token is absent or empty.
 */
package com.torrora.android.sdk.common;

import android.content.Context;
import android.text.TextUtils;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.service.UserSession;

public class DeviceInfo {
    public String channelCode;
    public String deviceId;
    public String devIdShort;
    public int gameVersion;
    public int platform;
    public String productCode;
    public int sdkVersion;
    public String serialNum;
    public String token;
    /**
     * Milliseconds since the epoch at collection time, which is also the input for a generated
     * token.
     */
    public long time;

    public int getSdkVersion() {
        return this.sdkVersion;
    }

    public int getGameVersion() {
        return this.gameVersion;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getPlatform() {
        return this.platform;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public String getToken() {
        return this.token;
    }

    public long getTime() {
        return this.time;
    }

    public String getSerialNum() {
        return this.serialNum;
    }

    public String getDevIdShort() {
        return this.devIdShort;
    }

    @Override
    public String toString() {
        // deviceId, productCode, channelCode and token are single-quoted but serialNum and
        // devIDShort are not, so a null deviceId prints as 'null' while a null serialNum prints as
        // null.
        return "QGDeviceInfo{sdkVersion=" + this.sdkVersion + ", gameVersion=" + this.gameVersion + ", deviceId='" + this.deviceId + '\'' + ", serialNum=" + this.serialNum + ", devIDShort=" + this.devIdShort + ", platform=" + this.platform + ", productCode='" + this.productCode + '\'' + ", channelCode='" + this.channelCode + '\'' + ", token='" + this.token + '\'' + ", time=" + this.time + '}';
    }

    public static DeviceInfo collect(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        ConfigReader.getInstance();
        deviceInfo.sdkVersion = ConfigReader.SDK_VERSION_CODE;
        deviceInfo.gameVersion = ConfigReader.getGameVersion(context);
        deviceInfo.serialNum = sdk.device.util.DeviceInfo.getInstance(context).getSerialNo();
        deviceInfo.devIdShort = sdk.device.util.DeviceInfo.getInstance(context).getShortDeviceId();
        deviceInfo.deviceId = sdk.device.util.DeviceInfo.getInstance(context).getDeviceId();
        deviceInfo.platform = 1;
        deviceInfo.productCode = SdkConfig.getInstance().getProductCode();
        deviceInfo.channelCode = SdkConfig.getInstance().getChannelCode();
        deviceInfo.time = System.currentTimeMillis();
        // getSession is read twice. A null session skips this block and leaves token null for the
        // emptiness check below.
        if (UserSession.InstanceHolder.instance.getSession() != null) {
            deviceInfo.token = UserSession.InstanceHolder.instance.getSession().getAuthToken();
        }
        // Without a session token, one is derived from the current time
        if (TextUtils.isEmpty(deviceInfo.token)) {
            // The time is first turned into its decimal string, so a time of 1234 becomes "1234".
            deviceInfo.token = ConfigReader.generateToken("" + deviceInfo.time);
        }
        new StringBuilder("deviceInfo=").append(deviceInfo.toString()).toString();
        String serialNumMessage = "serialNum=" + deviceInfo.serialNum;
        String devIdShortMessage = "devIDShort=" + deviceInfo.devIdShort;
        return deviceInfo;
    }
}
