/*
 * Static helpers used by the SDK: version constants and package version lookups, MD5 hex hashing,
 * request signing, AES encryption with Base64 output, manifest metadata lookup, and dispatch of
 * the advertising id task to the shared thread pool. buildSignature depends on md5 and on
 * SegmentedString for its secret suffix.
 */
package sdk.device.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import ad.sdk.callback.ResultCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkUtils {

    public static final String TAG = "qk.ad.sdk.su";

    public static final String VERSION_NAME = "V1.2.0";

    public static final int VERSION_CODE = 120;

    // MD5 of the parameters sorted by key as "key=value&" pairs, followed by the signing secret.
    public static String buildSignature(
            HashMap<String, Object> params) {

        // Null or empty maps give null instead of a signature.
        if (params == null || params.size() == 0) {
            return null;
        }

        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.putAll(params);

        StringBuffer sb = new StringBuffer();
        // Example: {b=2, a=1} becomes "a=1&b=2&" followed by the secret. TreeMap orders keys by
        // natural String order, and append(Object) writes a null value as "null".
        for (String key : treeMap.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(treeMap.get(key));
            sb.append("&");
        }
        SegmentedString secret = new SegmentedString();
        sb.append(secret.assemble());
        return md5(sb.toString());
    }

    public static String getVersionCodeText(Context context) {
        PackageManager manager = context.getPackageManager();
        String ver = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            ver = "" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String ver = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            ver = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * Returns 32 lowercase hex characters of the MD5 of the UTF-8 bytes, e.g. byte -1 becomes 255,
     * "ff", and byte 5 becomes "05".
     */
    public static String md5(String sourceStr) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(sourceStr.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] b = md.digest();
        int i;

        StringBuffer buf = new StringBuffer();
        for (int offset = 0; offset < b.length; offset++) {
            i = b[offset];
            if (i < 0)
                i += 256;
            if (Integer.toHexString(i).length() == 1) {
                buf.append("0");
                buf.append(Integer.toHexString(i));
            } else {
                buf.append(Integer.toHexString(i));
            }
        }
        return buf.toString();
    }

    /**
     * The key is the raw bytes of keySeedStr, which AES accepts only at 16, 24 or 32 bytes. ECB
     * with PKCS5 padding gives the same output for the same input, and Base64.DEFAULT adds line
     * breaks, including a trailing newline.
     */
    @SuppressLint("TrulyRandom")
    public static String aesEncrypt(String data,
            String keySeedStr) {
        byte[] encryptedData = null;
        SecretKeySpec skeySpec;
        try {
            skeySpec = new SecretKeySpec(keySeedStr.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encryptedData = cipher.doFinal(data.getBytes());

        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return Base64.encodeToString(encryptedData, Base64.DEFAULT);
    }

    /**
     * Returns -1 when the package info is null and 0 when the package name is not found.
     */
    public static int getVersionCode(Context context) {
        int code = 0;
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            if (info == null) {
                return -1;
            } else {
                code = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;
    }

    /**
     * The callback runs on a pool thread, not on the caller's thread.
     */
    public static void runInBackground(Context context, ResultCallback callback) {
        ThreadPoolManager.getInstance().execute(new InfoFetchTask(context, callback));
    }

    public static void logError(Throwable throwable){
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        sw.toString();
    };

    public static int getSdkVersionCode(){
        return VERSION_CODE;
    }

    /**
     * Returns "" when the package or its metadata bundle is missing; Bundle.getString gives null
     * when the key is absent.
     */
    public static String getMetaData(Activity activity, String metaName){
    	String metaData;
		try {
			Bundle metaBundle = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			metaData = metaBundle == null ? "" : metaBundle.getString(metaName);
		} catch (PackageManager.NameNotFoundException e) {
		    metaData = "";
			e.printStackTrace();
		}
        
        return metaData;
    }
}
