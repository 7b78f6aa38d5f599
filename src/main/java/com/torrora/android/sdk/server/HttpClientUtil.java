package com.torrora.android.sdk.server;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.sdk.util.HttpFetcher;

/**
 * JSON requests to the SDK and ad servers over the app's plain HTTP fetcher: the parameters go as
 * a form body, the reply is parsed as a JSON object; null means the request failed.
 */
public class HttpClientUtil {

    public static JSONObject post(String url, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // The & goes only between pairs, with none leading or trailing. For example
                    // {a=1, b=x y} gives "a=1&b=x+y" in the map's iteration order.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // A null value is sent as an empty value, "k=", not left out.
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            return null;
        }
        return parse(HttpFetcher.fetch(url, body.toString()));
    }

    /** The form post for the alternate hosts ApiClient names; they take the same form. */
    public static JSONObject postAlternate(String url, Map<String, String> params) {
        return post(url, params);
    }

    public static JSONObject get(String url) {
        try {
            return parse(HttpFetcher.fetch(url));
        } catch (IOException e) {
            return null;
        }
    }

    private static JSONObject parse(String text) {
        try {
            // Null text, or text that is not a JSON object (a JSON array, for example), gives
            // null.
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
