/*
 * Hosts a game web page in a full-screen activity and connects it to a native game SDK for login
 * and payment, to event tracking, and to a splash video player. onCreate binds the views, starts a
 * background PollTask and reads two resource maps. The helper tasks in app.rt.activity reach
 * private steps and fields through the static accessors at the end of the class. The page sends
 * JSON messages that handleJsMessage dispatches on their "handler" field, and native code answers
 * through sendToWeb with JSON that carries its own "handler". Login runs through SdkCallback: a
 * successful init starts a login, a successful login stores the uid and starts LoginCheckTask, and
 * a logout marks an account change as pending and logs in again.
 */
package com.brinelia.gamecomb.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appsflyer.AppsFlyerLibCore;
import com.brinelia.gamecomb.sdk.view.GameWebview;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;

import app.rt.activity.JsEventEmitTask;
import app.rt.activity.LoginCheckTask;
import app.rt.activity.PollTask;
import app.rt.activity.SplashImageTask;
import app.rt.activity.SurfaceCallback;
import app.rt.activity.VideoPreparedListener;
import app.rt.activity.WebViewLoader;
import app.game.rt.activity.nav.AppNavigator;
import app.support.sdk.event.EventTracker;
import app.support.sdk.event.JsHandlers;
import app.support.sdk.data.GoodsMapper;
import app.support.sdk.data.JsonParser;
import app.support.sdk.data.VersionInfo;
import app.support.sdk.util.BitmapLoader;
import com.torrora.android.sdk.common.ConfigReader;
import app.support.sdk.util.HttpFetcher;
import app.support.sdk.util.ResourceCache;
import app.support.sdk.util.ResourceLookup;
import sdk.device.util.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity keeps its state in public fields and a static instance, so the helper tasks and
 * inner classes all read and write the same values.
 */
public class RtActivity extends Activity {

    public static final String logTag = "RtActivity";
    /**
     * pageLoaded decides what the back key does. accountChangePending is set on logout and cleared
     * once change_account_info has been sent. videoPausedOnPause records that onPause, not the
     * page, paused the video.
     */
    public boolean pageLoaded = false, accountChangePending = false, surfaceCreated = false, videoPausedOnPause = false;
    /**
     * accountCode holds the uid from the last successful login. videoSource holds the last
     * "source" from a video-start message and is echoed back in the skip and completion messages.
     */
    public String locationScheme = "location-scheme", accountCode = "", videoSource = "";
    public static RtActivity instance;
    /**
     * Stays null until initSdk runs, which is why every lifecycle forwarder below copies it to a
     * local and checks for null first.
     */
    public QuickGameManager gameManager = null;
    public GameWebview webView;
    public ImageView backgroundView;
    public SurfaceView videoSurface;
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer;
    /**
     * Both maps take a path relative to "web-mobile/" and give a local path. resolveLocalResource
     * picks between them by the resource mode in updateInfo.
     */
    public HashMap<String, String> cachedResources, bundledResources;
    /**
     * Stays null until loadVersionInfo gets a successful response.
     */
    public VersionInfo updateInfo;
    public RelativeLayout videoLayout;

    public ImageButton skipButton;

