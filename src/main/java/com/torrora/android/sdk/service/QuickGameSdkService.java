package com.torrora.android.sdk.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.account.ui.EmailCodeLoginFragment;
import com.torrora.android.sdk.activity.OfficialRechargeActivity;
import com.torrora.android.sdk.common.LocalPreferences;
import com.torrora.android.sdk.helpshift.HelpshiftManager;
import com.torrora.android.sdk.k.LoginResult;
import com.torrora.android.sdk.model.ProductRecord;
import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The SDK's service: runs the binders' server tasks off the UI thread, delivers their results as
 * broadcasts inside the app, keeps the last login for the next auto login, and opens the pages of
 * the floating menu.
 */
public class QuickGameSdkService extends Service {
    /** Bind actions: each returns its binder from onBind. */
    public static final String ACTION_PAYMENT = "com.torrora.android.sdk.PAYMENT_SERVICE";
    public static final String ACTION_LOGIN = "com.torrora.android.sdk.LOGIN_SERVICE";
    public static final String ACTION_ACCOUNT = "com.torrora.android.sdk.ACCOUNT_SERVICE";
    public static final String ACTION_FACEBOOK = "com.torrora.android.sdk.FACEBOOK_SERVICE";

    /** Where the last login is kept (LocalPreferences name and keys). */
    public static final String LOGIN_PREFS = "linfo";
    public static final String KEY_LAST_TOKEN = "last_token";
    public static final String KEY_LAST_NAME = "last_name";
    public static final String KEY_LAST_OPEN_TYPE = "last_open_type";

    /**
     * A single thread runs the tasks one at a time in submission order, so two binder server calls
     * never overlap.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        // Handed over as soon as the service is created, before any bind.
        EmailCodeLoginFragment.setService(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The constants are compared first, so a null action is not an error and falls through to
        // the BaseBinder.
        String action = intent.getAction();
        if (ACTION_PAYMENT.equals(action)) {
            return new PayBinder(this);
        }
        if (ACTION_LOGIN.equals(action)) {
            return new LoginBinder(this);
        }
        if (ACTION_ACCOUNT.equals(action)) {
            return new AccountBinder(this);
        }
        if (ACTION_FACEBOOK.equals(action)) {
            return new FacebookBinder(this);
        }
        return new BaseBinder(this);
    }

    /**
     * The floating menu's four pages: 1 the account menu (on the login screen's host), 2 the user
     * centre web page, 3 support, 4 deleting the account.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        Activity activity = SdkConfig.getInstance().getActivity();
        if ("float_first_page".equals(action)) {
            Intent menu = new Intent("com.torrora.android.sdk.ACTION_LOGIN");
            // Limiting the intent to this package means only the app's own activity can take the
            // action.
            menu.setPackage(getPackageName());
            menu.putExtra("autologin", false);
            menu.putExtra("page", "account_menu");
            // Needed because the start comes from a Service context and not from an activity.
            menu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(menu);
        } else if ("float_second_page".equals(action)) {
            Intent center = new Intent(this, OfficialRechargeActivity.class);
            center.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(center);
        } else if ("float_thrid_page".equals(action) && activity != null) {
            HelpshiftManager.getInstance().showConversation(activity);
        } else if ("float_fourth_page".equals(action) && activity != null) {
            TrashAccountHelper.getInstance().showTrashAccount(activity);
        }
        // The system will not restart the service with this command after killing it, so a page
        // request is lost instead of replayed.
        return START_NOT_STICKY;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /** "result" plus the JSON under "data" on success or "error_data" on failure. */
    public void sendResult(String action, boolean ok, String json) {
        Intent intent = newResult(action).putExtra("result", ok);
        if (json != null) {
            // "result" is always present. A null json adds no data extra at all.
            intent.putExtra(ok ? "data" : "error_data", json);
        }
        sendBroadcast(intent);
    }

    public void sendStatus(String action, boolean ok) {
        sendBroadcast(newResult(action).putExtra("result", ok));
    }

    public void sendData(String action, String json) {
        sendBroadcast(newResult(action).putExtra("data", json));
    }

    public void sendError(String action, String msg) {
        sendBroadcast(newResult(action).putExtra("error_data", msg));
    }

    private Intent newResult(String action) {
        // Keeps the broadcast inside this app: only receivers in this package get it.
        return new Intent(action).setPackage(getPackageName());
    }

    /**
     * type: 11 auto login, 12 email bind or reset, 13 account or third party, 14 guest or cdkey.
     * Every login calls this right after the session, so the session is kept here for the next auto
     * login.
     */
    public void setLoginType(int type) {
        LoginResult session = UserSession.getInstance().getSession();
        // Returns without saving when there is no session or user. The previously saved login then
        // stays in place.
        if (session == null || session.getUserData() == null) {
            return;
        }
        LocalPreferences prefs = new LocalPreferences(this, LOGIN_PREFS);
        prefs.beginEdit();
        prefs.putString(KEY_LAST_TOKEN, session.getAuthToken());
        prefs.putString(KEY_LAST_NAME, session.getUserData().getUserName());
        prefs.putString(KEY_LAST_OPEN_TYPE, session.getUserData().getOpenType());
        prefs.commitAll();
    }

    /** The auth token of the last login on this device, or "" when there is none (or after logout). */
    public static String getLastToken(Context context) {
        return new LocalPreferences(context, LOGIN_PREFS).getString(KEY_LAST_TOKEN, "");
    }

    /** Forgets the saved login, so the next start shows the login screen. */
    public static void clearLastLogin(Context context) {
        LocalPreferences prefs = new LocalPreferences(context, LOGIN_PREFS);
        prefs.beginEdit();
        // Only the token is removed. Name and open type stay, and getLastToken then returns "".
        prefs.removeKey(KEY_LAST_TOKEN);
        prefs.commitAll();
    }

    /**
     * Logs in with a saved auth token (/v1/user/autoLogin). On failure it returns null and leaves
     * the server's reply (with its "error") in msg.obj.
     */
    public LoginResult loginWithToken(String token, Message msg) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("authToken", token);
            JSONObject result = ApiRequests.autoLogin(RequestBuilder.build(this, params));
            // A null reply throws here and is caught below. In that case msg.obj is left unchanged
            // and null is returned.
            if (result.optBoolean("result")) {
                LoginResult session = LoginResult.parse(result.getString("data"));
                if (session != null) {
                    return session;
                }
            }
            // Reached when the server says false, or when the data does not parse into a session.
            msg.obj = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The product record of the init reply, or null before init. */
    public ProductRecord getProductRecord() {
        // Null both before init and when the init reply had no "product".
        return SdkConfig.getInstance().getInitData() == null ? null : SdkConfig.getInstance().getInitData().getProductRecord();
    }

    @Override
    public void onDestroy() {
        // Tasks already queued still run, but any execute after this throws
        // RejectedExecutionException.
        executor.shutdown();
        super.onDestroy();
    }
}
