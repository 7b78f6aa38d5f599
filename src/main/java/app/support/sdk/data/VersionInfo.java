package app.support.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The version server's reply: {"type": "0" splash + SDK | "1" page at once, "resource_mode": "1"
 * cached | "0" bundled local files, "video_url": splash video ("" = bundled asset), "base_url":
 * the game page}. The language is the one the request asked for.
 */
public class VersionInfo {

    private String type;
    private String resourceMode;
    private String videoUrl;
    private String baseUrl;
    private String language;

    /** A reply that is not such JSON throws IOException, like a failed fetch. */
    public static VersionInfo fetch(String body, String language) throws IOException {
        try {
            JSONObject json = new JSONObject(body);
            VersionInfo info = new VersionInfo();
            // type and base_url are required. When either is missing, the JSONException becomes an
            // IOException.
            info.type = json.getString("type");
            // optString gives "" for an absent resource_mode or video_url.
            info.resourceMode = json.optString("resource_mode");
            info.videoUrl = json.optString("video_url");
            info.baseUrl = json.getString("base_url");
            // Not taken from the reply; the caller passes the language it asked for.
            info.language = language;
            return info;
        } catch (JSONException e) {
            // Keeps the body in the message and the JSONException as the cause.
            throw new IOException("bad version reply: " + body, e);
        }
    }

    public String getType() {
        return type;
    }

    public String getResourceMode() {
        return resourceMode;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getLanguage() {
        return language;
    }
}
