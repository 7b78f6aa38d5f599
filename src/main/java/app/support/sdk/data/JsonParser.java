package app.support.sdk.data;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a page message: the JSON arrives percent-encoded in the location-scheme URL. */
public class JsonParser {

    public static JSONObject parse(String message) throws JSONException {
        // %xx sequences are decoded before parsing. Malformed JSON throws JSONException.
        return new JSONObject(Uri.decode(message));
    }
}
