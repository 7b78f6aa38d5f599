/*
 * Drives phone login on the HWLoginActivity host as two stacked fragments. Submitting the number
 * sends a code request and at once opens the code entry, whose submit posts the phone, the code
 * and the encoded password. Both server calls share post, which runs the request on a background
 * thread and hands the reply back on the main thread, either to a success step or to
 * onLoginFailed. init must set the callback before start, and start casts its activity to
 * HWLoginActivity.
 */
package com.torrora.android.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.account.ui.CodeInputFragment;
import com.torrora.android.sdk.account.ui.InfoDialogFragment;
import com.torrora.android.sdk.account.ui.PhoneInputFragment;
import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.common.ConfigReader;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.googleplay.LoginCallback;
import com.torrora.android.sdk.server.ApiClient;
import com.torrora.android.sdk.server.RequestBuilder;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Phone login (open type "13") on the login screen's host: the number (PhoneInputFragment), then
 * the texted code and a password (CodeInputFragment). The server checks the code and answers the
 * phone account's open id and token, which go to the callback as
 * onLoginSuccess(open id, phone, token, "", "13"); a refusal goes as onLoginFailed(message).
 */
public class PhoneLoginManager {
    public static final String OPEN_TYPE = "13";
    public static final String PATH_SEND_CODE = "/v1/user/sendCodeByPhone";
    public static final String PATH_LOGIN = "/v1/user/loginByPhone";

    public LoginCallback callback;
    /**
     * Main-looper handler, so replies and fragment changes run on the UI thread rather than on the
     * request thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void init(Activity activity, LoginCallback callback) {
        this.callback = callback;
    }

    public void start(Activity activity) {
        // The cast throws ClassCastException if the activity is not the login screen.
        final HWLoginActivity host = (HWLoginActivity) activity;
        PhoneInputFragment input = PhoneInputFragment.newInstance();
        input.setListener(new PhoneInputFragment.PhoneInputCallback() {
            @Override
            public void onCancel() {
                host.closeFragment();
            }

            @Override
            public void onSubmit(String phone) {
                // The code request is sent and the code screen is shown together; the screen does
                // not wait for the send reply, and a failed send only reaches onLoginFailed.
                sendCode(host, phone);
                showCodeInput(host, phone);
            }
        });
        host.showFragment(input, true);
    }

    private void showCodeInput(final HWLoginActivity host, String phone) {
        CodeInputFragment codeInput = CodeInputFragment.newInstance();
        codeInput.setPhone(phone);
        codeInput.setListener(new CodeInputFragment.CodeInputCallback() {
            @Override
            public void onCancel() {
                host.closeFragment();
            }

            @Override
            public void onSendCode(String phone) {
                // Lets the player ask for another code from the code screen, using the same send
                // path.
                sendCode(host, phone);
            }

            @Override
            public void onSubmit(String phone, String code, String password) {
                login(host, phone, code, password);
            }
        });
        host.showFragment(codeInput, true);
    }

    private void sendCode(final HWLoginActivity host, String phone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        post(host, PATH_SEND_CODE, params, new Reply() {
            @Override
            public void onReply(JSONObject data) {
                // The dialog's first argument is 2 in landscape and 1 in portrait.
                InfoDialogFragment.newInstance(SdkConfig.isLandscape ? 2 : 1, host.getString(R.string.codeSent))
                        .show(host.getSupportFragmentManager(), "codeSent");
            }
        });
    }

    private void login(final HWLoginActivity host, final String phone, String code, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        // The password goes through ConfigReader.encodePassword before posting; the phone and code
        // are sent as typed.
        params.put("password", ConfigReader.encodePassword(password));
        post(host, PATH_LOGIN, params, new Reply() {
            @Override
            public void onReply(JSONObject data) {
                // A null name with POP_BACK_STACK_INCLUSIVE pops the whole back stack, so the code
                // and number screens are removed before the callback runs.
                host.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // The typed phone fills the second slot; a missing openId or token gives an empty
                // string through optString.
                callback.onLoginSuccess(data.optString("openId"), phone, data.optString("token"), "", OPEN_TYPE);
            }
        });
    }

    /**
     * The step to run with the data object of a good reply.
     */
    private interface Reply {
        void onReply(JSONObject data);
    }

    /** Posts off the UI thread; the data of a good reply goes to reply, an error to onLoginFailed. */
    private void post(final Activity activity, final String path, final HashMap<String, Object> params, final Reply reply) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                try {
                    result = ApiClient.getInstance().postRequest(path, RequestBuilder.build(activity, params));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the main-thread runnable can read it.
                final JSONObject answer = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A good reply needs result true and a data object, so {"result":true}
                        // without data counts as a failure.
                        if (answer != null && answer.optBoolean("result") && answer.optJSONObject("data") != null) {
                            reply.onReply(answer.optJSONObject("data"));
                        } else {
                            JSONObject error = answer == null ? null : answer.optJSONObject("error");
                            String message = error == null ? "" : error.optString("message");
                            // Example: {"result":false,"error":{"message":""}} and a null reply
                            // both show R.string.defaultError, while a non-empty message is shown
                            // as sent.
                            callback.onLoginFailed(message.isEmpty() ? activity.getString(R.string.defaultError) : message);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Empty; the shown phone flow uses no activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
