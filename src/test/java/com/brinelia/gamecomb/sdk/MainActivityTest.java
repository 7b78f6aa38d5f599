/*
 * Exercises MainActivity's bridge as the native game uses it: a GameCombSDKJNIHelper sender is
 * called, the main looper is drained, and the reply the native side received is read back from the
 * log file named by NATIVE_CALLS_LOG. setUp starts the StubServer, clears the user session and
 * registers one QuickGameSdkService binder for both the login and the payment bind actions, so the
 * activity's bindService calls connect. Log lines read "method payload". The test keeps a byte
 * offset into the file and a list of lines not yet consumed, so each test sees only calls made
 * after its own setUp and consumes each line once. sdkLogsIn performs the SDK login directly by
 * registering a visitor on the server, storing the session and broadcasting success.
 */
package com.brinelia.gamecomb.sdk;

import static com.brinelia.gamecomb.sdk.RtActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.k.LoginResult;
import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.UserSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/** The native game's calls as it makes them (GameCombSDKJNIHelper's senders), checked at the native side. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * new File(null) throws a NullPointerException, so the environment variable must be set before
     * this class can run.
     */
    private final File log = new File(System.getenv("NATIVE_CALLS_LOG"));
    /**
     * Byte offset up to which complete lines have been read; setUp sets it to the file length so
     * output from earlier tests is skipped.
     */
    private long seen;
    /**
     * Lines already read but not yet matched by nativeCall, in the order they were written.
     */
    private final List<String> unread = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Clearing the session keeps a login from an earlier test from carrying over into this
        // one.
        UserSession.getInstance().setSession(null);
        QuickGameSdkService service = Robolectric.setupService(QuickGameSdkService.class);
        Intent bindLogin = new Intent(RuntimeEnvironment.getApplication(), QuickGameSdkService.class)
                .setAction(QuickGameSdkService.ACTION_LOGIN);
        // Tells Robolectric which component and binder to hand back when the activity binds this
        // Intent.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bindLogin,
                bindLogin.getComponent(), service.onBind(bindLogin));
        Intent bindPay = new Intent(RuntimeEnvironment.getApplication(), QuickGameSdkService.class)
                .setAction(QuickGameSdkService.ACTION_PAYMENT);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bindPay,
                bindPay.getComponent(), service.onBind(bindPay));
        // Taken before the activity is built, because building it triggers the nativeInit call
        // that must count as new.
        seen = log.length();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building the activity produces a nativeInit reply with status true, yet the helper still
        // reports not initialized afterwards.
        assertEquals("{\"status\":true}", nativeCall("nativeInit"));
        assertFalse(GameCombSDKJNIHelper.isInitialized());
    }

    /** The next line the native side received from that method, waiting for it. */
    private String nativeCall(String method) throws Exception {
        List<String> found = new ArrayList<>();
        // Each round rereads the log and drains the main looper; waitFor fails with "timed out"
        // after 15 s.
        waitFor(() -> {
            readLines();
            for (String line : unread) {
                // The trailing space makes this an exact method-name match rather than a prefix
                // match.
                if (line.startsWith(method + " ")) {
                    found.add(line);
                    break;
                }
            }
            return !found.isEmpty();
        });
        // Only the first match is removed, so repeated calls come back in order; in the login test
        // the first nativeLogin read is the cancel and the second is the user.
        unread.remove(found.get(0));
        // Strips "method " so, for example, a line "nativeExit {...}" yields "{...}".
        return found.get(0).substring(method.length() + 1);
    }

    private void readLines() {
        try {
            byte[] all = Files.readAllBytes(log.toPath());
            String text = new String(all, (int) seen, (int) (all.length - seen), StandardCharsets.UTF_8);
            // A trailing line with no newline yet is left for the next read: end is the index
            // after the last newline, or 0 if none. Example: text "a x\nb y" gives end 4, so only
            // "a x" is taken and seen grows by 4.
            int end = text.lastIndexOf('\n') + 1;
            // Re-encoding the consumed text keeps seen counted in bytes even when lines hold
            // multi-byte characters.
            seen += text.substring(0, end).getBytes(StandardCharsets.UTF_8).length;
            for (String line : text.substring(0, end).split("\n")) {
                if (!line.isEmpty()) {
                    unread.add(line);
                }
            }
        } catch (Exception e) {
            // A read or decode error fails the current test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /** The SDK's login screen succeeds for a new visitor account of the stand-in. */
    private String sdkLogsIn() throws Exception {
        // Registers a visitor account on the StubServer and stores the parsed data object as the
        // session, as the SDK's own login would.
        JSONObject reply = ApiRequests.registerVisitor(RequestBuilder.build(activity, null));
        UserSession.getInstance().setSession(LoginResult.parse(reply.getJSONObject("data").toString()));
        // The broadcast is limited to this package; draining the looper lets the activity's
        // receiver handle it before the uid is read.
        activity.sendBroadcast(new Intent("com.torrora.android.sdk.LOGIN").setPackage(activity.getPackageName())
                .putExtra("result", true));
        shadowOf(Looper.getMainLooper()).idle();
        return UserSession.getInstance().getSession().getUserData().getUid();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginReportsTheUserOrTheCancelAndUidLoginAsksTheServer() throws Exception {
        // The login sender starts the SDK's login activity; the cancel broadcast that follows
        // makes the native side get status false with state 0.
        GameCombSDKJNIHelper.sendLogin("{\"type\":\"default\"}");
        idle();
        assertEquals("com.torrora.android.sdk.ACTION_LOGIN", shadowOf(activity).getNextStartedActivity().getAction());
        activity.sendBroadcast(new Intent(QuickGameManager.ACTION_LOGIN_CANCEL).setPackage(activity.getPackageName()));
        assertEquals("{\"status\":false,\"state\":0}", nativeCall("nativeLogin"));

        String uid = sdkLogsIn();
        // The second nativeLogin line, after the successful login, carries that user's uid.
        JSONObject user = new JSONObject(nativeCall("nativeLogin"));
        assertEquals(uid, user.getString("uid"));
        assertTrue(user.getBoolean("status"));

        // The arguments are forwarded as openType, userOpenId and access_token to the other-SDK
        // login endpoint; the request is sent asynchronously, hence the wait.
        GameCombSDKJNIHelper.sendUidLogin("8", "open-7", "channel-token", "{}");
        idle();
        waitFor(() -> StubServer.last("/v1/user/userLoginByOtherSdk") != null);
        StubServer.Request request = StubServer.last("/v1/user/userLoginByOtherSdk");
        assertEquals("8", request.get("openType"));
        assertEquals("open-7", request.get("userOpenId"));
        assertEquals("channel-token", request.get("access_token"));
    }

    @Test
    public void payEndsUnpaidAtTheNativeSide() throws Exception {
        sdkLogsIn();
        // No payment completes here, so the native side gets status "failed" with the game's order
        // id echoed, while the role JSON is stored in the session's roleInfo.
        GameCombSDKJNIHelper.pay("googleplay", 5, "60 gems", "goods_499", "order-77",
                "{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"serverId\":\"12\"}");
        idle();

        JSONObject result = new JSONObject(nativeCall("nativePay"));
        assertEquals("failed", result.getString("status"));
        assertEquals("order-77", result.getString("cpOrderId"));
        assertEquals("r1", UserSession.getInstance().roleInfo.getRoleId());
    }

    @Test
    public void logoutExitAndTheUserCenterSwitch() throws Exception {
        sdkLogsIn();
        GameCombSDKJNIHelper.sendLogout("{\"reason\":\"menu\"}");
        idle();
        // Logout and exit pass the game's JSON to the native side unchanged.
        assertEquals("{\"reason\":\"menu\"}", nativeCall("nativeLogout"));

        GameCombSDKJNIHelper.exit("{\"reason\":\"quit\"}");
        idle();
        assertEquals("{\"reason\":\"quit\"}", nativeCall("nativeExit"));

        GameCombSDKJNIHelper.openUserCenter();
        idle();
        // Other service starts may come first, so they are skipped until the one whose action is
        // float_first_page.
        Intent center = shadowOf(activity).getNextStartedService();
        while (!"float_first_page".equals(center.getAction())) {
            center = shadowOf(activity).getNextStartedService();
        }
        // in the account menu the player logs out and in with another account
        QuickGameManager.getInstance().logout(activity);
        // Logging out from the SDK while the user center is open yields nativeFloatLogout, and the
        // next login is reported as nativeAccountSwitch rather than nativeLogin.
        assertEquals("{\"status\":true}", nativeCall("nativeFloatLogout"));
        String uid = sdkLogsIn();
        assertEquals(uid, new JSONObject(nativeCall("nativeAccountSwitch")).getString("uid"));
    }

    @Test
    public void roleDataAndGameEventsReachTheReports() throws Exception {
        String uid = sdkLogsIn();
        GameCombSDKJNIHelper.submitExtendData("createRole", "{\"roleId\":\"r9\",\"roleName\":\"Bo\",\"roleLevel\":\"1\"}");
        GameCombSDKJNIHelper.sendGameEvent("tutorial", "step", "done", 3, 1);
        idle();

        // Waits for both the role report and the event report, since they are sent off the main
        // thread.
        waitFor(() -> StubServer.last("/v1/auth/setGameRoleInfo") != null && StubServer.last("/v1/system/dmsg") != null);
        assertEquals("r9", StubServer.last("/v1/auth/setGameRoleInfo").get("gameRoleId"));
        assertEquals(uid, StubServer.last("/v1/auth/setGameRoleInfo").get("uid"));
        StubServer.Request event = StubServer.last("/v1/system/dmsg");
        assertEquals("6", event.get("func_code"));
        // The event's third argument ends up as eventData inside the evtParams JSON string.
        assertEquals("done", new JSONObject(event.get("evtParams")).getString("eventData"));
    }

    @Test
    public void shareServerListAndTheUnofferedServicesAnswerTheGame() throws Exception {
        GameCombSDKJNIHelper.share("https://example.org/game", "", "Play", "Come play", "x");
        idle();
        // The reply echoes the target URL, with its slashes written as \/ in the JSON text.
        assertEquals("{\"status\":true,\"targetUrl\":\"https:\\/\\/example.org\\/game\"}", nativeCall("nativeShare"));
        // The share starts the platform app's system share activity and passes the title as an
        // extra.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.share.SystemShareActivity"),
                share.getComponent());
        assertEquals("Play", share.getStringExtra("_aweme_open_sdk_params_share_title"));

        GameCombSDKJNIHelper.sdkMashupShare("image", "", "Play", "Come play", "");
        idle();
        // An image mashup share with these empty arguments is reported as failed together with its
        // share type.
        assertEquals("{\"status\":false,\"shareType\":\"image\"}", nativeCall("nativeMashupShare"));

        GameCombSDKJNIHelper.getGameServerList();
        idle();
        JSONObject list = new JSONObject(nativeCall("nativeGetGameServerList"));
        // The server list reply from the StubServer holds exactly two servers.
        assertEquals(2, list.getJSONObject("data").getJSONArray("servers").length());

        GameCombSDKJNIHelper.sendUploadFile();
        GameCombSDKJNIHelper.sendCheckPictrue("r1,r2");
        GameCombSDKJNIHelper.sendActivityCode("CODE1");
        idle();
        // Upload reports failure, while the picture check and activity code replies echo the role
        // ids and the code they were given.
        assertTrue(nativeCall("nativeUploadFile").contains("\"status\":false"));
        assertTrue(nativeCall("nativeCheckPictrue").contains("\"roleIds\":\"r1,r2\""));
        assertTrue(nativeCall("nativeActivityCode").contains("\"code\":\"CODE1\""));
    }
}