    /* ================= Lifecycle ================= */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        hideSystemUi();
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(ResourceLookup.getLayout(this, "limain"));
        pageLoaded = false;
        // Set before initViews and ResourceCache.load, because both pass instance to their
        // resource lookups.
        instance = this;
        initViews();
        // PollTask runs on its own thread so the UI thread is not blocked.
        new Thread(new PollTask(this)).start();
        ResourceCache.load(instance, "cm.jpg", "wjscm.txt");
        // The maps are read only after ResourceCache.load has been called with the two named
        // files.
        cachedResources = ResourceCache.INSTANCE.getCachedResources();
        bundledResources = ResourceCache.INSTANCE.getBundledResources();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped only while it is playing, then released and set to null so that
        // later null checks treat it as gone.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        QuickGameManager manager = gameManager;
        if (manager != null) {
            manager.onDestroy(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means holding the key down triggers the action only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Before the page has loaded, back goes to the navigator; once it has, the page is
            // asked to show the exit dialog. Returning false passes every key on to default
            // handling.
            if (!pageLoaded) {
                AppNavigator.handleBack(instance);
            } else {
                showExitDialog();
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        QuickGameManager manager = gameManager;
        if (manager != null) {
            manager.onPause(this);
        }
        // The flag is set only when a video was actually playing. onResume therefore restarts only
        // video this method paused, and a skipped or finished video stays stopped.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            videoPausedOnPause = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        QuickGameManager manager = gameManager;
        if (manager != null) {
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        // System UI flags are applied again here and on each focus gain, as well as in onCreate.
        hideSystemUi();
        QuickGameManager manager = gameManager;
        if (manager != null) {
            manager.onResume(this);
        }
        if (mediaPlayer != null && videoPausedOnPause) {
            mediaPlayer.start();
            videoPausedOnPause = false;
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        QuickGameManager manager = gameManager;
        if (manager != null) {
            manager.onStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        QuickGameManager manager = gameManager;
        if (manager != null) {
            manager.onStop(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QuickGameManager manager = gameManager;
        if (manager != null) {
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /* ================= Internal logic ================= */

    private void initViews() {
        webView = findViewById(ResourceLookup.getId(instance, "main_game"));
        backgroundView = findViewById(ResourceLookup.getId(instance, "main_bg"));
        videoSurface = findViewById(ResourceLookup.getId(instance, "video_play_surfaceview"));
        skipButton = findViewById(ResourceLookup.getId(instance, "waitme"));
        // The skip button sends "video_skip" to the page and hides the video layout.
        skipButton.setOnClickListener(new SkipClickListener());
        videoLayout = findViewById(ResourceLookup.getId(instance, "video_layout"));
        webView.setSystemUiVisibility(4871);
    }

    private void initSurfaceCallback() {
        surfaceHolder = videoSurface.getHolder();
        // The callback receives this activity so that surface events can reach its state through
        // the static accessors.
        surfaceHolder.addCallback(new SurfaceCallback(this));
    }

    private void createMediaPlayer() {
        // mediaPlayer is null until this runs. The video-start and change-account handlers and
        // playVideo depend on it having been created.
        mediaPlayer = new MediaPlayer();
    }

    private void initSdk() {
        gameManager = QuickGameManager.getInstance();
        gameManager.onCreate(this);
        // The product code comes from ConfigReader. SdkCallback.onInitFinished starts the first
        // login only when init succeeds.
        gameManager.init(this, ConfigReader.getValue(instance, "product_code"), new SdkCallback());
    }

    private void login() {
        QuickGameManager manager = gameManager;
        if (manager != null) {
            manager.login(this);
        }
    }

    // Retries every 3 s until the version info has been loaded
    private void loadVersionInfo() throws InterruptedException {
        // The fetch and each wait block the calling thread, so this loop belongs on a background
        // thread. An InterruptedException from the sleep ends it and passes up to the caller.
        while (true) {
            try {
                String language = BitmapLoader.getLanguage(instance);
                // The device language is added as a query parameter, so version_url must already
                // contain a query string for "&language=" to fit.
                String responseBody = HttpFetcher.fetch(ConfigReader.getValue(instance, "version_url") + "&language=" + language);
                // updateInfo is assigned before the splash task is posted, so SplashImageTask sees
                // the new value when it runs on the UI thread.
                updateInfo = VersionInfo.fetch(responseBody, language);
                showVersionUpdate();
                return;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On any MalformedURLException or IOException this waits and tries again, with no
            // limit; other exception types end the attempt instead.
            Thread.sleep(3000L);
        }
    }

    private void showVersionUpdate() {
        runOnUiThread(new SplashImageTask(this));
    }

    public void showExitDialog() {
        JSONObject jsonArgs = new JSONObject();
        try {
            // The page opens the dialog itself; native code only sends this one-field message.
            jsonArgs.put("handler", "show_exit_dialog");
            sendToWeb(jsonArgs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String buildVersionUrl(String baseUrl, String account) {
        // Adding a missing slash puts the query directly after a path ending in "/": a base of
        // "host/update" becomes "host/update/?click_update=true&…".
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        StringBuilder builder = new StringBuilder(baseUrl);
        builder.append("?click_update=true&platform=android&version_type=micro-native&operator_uame=t4-hz-micro-native&operation_platform_name=t4-hz16-micro-native&user_account_platformName=t4-hz-micro-native&package_name=android-micro-native16");
        String osBuild = DeviceInfo.getInstance(instance).getOsVersion();
        String macAddress = DeviceInfo.getInstance(instance).getWifiMac();
        // When no Wi-Fi MAC is available, the fixed value is sent instead, so the parameter is
        // never empty.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "02:00:00:00:00:00";
        }
        // Only the MAC address is URL-encoded. osBuild and account are appended as they are.
        builder.append("&os_build=").append(osBuild).append("&mac_address=").append(Uri.encode(macAddress));
        // A null account leaves out the parameter. An empty string still adds "&account=".
        if (account != null) {
            builder.append("&account=").append(account);
        }
        return builder.toString();
    }

    /**
     * The result is used as a WebView interception response. Returning null leaves the WebView to
     * load the request itself, and every failure path below does that.
     */
    private WebResourceResponse resolveLocalResource(Uri uri) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Headers", "Content-Type");
        // Paths ending in ".js" get "text/javascript" directly. Any other type comes from the
        // extension, and an unknown extension gives an empty or null type, so the resource is not
        // served.
        String mimeType = uri.getPath().endsWith(".js") ? "text/javascript" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        if (!TextUtils.isEmpty(mimeType)) {
            // The part after the last "web-mobile/" becomes the lookup key:
            // "…/web-mobile/assets/main.js" gives "assets/main.js". A URL without that marker
            // gives one segment and falls through to null.
            String[] segments = uri.toString().split("web-mobile/");
            if (segments.length > 1) {
                String resourcePath = segments[segments.length - 1];
                // Mode "1" maps the key through the cached resources and mode "0" through the
                // bundled ones. Any other mode opens the relative path as it is. A key missing
                // from the chosen map returns null.
                if (updateInfo.getResourceMode().equals("1")) {
                    if (!cachedResources.containsKey(resourcePath)) {
                        return null;
                    }
                    resourcePath = cachedResources.get(resourcePath);
                }
                if (updateInfo.getResourceMode().equals("0")) {
                    if (!bundledResources.containsKey(resourcePath)) {
                        return null;
                    }
                    resourcePath = bundledResources.get(resourcePath);
                }
                InputStream inputStream = BitmapLoader.openStream(instance, resourcePath);
                if (null != inputStream) {
                    // The response is status 200 with headers that allow any origin and the
                    // Content-Type header, and it streams straight from the opened input.
                    return new WebResourceResponse(mimeType, "", 200, "ok", headers, inputStream);
                }
            }
        }
        return null;
    }

    /* ================= Public API ================= */

    public static String getLogTag() {
        return logTag;
    }

    public static RtActivity getInstance() {
        return instance;
    }

    @SuppressLint("NewApi")
    public void hideSystemUi() {
        // Immersive sticky full screen with hidden navigation
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    /**
     * Messages can be sent from any thread. The emit task always runs on the UI thread, after work
     * already queued there.
     */
    public void sendToWeb(String eventData) {
        runOnUiThread(new JsEventEmitTask(this, eventData));
    }

    @SuppressLint("WrongConstant")
    public void handleJsMessage(String messageJson) {
        try {
            // A message without a "handler" string, or one missing a field its handler needs, ends
            // in the JSONException catch with nothing done. Unknown handlers are ignored.
            JSONObject json = JsonParser.parse(messageJson);
            String handler = json.getString("handler");
            if (handler.equals(JsHandlers.PAY)) {
                // Payment requests are dropped while the SDK has not been initialised.
                if (gameManager != null) {
                    startPayment(json);
                }
            } else if (handler.equals(JsHandlers.TRACK_EVENT)) {
                String eventName = json.getString("track_event");
                EventTracker.trackEvent(instance, eventName);
            } else if (handler.equals("af_CharacterCreated")) {
                String userId = json.getString("userid");
                EventTracker.trackCharacterCreated(instance, userId);
            } else if (handler.equals("af_recharg")) {
                String orderNumber = json.getString("order_number");
                EventTracker.trackRecharge(instance, orderNumber);
            } else if (handler.equals(JsHandlers.OPEN_URL)) {
                String url = json.getString("url");
                AppNavigator.openUrl(instance, url);
            } else if (handler.equals(JsHandlers.PURCHASE_X2)) {
                AppsFlyerLibCore.instance.trackEvent(instance, "af_purchasex2", null);
                AppsFlyerLibCore.instance.trackEvent(instance, "af_purchasex2", null);
            } else if (handler.equals(JsHandlers.VIDEO_START)) {
                videoSource = json.getString("source");
                // Only the splash source shows the player, and a video that is already playing is
                // not restarted. A non-empty remote video URL from updateInfo is streamed;
                // otherwise the bundled asset "uibg.hb" is played.
                if (JsHandlers.SPLASH_SOURCE.equals(videoSource)) {
                    videoLayout.setVisibility(View.VISIBLE);
                    if (!mediaPlayer.isPlaying()) {
                        if (!updateInfo.getVideoUrl().equals("")) {
                            playVideo(updateInfo.getVideoUrl(), true);
                        } else {
                            playVideo("uibg.hb", false);
                        }
                    }
                }
            } else if (handler.equals(JsHandlers.CHANGE_ACCOUNT)) {
                // The page gets the current accountCode back as "change_account_info". When no
                // player exists, nothing is sent.
                if (null != mediaPlayer) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("handler", "change_account_info");
                        response.put("code", accountCode);
                        sendToWeb(response.toString());
                        accountChangePending = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (handler.equals(JsHandlers.EXIT_APP)) {
                // The activity is finished before the process is killed, so the exit does not
                // depend on returning to the message loop.
                instance.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.gc();
            } else if (handler.equals(JsHandlers.LOGOUT)) {
                // gameManager is not null-checked here, unlike the payment branch.
                gameManager.logout(instance);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void playVideo(String videoPathOrUrl, boolean isUrl) {
        try {
            // reset returns the player to its idle state, so a player stopped by skip or
            // completion can take a new data source.
            mediaPlayer.reset();
            if (isUrl) {
                mediaPlayer.setDataSource(videoPathOrUrl);
            } else {
                // Names that are not URLs are opened from the APK assets, using the descriptor's
                // offset and length to address the file inside the package.
                AssetFileDescriptor afd = getResources().getAssets().openFd(videoPathOrUrl);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            mediaPlayer.setLooping(false);
            // Preparation runs in the background. VideoPreparedListener receives the activity once
            // the player is ready, and VideoCompletionListener reports the end to the page.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
            mediaPlayer.setOnCompletionListener(new VideoCompletionListener());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startPayment(JSONObject payload) {
        try {
            PaymentCallback callback = new PaymentCallback();
            String serverNumber = payload.getString("server_number");
            String orderNumber = payload.getString("order_number");
            // The extras join the server, order and event: server "s1", order "o9" and event "e"
            // give "s1_o9|e".
            String extrasParams = serverNumber + "_" + orderNumber + "|" + payload.getString("order_event");
            QGOrderInfo orderInfo = new QGOrderInfo();
            orderInfo.setOrderSubject(payload.getString("goods_desc"));
            orderInfo.setProductOrderId(orderNumber);
            orderInfo.setExtrasParams(extrasParams);
            // The amount is read once as a double for the order and once as a string for
            // GoodsMapper.
            orderInfo.setAmount(payload.getDouble("order_money"));
            // The value is not kept. A missing or non-integer field throws here, and that ends the
            // payment in the catch.
            payload.getInt("order_mould_id");
            String goodsId = GoodsMapper.toGoodsId(payload.getString("order_money"));
            orderInfo.setGoodsId(goodsId);
            orderInfo.setSuggestCurrency("USD");
            // An amount that maps to no goods id starts no payment.
            if ("".equals(goodsId)) {
                return;
            }
            // Reached only with a mapped goods id. The server callback URL comes from
            // ConfigReader.
            orderInfo.setCallbackURL(ConfigReader.getValue(instance, "pay_url"));
            QGRoleInfo roleInfo = new QGRoleInfo();
            // Every role field is required. Any missing one throws before pay is called.
            roleInfo.setRoleId(payload.getString("role_id"));
            roleInfo.setRoleLevel(payload.getString("role_level"));
            roleInfo.setRoleName(payload.getString("role_name"));
            roleInfo.setServerName(payload.getString("server_name"));
            roleInfo.setVipLevel(payload.getString("vip_level"));
            if (gameManager != null) {
                gameManager.pay(this, orderInfo, roleInfo, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadGamePage(String account) {
        // Posting to the web view's queue runs WebViewLoader on the UI thread once the view can
        // handle it.
        webView.post(new WebViewLoader(this, account));
    }

    public class SdkCallback implements QuickGameManager.SDKCallback {
        public final RtActivity activity = RtActivity.this;

        @Override
        public void onInitFinished(boolean success) {
            if (success) {
                startLogin(RtActivity.this);
            }
        }

        @Override
        public void onLoginFinished(QGUserData userData, QGUserHolder holder) {
            // Any state code other than 1 counts as not logged in. With an account change pending,
            // the page gets the stored accountCode and the flag is cleared; otherwise login is
            // started again at once.
            if (holder.getStateCode() != 1) {
                if (isAccountChangePending(RtActivity.this)) {
                    JSONObject message = new JSONObject();
                    try {
                        message.put("handler", "change_account_info");
                        message.put("code", getAccountCode(RtActivity.this));
                        sendToWeb(message.toString());
                        setAccountChangePending(RtActivity.this, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    getGameManager(RtActivity.this).login(RtActivity.instance);
                }
            } else {
                // On success the uid becomes the account code, a fixed tracking event is sent, and
                // the token is checked on a separate thread by LoginCheckTask.
                setAccountCode(RtActivity.this, userData.getUid());
                String token = userData.getToken();
                QuickGameManager.getInstance().trackAdjustEvent("k6g4t0", 0.0, "");
                new Thread(new LoginCheckTask(this, token)).start();
            }
        }

        @Override
        public void onLogout() {
            // The flag makes the next unsuccessful login result report the account code to the
            // page instead of retrying.
            setAccountChangePending(RtActivity.this, true);
            startLogin(RtActivity.this);
        }
    }

    /**
     * All three handlers are empty, so payment outcomes are not passed to the page or the UI from
     * this class.
     */
    private class PaymentCallback implements QuickGameManager.QGPaymentCallback {
        @Override
        public void onPaySuccess(String productId, String orderId, String message) {
        }

        @Override
        public void onPayFailed(String productId, String orderId, String errorMessage) {
        }

        @Override
        public void onPayCancel(String productId, String orderId, String cancelMessage) {
        }
    }

    class SkipClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            JSONObject jsonArgs = new JSONObject();
            try {
                jsonArgs.put("handler", "video_skip");
                // The stored source is echoed so the page can tell which video was skipped.
                jsonArgs.put("source", getVideoSource(RtActivity.this));
                sendToWeb(jsonArgs.toString());
                getVideoLayout(RtActivity.this).setVisibility(View.GONE);
                // The player is stopped only while it is playing. It is kept rather than released,
                // so playVideo can reuse it through reset.
                if (getMediaPlayer(RtActivity.this) != null && getMediaPlayer(RtActivity.this).isPlaying()) {
                    getMediaPlayer(RtActivity.this).stop();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            JSONObject jsonArgs = new JSONObject();
            try {
                // Same message shape as the skip listener, with a different handler value: the
                // page receives "source" along with it.
                jsonArgs.put("handler", "video_complated");
                jsonArgs.put("source", getVideoSource(RtActivity.this));
                sendToWeb(jsonArgs.toString());
                getVideoLayout(RtActivity.this).setVisibility(View.GONE);
                // After a natural completion the player is usually no longer playing, so this stop
                // mostly matters when the listener is called some other way.
                if (getMediaPlayer(RtActivity.this) != null && getMediaPlayer(RtActivity.this).isPlaying()) {
                    getMediaPlayer(RtActivity.this).stop();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /* ================= Static accessors for helper classes ================= */

    public static void checkVersion(RtActivity activity) throws InterruptedException {
        // Blocks until version info loads or the waiting thread is interrupted.
        activity.loadVersionInfo();
    }

    public static String getVideoSource(RtActivity activity) {
        return activity.videoSource;
    }

    public static VersionInfo getUpdateInfo(RtActivity activity) {
        return activity.updateInfo;
    }

    public static ImageView getBackgroundView(RtActivity activity) {
        return activity.backgroundView;
    }

    public static void initMediaPlayer(RtActivity activity) {
        activity.createMediaPlayer();
    }

    public static void initSurface(RtActivity activity) {
        activity.initSurfaceCallback();
    }

    public static void initGameManager(RtActivity activity) {
        activity.initSdk();
    }

    public static ImageButton getSkipButton(RtActivity activity) {
        return activity.skipButton;
    }

    public static GameWebview getWebView(RtActivity activity) {
        return activity.webView;
    }

    public static String getLocationScheme(RtActivity activity) {
        return activity.locationScheme;
    }

    public static RelativeLayout getVideoLayout(RtActivity activity) {
        return activity.videoLayout;
    }

    public static MediaPlayer getMediaPlayer(RtActivity activity) {
        return activity.mediaPlayer;
    }

    public static void startLogin(RtActivity activity) {
        activity.login();
    }

    public static String getAccountCode(RtActivity activity) {
        return activity.accountCode;
    }

    public static boolean isAccountChangePending(RtActivity activity) {
        return activity.accountChangePending;
    }

    public static QuickGameManager getGameManager(RtActivity activity) {
        return activity.gameManager;
    }

    /**
     * Each setter returns the value it stored, so a caller can use the assignment as an
     * expression.
     */
    public static boolean setPageLoaded(RtActivity activity, boolean loaded) {
        activity.pageLoaded = loaded;
        return loaded;
    }

    public static boolean setAccountChangePending(RtActivity activity, boolean pending) {
        activity.accountChangePending = pending;
        return pending;
    }

    public static boolean setSurfaceCreated(RtActivity activity, boolean created) {
        activity.surfaceCreated = created;
        return created;
    }

    public static String setAccountCode(RtActivity activity, String code) {
        activity.accountCode = code;
        return code;
    }

    public static String buildUpdateUrl(RtActivity activity, String baseUrl, String account) {
        return activity.buildVersionUrl(baseUrl, account);
    }

    /**
     * Exposes the local resource lookup to the web view client. It needs updateInfo and both maps
     * to be set first.
     */
    public static WebResourceResponse interceptRequest(RtActivity activity, Uri uri) {
        return activity.resolveLocalResource(uri);
    }
}
