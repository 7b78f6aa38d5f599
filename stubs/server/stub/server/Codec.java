/*
 * Part of the server stand-in: turns the parameters the app sends into plain fields, undoing the
 * encoding and signing that the app's request builders apply (server.RequestBuilder for the SDK,
 * ad.sdk.net.RequestSigner for the ad SDK).
 */
package stub.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Codec {

    /**
     * The keys the two builders hold: the SDK's (common.SegmentedText) and the ad SDK's
     * (sdk.device.util.SegmentedString). Each is the AES key and the signing secret.
     */
    static final String[] KEYS = {"REPLACE_WITH_KEY", "SIGN_SECRET_HERE"};

    /** The ad SDK's common fields (SdkNetwork.addCommonParams); a null one is signed as "null". */
    private static final String[] AD_COMMON = {"gameVersionCode", "gameVersion", "deviceId", "adId",
            "platform", "productCode", "time", "channelCode", "adSdkVersion", "androidId"};

    /** A request whose data does not decrypt under a known key or whose sign does not match. */
    static final class Rejected extends Exception {
        Rejected(String message) {
            super(message);
        }
    }

    private Codec() {
    }

    /**
     * A {data, sign} request becomes its plain fields once data decrypts; an SDK request whose sign
     * does not match is rejected, an ad SDK request gets the result as field "signOk".
     * Plain parameters (the web shell's) are returned as they are.
     */
    static Map<String, String> decode(Map<String, String> params) throws Rejected {
        if (!params.containsKey("data") || !params.containsKey("sign")) {
            return params;
        }
        for (String key : KEYS) {
            Map<String, String> fields = decrypt(params.get("data"), key);
            if (fields != null) {
                boolean signOk = sign(fields, key).equals(params.get("sign"));
                if (key.equals(KEYS[1]) && !signOk) {
                    // The JSON data drops null values, the sign keeps them as "null".
                    Map<String, String> withNulls = new LinkedHashMap<>(fields);
                    for (String name : AD_COMMON) {
                        withNulls.putIfAbsent(name, "null");
                    }
                    signOk = sign(withNulls, key).equals(params.get("sign"));
                }
                if (key.equals(KEYS[0]) && !signOk) {
                    throw new Rejected("sign does not match");
                }
                if (key.equals(KEYS[1])) {
                    // The ad SDK signs its values as Java prints them (1.0, null), which its JSON
                    // data does not always keep, so its endpoints get the check as a field.
                    fields.put("signOk", String.valueOf(signOk));
                }
                return fields;
            }
        }
        throw new Rejected("data does not decrypt");
    }

    /** The JSON fields of the data, all as text, or null when it does not decrypt under key. */
    private static Map<String, String> decrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(data));
            JSONObject json = new JSONObject(new String(plain, StandardCharsets.UTF_8));
            Map<String, String> fields = new LinkedHashMap<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String name = it.next();
                fields.put(name, String.valueOf(json.get(name)));
            }
            return fields;
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 hex of the "key=value&" pairs sorted by key, followed by the secret. */
    static String sign(Map<String, String> fields, String secret) throws Rejected {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new Rejected(e.toString());
        }
    }
}
