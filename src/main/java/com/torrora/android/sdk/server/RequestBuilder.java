package com.torrora.android.sdk.server;

import android.content.Context;

import com.torrora.android.sdk.common.DeviceInfo;
import com.torrora.android.sdk.common.SegmentedText;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import sdk.device.util.SdkUtils;

/**
 * Builds the form of every SDK server request: the request's own parameters plus the device and
 * session fields of common.DeviceInfo, all as text, sent as {data, sign} like the ad SDK's
 * RequestSigner does: data = Base64 of AES/ECB/PKCS5Padding over the JSON of the fields, sign =
 * MD5 of the "key=value&" pairs sorted by key followed by the key. The key is
 * common.SegmentedText's.
 */
public class RequestBuilder {

    /** params may be null; null values are left out. */
    public static Map<String, String> build(Context context, HashMap<String, Object> params) {
        DeviceInfo deviceInfo = DeviceInfo.collect(context);
        HashMap<String, Object> all = new HashMap<>();
        all.put("sdkVersion", deviceInfo.getSdkVersion());
        all.put("gameVersion", deviceInfo.getGameVersion());
        all.put("serialNum", deviceInfo.getSerialNum());
        all.put("devIdShort", deviceInfo.getDevIdShort());
        all.put("deviceId", deviceInfo.getDeviceId());
        all.put("platform", deviceInfo.getPlatform());
        all.put("productCode", deviceInfo.getProductCode());
        all.put("channelCode", deviceInfo.getChannelCode());
        all.put("time", deviceInfo.getTime());
        all.put("token", deviceInfo.getToken());
        if (params != null) {
            // Added after the device fields, so a request parameter with the same name, such as
            // "token", replaces the device value.
            all.putAll(params);
        }
        // The sorted map fixes the key order of the sign text. With fields {b=2, a=1} and key K,
        // the text is "a=1&b=2&K".
        TreeMap<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            // Null values are left out of both data and sign, so they are never sent as the text
            // "null".
            if (entry.getValue() != null) {
                // Every value becomes text, so an int 5 is both signed and sent as "5".
                fields.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        // The same key encrypts data and ends the sign text, so both must change together.
        String key = new SegmentedText().join();
        StringBuilder signText = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            signText.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        signText.append(key);

        Map<String, String> request = new HashMap<>();
        request.put("data", SdkUtils.aesEncrypt(new JSONObject(fields).toString(), key));
        request.put("sign", SdkUtils.md5(signText.toString()));
        return request;
    }

    /** The same form as build. */
    public static Map<String, String> buildParams(Context context, HashMap<String, Object> params) {
        return build(context, params);
    }
}
