/*
 * Turns a request's parameter map into the two fields the server receives. The parameters are
 * written into a JSON object, and its text is AES-encrypted with a key built by SegmentedString. A
 * signature over the same map is made by SdkUtils.buildSignature. The result map holds only "data"
 * and "sign".
 */
package ad.sdk.net;

import sdk.device.util.SdkUtils;
import sdk.device.util.SegmentedString;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestSigner {
    public static final String tag = "qk.ad.sdk.hru";

    public static Map<String, String> signParams(HashMap<String, Object> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null map is replaced with an empty one, so a request with no parameters is still
            // encrypted and signed as "{}".
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            if (params.size() != 0) {
                for (String s : params.keySet()) {
                    Object value = params.get(s);
                    jsonObject.put(s, value);
                }
            }
            SegmentedString keys = new SegmentedString();
            // The key is assembled fresh for each call and is not stored in a field.
            String encryptedData = SdkUtils.aesEncrypt(jsonObject.toString(), keys.assemble());
            String encryptedSign = SdkUtils.buildSignature(params);
            Map<String, String> realParams = new HashMap<String, String>();
            realParams.put("data", encryptedData);
            realParams.put("sign", encryptedSign);
            return realParams;
        } catch (Exception ex) {
            // Any failure in building, encrypting or signing gives null instead of a partial map,
            // so the caller receives no data and no sign.
            return null;
        }
    }
}
