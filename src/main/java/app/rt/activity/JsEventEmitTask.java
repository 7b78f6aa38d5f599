/*
 * Emits a "location-scheme" event into the page's script by loading a javascript: URL.
 */
package app.rt.activity;

import com.brinelia.gamecomb.sdk.RtActivity;

import com.torrora.android.sdk.utils.log.Logger;

public class JsEventEmitTask implements Runnable {
    public final RtActivity activity;
    public final String event;

    public JsEventEmitTask(RtActivity owner, String json) {
        activity = owner;
        event = json;
    }

    @Override
    public void run() {
        // event is spliced in unescaped, so it must be a valid JS expression: {"a":1} gives
        // cc.m.handler.emit("location-scheme", {"a":1}); WebView calls belong on the UI thread.
        RtActivity.getWebView(activity).loadUrl(Logger.newBuilder("javascript:cc.m.handler.emit(\"location-scheme\", ").append(event).append(")").toString());
    }
}
