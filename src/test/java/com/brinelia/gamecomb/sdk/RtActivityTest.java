/*
 * Runs RtActivity under Robolectric against the StubServer. It covers both start paths chosen by
 * HostEndpoints.versionType, the messages the web page sends as location-scheme URLs, the back key
 * and asset serving. Tests read the activity's fields directly and use the last URL loaded into
 * the WebView shadow, which includes the javascript: calls the activity makes into the page. Each
 * test clears the user session and gives every media source a 1000 ms duration so the MediaPlayer
 * can prepare.
 */
package com.brinelia.gamecomb.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;

import com.torrora.android.sdk.k.LoginResult;
import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;
import com.torrora.android.sdk.service.UserSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stub.server.HostEndpoints;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RtActivityTest {

    private RtActivity activity;

    /** Runs the main looper until the condition holds (version, SDK and login work run on threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 s; the assert fails with "timed out" on the first check past it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Draining the looper lets callbacks posted from worker threads run, and the 20 ms
            // sleep gives those threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() {
        StubServer.start();
        UserSession.getInstance().setSession(null);
        // Robolectric's MediaPlayer needs media info for a source before it can prepare; every
        // source gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private String page() {
        // Null until the activity has loaded something into the WebView.
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private void start(String versionType) throws InterruptedException {
        // Static, and set before the activity is built, because the version reply read during
        // startup decides the start path.
        HostEndpoints.versionType = versionType;
        activity = Robolectric.buildActivity(RtActivity.class).setup().get();
        // updateInfo is filled once the version request has returned.
        waitFor(() -> activity.updateInfo != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the WebView hands on the page's navigation to location-scheme://<json>. */
    private void pageSends(String json) throws Exception {
        // URLEncoder writes spaces as '+', which is replaced by %20, the space encoding used in
        // URLs.
        String url = "location-scheme://" + URLEncoder.encode(json, "UTF-8").replace("+", "%20");
        // Calls the WebViewClient directly, as the WebView would for a navigation, then drains the
        // looper so the handling runs.
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Type "0" start, then a login the SDK reports for a visitor account of the stand-in. */
    private String startAndLogIn() throws Exception {
        start("0");
        // The SDK's login activity is started asynchronously after startup.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.torrora.android.sdk.ACTION_LOGIN", shadowOf(activity).getNextStartedActivity().getAction());
        String uid = logIn();
        // The game page loads only after the login, so the wait ends once a URL is present.
        waitFor(() -> page() != null);
        return uid;
    }

    private String logIn() throws Exception {
        JSONObject reply = ApiRequests.registerVisitor(RequestBuilder.build(activity, null));
        LoginResult session = LoginResult.parse(reply.getJSONObject("data").toString());
        UserSession.getInstance().setSession(session);
        activity.sendBroadcast(new Intent("com.torrora.android.sdk.LOGIN").setPackage(activity.getPackageName())
                .putExtra("result", true));
        return session.getUserData().getUid();
    }

    @Test
    public void typeOneLoadsThePageAtOnceWithoutSdk() throws Exception {
        start("1");
        waitFor(() -> page() != null);

        // Type "1" loads the game path on the StubServer with platform and device parameters but
        // no account parameter, creates no gameManager and hides the background view.
        assertTrue(page(), page().startsWith("http://127.0.0.1:" + StubServer.PORT + "/game/?click_update=true&platform=android"));
        assertTrue(page(), page().contains("&os_build=") && page().contains("&mac_address="));
        assertTrue(page(), !page().contains("&account="));
        assertNull(activity.gameManager);
        assertEquals(View.GONE, activity.backgroundView.getVisibility());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        // The version request includes a language parameter.
        assertNotNull(StubServer.last("/version").get("language"));
    }

    @Test
    public void versionLoadWaitsOutAnUnreachableServer() throws Exception {
        // The app's manifest metadata Bundle is edited in place so the activity reads the
        // unreachable URL at startup.
        Bundle settings = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        String versionUrl = settings.getString("version_url");
        settings.putString("version_url", "http://127.0.0.1:1/version?platform=android");
        HostEndpoints.versionType = "1";
        activity = Robolectric.buildActivity(RtActivity.class).setup().get();
        Thread.sleep(2000);
        // After 2 s, no thread's stack may hold loadVersionInfo more than once, so retries must
        // not nest calls.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            assertTrue(Arrays.stream(stack).filter(f -> f.getMethodName().equals("loadVersionInfo")).count() <= 1);
        }
        // Restoring the URL lets a later retry succeed and the page load.
        settings.putString("version_url", versionUrl);

        waitFor(() -> page() != null);
    }

    @Test
    public void typeZeroShowsSplashStartsSdkAndLoadsThePageWithTheCheckedAccount() throws Exception {
        String uid = startAndLogIn();

        // Type "0" shows a splash bitmap, creates the media player, sends the init report and
        // checks the login with the server before the page gets the account.
        assertNotNull(((BitmapDrawable) activity.backgroundView.getDrawable()).getBitmap());
        assertNotNull(activity.mediaPlayer);
        assertEquals("security-demo", StubServer.last("/v1/system/init").get("productCode"));
        assertTrue(page(), page().endsWith("&account=" + uid));
        assertEquals(uid, StubServer.last("/login/check").get("uid"));
    }

    @Test
    public void failedLoginIsRetried() throws Exception {
        start("0");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        shadowOf(activity).getNextStartedActivity();

        // A cancelled login makes the activity start the login activity again.
        activity.sendBroadcast(new Intent("com.torrora.android.sdk.LOGIN_CANCEL").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.torrora.android.sdk.ACTION_LOGIN", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void logoutFromThePageLogsInAgainAndSendsTheNewAccount() throws Exception {
        startAndLogIn();

        // The logout message clears the session and restarts the login; the new uid is then passed
        // to the page through a javascript emit of change_account_info.
        pageSends("{\"handler\":\"logout\"}");
        assertNull(UserSession.getInstance().getSession());
        assertEquals("com.torrora.android.sdk.ACTION_LOGIN", shadowOf(activity).getNextStartedActivity().getAction());
        String uid = logIn();

        waitFor(() -> page().contains("change_account_info"));
        assertEquals("javascript:cc.m.handler.emit(\"location-scheme\", {\"handler\":\"change_account_info\",\"code\":\""
                + uid + "\"})", page());
    }

    @Test
    public void pageMessagesReachTheirTargets() throws Exception {
        startAndLogIn();

        pageSends("{\"handler\":\"open_url\",\"url\":\"https://example.org/news\"}");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/news"), view.getData());

        pageSends("{\"handler\":\"pay\",\"server_number\":\"12\",\"order_number\":\"9001\",\"order_event\":\"buy\","
                + "\"goods_desc\":\"60 gems\",\"order_money\":\"4.99\",\"order_mould_id\":1,\"role_id\":\"r1\","
                + "\"role_level\":\"5\",\"role_name\":\"Ann\",\"server_name\":\"S12\",\"vip_level\":\"0\"}");
        // A pay message stores its role_id in the session's roleInfo.
        assertEquals("r1", UserSession.getInstance().roleInfo.getRoleId());

        // video_start makes the video layout visible and sets a data source on the player; once
        // the looper runs, the page is told video_playing.
        pageSends("{\"handler\":\"video_start\",\"source\":\"splash\"}");
        assertEquals(View.VISIBLE, activity.videoLayout.getVisibility());
        assertTrue(shadowOf(activity.mediaPlayer).getDataSource() instanceof DataSource);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(), page().contains("\"handler\":\"video_playing\""));

        String shown = page();
        // Malformed JSON is ignored: the page URL stays the same, no activity starts and the
        // activity keeps running.
        pageSends("{not json");
        assertEquals(shown, page());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
        pageSends("{\"handler\":\"exit_app\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksThePageForTheExitDialogOnceItIsLoaded() throws Exception {
        start("1");
        waitFor(() -> page() != null);
        // Calling onPageFinished by hand marks the page as loaded, which changes what the back key
        // does.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, page());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        // Once the page is loaded, back asks the page for its exit dialog through javascript
        // instead of finishing the activity.
        assertEquals("javascript:cc.m.handler.emit(\"location-scheme\", {\"handler\":\"show_exit_dialog\"})", page());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void backBeforeThePageIsLoadedClosesTheShell() throws Exception {
        start("1");

        // Before onPageFinished has been called, back finishes the activity directly.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
    }

    @Test
    public void webMobileFilesAreServedFromTheBundledAssets() throws Exception {
        start("1");

        // Requests under the game's web-mobile path are answered from bundled assets with a
        // content type and an open CORS header.
        WebResourceResponse response = RtActivity.interceptRequest(activity,
                Uri.parse("http://127.0.0.1:" + StubServer.PORT + "/game/web-mobile/index.js"));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            in.transferTo(body);
        }

        assertEquals("text/javascript", response.getMimeType());
        assertEquals("*", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertEquals("cc.m.localScript = true;\n", body.toString("UTF-8"));
        // A file under the same path that has no bundled copy gets null.
        assertNull(RtActivity.interceptRequest(activity, Uri.parse("http://127.0.0.1:" + StubServer.PORT + "/game/web-mobile/other.js")));
    }
}
