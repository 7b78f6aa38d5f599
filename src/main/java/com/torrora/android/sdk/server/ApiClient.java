/*
 * Posts request maps to a list of base URLs and returns the parsed JSON reply, or a failure object
 * with result false when no URL answers. postRequest starts from the URL that last succeeded,
 * gives each URL two attempts in turn, and stores the one that answered in urlIndex for later
 * calls. The single shared instance keeps that index across all callers. When the first base URL
 * contains one of three host substrings, posts go through HttpClientUtil.postAlternate and Google
 * Play verification posts are bracketed by LogCollector start and stop. fetchServerList instead
 * makes one GET built from a configured prefix plus the Base64 of the first base URL.
 */
package com.torrora.android.sdk.server;

import android.util.Base64;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.common.ConfigReader;
import com.torrora.android.sdk.log.LogCollector;

import java.util.Map;

import org.json.JSONObject;

public class ApiClient {

  /**
   * Paths are appended with no separator, and every path starts with a slash, so entries carry no
   * trailing slash. Element 0 also selects the client variant in postRequest and the list prefix
   * in fetchServerList.
   */
  public static String[] urls = {
    "http://api.alpha.example"
  };
  public static String serverListUrl = "";

  /**
   * Only updated after a successful post, so a round in which every URL fails leaves it where it
   * was.
   */
  public int urlIndex = 0;

  public ApiClient(SyntheticMarker marker) {
    this();
  }

  public ApiClient() {}

  /**
   * Holder idiom: the JVM creates the instance once, on first use of InstanceHolder, with
   * thread-safe class initialization.
   */
  public static ApiClient getInstance() {
    return InstanceHolder.instance;
  }

  public JSONObject postRequest(String path, Map<String, String> post) {
    // Log collection covers only Google Play verification on the three matching hosts, and it is
    // stopped after the loop whether or not a reply came back.
    if (path.contains("postGooglePlayVerify") && (urls[0].contains("springgame")||
      urls[0].contains("topgame")||
      urls[0].contains("summertimegame"))) {
      LogCollector.getInstance(SdkConfig.getInstance().getContext()).start();
    }

    for (int i=0;i<urls.length;i++) {
      String log = "ACCESS_URLS = " + urls[i];
    }

    JSONObject jsonObject = null;
    // Works on a copy so that urlIndex stays fixed as the wrap-around stop point while the loop
    // walks the list.
    int tmpIdx = urlIndex;
    int retryCount = 0;
    // Each URL gets two attempts; stop once every URL has been tried
    while (true) {
      // Trace with three URLs and urlIndex 1: attempts go to 1, 1, 2, 2, 0, 0; the next step wraps
      // back to 1 and breaks, so there are at most six posts. With one URL the loop posts twice
      // and stops.
      retryCount++;
      if (retryCount > 2) {
        tmpIdx += 1;
        retryCount = 1;
        if (tmpIdx >= urls.length) tmpIdx = 0;
        if (tmpIdx == urlIndex) break;
      }
      if (tmpIdx >= urls.length) {
        tmpIdx = 0;
      }
      String url = String.format("%s%s", urls[tmpIdx], path);
      String log = "post request===" + url;
      // The variant is chosen from element 0 on every attempt, not from the URL currently being
      // tried.
      if(urls[0].contains("springgame") || urls[0].contains("topgame") || urls[0].contains("summertimegame"))
      {
        jsonObject = HttpClientUtil.postAlternate(url, post);
      }
      else
      {
        jsonObject = HttpClientUtil.post(url, post);
      }
      if (jsonObject != null) {
        break;
      }
    }
    // Callers never receive null: a complete failure is reported as result false with a network
    // error message, the same shape fetchServerList returns.
    if (jsonObject == null) {
      try {
        jsonObject = new JSONObject();
        jsonObject.put("result", false);
        jsonObject.put("error", "Connection failed, please check your network.");
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // The next call starts from the URL that just answered, skipping the ones that failed this
      // time.
      if (tmpIdx != urlIndex) urlIndex = tmpIdx;
    }

    if (path.contains("postGooglePlayVerify")&& (urls[0].contains("springgame")||
      urls[0].contains("topgame")||
      urls[0].contains("summertimegame"))) {
      LogCollector.getInstance(SdkConfig.getInstance().getContext()).stop();
    }
    return jsonObject;

  }

  public JSONObject fetchServerList() {

    // The configured value is read on every call and then replaced by a fixed prefix when element
    // 0 matches one of two host substrings.
    serverListUrl = ConfigReader.getValue(SdkConfig.getInstance().getContext(), "server_list_url");
    if (urls[0].contains("topgame"))
    serverListUrl = "https://list.beta.example/api/serverlist?host=";
    if (urls[0].contains("happytomato"))
      serverListUrl = "http://list.gamma.example/api/serverlist?host=";

    JSONObject jsonObject = null;
    // The encoded first base URL is appended directly after the prefix; the fixed prefixes end
    // with host=, so it becomes that query value.
    String encodedStr = Base64.encodeToString(urls[0].getBytes(), Base64.DEFAULT);
    String logEncoded = "Base64" +"---->" + encodedStr;

    String s = serverListUrl+encodedStr;
    String logUrl = "final url = " + s;

    jsonObject =HttpClientUtil.get(s);

    // A single GET with no retry across base URLs; on failure it returns the same result-false
    // object as postRequest.
    if (jsonObject == null) {
      try {
        jsonObject = new JSONObject();
        jsonObject.put("result", false);
        jsonObject.put("error", "Connection failed, please check your network.");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return jsonObject;
  }

  private static class InstanceHolder {
    public static ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
      return instance;
    }
  }
}
