/*
 * Gathers device and environment details into one lazily created DeviceInfo, shared through static
 * fields. getInstance stores the given Context in appContext before the first construction, and
 * the constructor uses it for preferences and system services. The constructor loads a stored
 * device id, or derives one with generateDeviceId and persists it, then fills the model, OS,
 * locale, SIM, Wi-Fi, CPU, memory and display fields once. generateDeviceId also sets
 * shortDeviceId, serialNo, androidId and deviceIdentity as side effects. Getters and setters then
 * read or overwrite these cached fields without querying the device again.
 */
package sdk.device.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLibCore;
import com.torrora.android.sdk.SdkConfig;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class DeviceInfo {

    public static final String TAG = "qk.ad.sdk.di";

    /**
     * Replaced on every getInstance call; the constructor reads it, so it must be set before the
     * first instance is built.
     */
    public static Context appContext;

    /**
     * Built by the first getInstance call and returned unchanged afterwards, so later Context
     * arguments only update appContext.
     */
    public static DeviceInfo instance;

    /**
     * Kept in preferences under SdkConstants.deviceIdKey, so once written the same value is
     * returned on later launches.
     */
    public String deviceId = "";

    public String model = "";

    public String osName = "";

    public String osVersion = "";

    public int screenHeight;

    public int screenWidth;

    public String language = "";

    public String simCountry = "";

    public String wifiMac = "";

    public String androidId = "";

    public String cpuInfo = "";

    public String totalMemory = "";

    public String availableMemory = "";

    /**
     * Concatenation of Build fields; filled only by generateDeviceId, so it stays "" on launches
     * where the id came from preferences.
     */
    public String shortDeviceId = "";

    public String serialNo = "";

    /**
     * Returns "" when the id was loaded from preferences, because deviceIdentity is only set
     * inside generateDeviceId.
     */
    public String getDeviceIdentity() {
        return deviceIdentity;
    }

    public String deviceIdentity = "";

    public boolean simReady;

    public float density;

    public DeviceInfo() {
        // Reads the persisted id first; generation and its side effects happen only when nothing
        // non-empty is stored.
        SharedPreferences sp = appContext.getSharedPreferences(SdkConstants.prefsName, Context.MODE_PRIVATE);
        deviceId = sp.getString(SdkConstants.deviceIdKey, "");
        if (TextUtils.isEmpty(this.deviceId)) {
            deviceId = generateDeviceId(appContext);
            setDeviceId(deviceId);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString(SdkConstants.deviceIdKey, deviceId);
            // commit() writes synchronously, so the id is on disk before the rest of the
            // constructor runs.
            ed.commit();
        }

        model = Build.MODEL;
        osName = "Android";
        osVersion = String.valueOf(Build.VERSION.SDK_INT);
        language = Locale.getDefault().getLanguage();
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        simCountry = tm.getSimCountryIso();
        // Each reader below returns a fallback ("" or "0") on failure instead of throwing, so one
        // unavailable source does not stop the others.
        wifiMac = readWifiMac();
        cpuInfo = readCpuInfo();
        totalMemory = readTotalMemory(appContext);
        availableMemory = queryAvailableMemory(appContext);
        simReady = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        Display display = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Pixel size and density come from the default display at construction time and are not
        // refreshed on rotation.
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    /**
     * Returns available system memory in whole megabytes as a string, e.g. availMem 1,610,612,736
     * bytes / 1,048,576 = "1536"; any failure gives "0".
     */
    public static String queryAvailableMemory(Context context) {
        long avail = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            avail = mi.availMem / (1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(avail);
    }

    public static DeviceInfo getInstance(Context context){
        appContext = context;
        if (instance == null){
            instance = new DeviceInfo();
        }
        return instance;
    }

    // Reads the MemTotal line of /proc/meminfo and returns the value in MB.
    private String readTotalMemory(Context context) {
        long total = 0;
        String path = "/proc/meminfo";
        String content = null;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(path);
            // The 8-character buffer only limits chunk size; readLine still returns the whole
            // first line.
            br = new BufferedReader(fr, 8);
            String line;
            if ((line = br.readLine()) != null) {
                content = line;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // Example: "MemTotal:  3891456 kB" gives the text between ':' and the first 'k',
            // "3891456", then 3891456 / 1024 = 3800. If nothing was read, content is null and the
            // exception is caught, leaving "0".
            int begin = content.indexOf(':');
            int end = content.indexOf('k');
            content = content.substring(begin + 1, end).trim();
            total = Integer.parseInt(content) / 1024;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(total);
    }

    /**
     * Returns the MAC string reported by WifiManager, or "" when the service is missing, the value
     * is empty, or any call throws.
     */
    private String readWifiMac() {
        try {
            WifiManager wifi = (WifiManager) appContext
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (!TextUtils.isEmpty(info.getMacAddress())) {
                    return info.getMacAddress();
                }else{
                	return "";
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public void setAvailableMemory(String availableMemory) {
        this.availableMemory = availableMemory;
    }

    public void setSimCountry(String simCountry) {
        this.simCountry = simCountry;
    }

    // Builds an upper-case MD5 hex id from build properties, advertising id, android id and serial number.
    public String generateDeviceId(Context context) {
        // Without MD5, returns null before touching shortDeviceId or the other identity fields.
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        // A channel containing this marker selects a longer Build set that adds HOST, PRODUCT and
        // the length of MODEL, not the model text, so the two branches give different ids on the
        // same device.
        if (SdkConfig.channel.contains("7senses")) {
            shortDeviceId = "" + Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE
                    + Build.DISPLAY + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL.length()
                    + Build.PRODUCT;
        } else {
            shortDeviceId = "" + Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY
                    + Build.ID + Build.MANUFACTURER;
        }

        // fetchAdvertisingId returns "" whenever the advertising id cannot be read, which the hash
        // input below turns into "null".
        String gAdid = DeviceInfo.fetchAdvertisingId(context);
        String androidId = readAndroidId(context);
        try {
            // SystemProperties is reached by reflection with "unknown" as the default; any failure
            // leaves serialNo as it was.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getString = clazz.getMethod("get", String.class, String.class);
            serialNo = (String) getString.invoke(clazz, "ro.serialno", "unknown");
        } catch (Exception e) {
        }
        // Empty parts are replaced by the literal "null", so a missing value still adds a fixed
        // token and the id stays stable while it is missing.
        String src = shortDeviceId + (TextUtils.isEmpty(gAdid) ? "null" : gAdid)
                + (TextUtils.isEmpty(androidId) ? "null" : androidId)
                + (TextUtils.isEmpty(serialNo) ? "null" : serialNo);

        // Unlike src, this label uses the raw values without the "null" substitution.
        deviceIdentity = "m_szDevIDShort:" + shortDeviceId + "&&androidId:" + androidId + "&&adid"
                + gAdid + "&&serialnum" + serialNo;
        m.update(src.getBytes(), 0, src.length());
        byte[] digest = m.digest();
        String unique = "";

        String digestStr = new String();
        int i;
        // Each of the 16 digest bytes becomes two hex digits, e.g. 0x0A gives d=10, which is 15 or
        // less, so "0a"; byte -13 & 0xFF gives 243, "f3". The 32 characters are then upper-cased
        // with a fixed locale.
        for (i = 0; i < digest.length; i++) {
            int d = digest[i] & 0xFF;
            if (d <= 15)
                digestStr = digestStr + "0";
            digestStr = digestStr + Integer.toHexString(d);
        }

        unique = digestStr.toUpperCase(Locale.ENGLISH);

        return unique;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getModel() {
        return model;
    }

    public String getLanguage() {
        return language;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Fetches ro.serialno lazily when nothing is cached yet; returns "unknown" if the property is
     * unset and "" if reflection fails.
     */
    public String getSerialNo() {
        try {
            if (TextUtils.isEmpty(serialNo)) {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method getString = clazz.getMethod("get", String.class, String.class);
                serialNo = (String) getString.invoke(clazz, "ro.serialno", "unknown");
            }
            return serialNo;
        } catch (Exception e) {
        }
        return "";
    }

    public String getTotalMemory() {
        return totalMemory;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    /**
     * Encodes the SIM state as "1" when it was ready at construction, otherwise "0".
     */
    public String getSimReady() {
        if (simReady)
            return "1";
        return "0";
    }

    // Joins the words of the first /proc/cpuinfo line, skipping the first two tokens.
    public String readCpuInfo() {
        String cpuInfo = "";
        String[] arg = null;
        FileReader fr;
        BufferedReader bf;
        try {
            fr = new FileReader("/proc/cpuinfo");
            bf = new BufferedReader(fr, 8192);
            String firstLine = bf.readLine();
            // Example: "processor : 0" splits into ["processor", ":", "0"] and gives "0";
            // "Processor : AArch64 Processor rev 4" gives "AArch64 Processor rev 4".
            arg = firstLine.split("\\s+");
            for (int i = 2; i < arg.length; i++) {
                cpuInfo = cpuInfo + arg[i];
                if (i < arg.length - 1)
                    cpuInfo += " ";
            }
            bf.close();
        } catch (IOException e) {
            return cpuInfo;
        }
        return cpuInfo;
    }

    public void setSimReady(boolean simReady) {
        this.simReady = simReady;
    }

    public String getAvailableMemory() {
        return availableMemory;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    /**
     * Caches the first non-empty result in the androidId field; later calls return the cached
     * value without querying Settings.
     */
    public String readAndroidId(Context context) {
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            return androidId;
        } catch (Exception e) {
        }
        return "";
    }

    // Returns the advertising id; when it cannot be read, hands the android id to AppsFlyer and returns "".
    public static String fetchAdvertisingId(Context context) {
       try {
            // The Play services lookup may not run on the main thread; if it throws for that or
            // any other reason, control falls through to the android id path.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {

        }

        String androidId;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            AppsFlyerLibCore.instance.setAndroidIdData(androidId);
        } catch (Exception e) {
            // If the android id cannot be read or forwarded, AppsFlyer is told not to collect it.
            AppsFlyerLibCore.instance.setCollectAndroidID(false);
            androidId = "";
        }
        // The android id is only forwarded to AppsFlyer, never returned, so callers see ""
        // whenever the advertising id is unavailable.
        return "";
    }

    public void setModel(String model) {
        this.model = model;
    }

    public float getDensity() {
        return density;
    }

    public String getSimCountry() {
        return simCountry;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public String getShortDeviceId() {
        return shortDeviceId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
