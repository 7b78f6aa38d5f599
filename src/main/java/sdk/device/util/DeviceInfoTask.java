/*
 * Gathers device and OS details from DeviceInfo and sends them as the init request. It runs on the
 * thread pool, started from SdkNetwork.initSdk. It also sets SdkNetwork.appContext, so that
 * addCommonParams and the later tasks have a context even when init has not set one. A null
 * context makes it return without sending anything.
 */
package sdk.device.util;

import android.content.Context;

import java.util.HashMap;

public class DeviceInfoTask implements Runnable {
    public final Context context;

    public DeviceInfoTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (this.context == null)
            return;

        // This is set before addCommonParams runs below, because addCommonParams returns null
        // without a context.
        SdkNetwork.appContext = this.context;

        DeviceInfo deviceInfo = DeviceInfo.getInstance(this.context);

        HashMap<String, Object> initParams = new HashMap<String, Object>();
        {
            // Several keys, such as isjailbroken, pushToken, imsi, latitude, longitude and
            // netType, are always sent with the fixed values written here, not with values read
            // from the device.
            initParams.put("deviceName", deviceInfo.getModel());
            initParams.put("ismobiledevice", deviceInfo.getSimReady());
            initParams.put("isjailbroken", "0");
            initParams.put("pushToken", "");
            initParams.put("flashversion", "");
            initParams.put("countryCode", deviceInfo.getSimCountry());
            initParams.put("osVersion", deviceInfo.getOsVersion());
            initParams.put("javasupport", "1");
            initParams.put("osName", deviceInfo.getOsName());
            initParams.put("wifimac", deviceInfo.getWifiMac());
            initParams.put("defaultbrowser", "");
            initParams.put("osLanguage", deviceInfo.getLanguage());
            // The density is turned into a string here. The other DeviceInfo values are stored as
            // their getters return them.
            initParams.put("dpi", String.valueOf(deviceInfo.getDensity()));
            initParams.put("imsi", "");
            initParams.put("screenHeight", deviceInfo.getScreenHeight());
            initParams.put("screenWidth", deviceInfo.getScreenWidth());
            initParams.put("latitude", "0");
            initParams.put("longitude", "0");
            initParams.put("netType", "");
            initParams.put("packageName", this.context.getPackageName());
        }

        HashMap<String, Object> realParams = SdkNetwork.addCommonParams(initParams);
        SdkNetwork.doRequest(this.context, SdkConstants.initType, realParams);
    }
}
