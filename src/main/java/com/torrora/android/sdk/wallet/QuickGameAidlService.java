/*
 * Runs the wallet app's pay and verify requests. Work goes through a single-thread executor.
 * Results are posted as Messages to ServiceHandler, with the request kind in what and the outcome
 * in arg1. The static on... helpers send final results to every registered callback, and deliver
 * chooses the callback method by request kind. Failures are wrapped in the server's {result:false,
 * error} JSON.
 */
package com.torrora.android.sdk.wallet;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.torrora.android.sdk.bean.QGOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Service the wallet app binds (descriptor com.torrora.android.sdk.wallet.IQuickGameService):
 * QuickGameBinder hands its calls to WalletBinder, whose tasks run off the main thread and report
 * through notifySuccess / notifyError; ServiceHandler turns those into the registered callbacks.
 */
public class QuickGameAidlService extends Service {

    /**
     * Message what codes; whatFor maps broadcast actions to them.
     */
    public static final int PAY_ORDER = 1;
    public static final int VERIFY_GOOGLE_PLAY = 2;
    public static final int VERIFY_GOOGLE_PLAY_ON_START = 3;
    public static final int REPAY_ORDER = 4;

    public static SharedPreferences orderPreferences;
    public static SharedPreferences.Editor orderEditor;

    /** The order of the last payOrder call; ServiceHandler saves its goods id with the order number. */
    public QGOrderInfo currentOrder;

    public final WalletBinder payManager = new WalletBinder(this);
    /**
     * RemoteCallbackList drops callbacks whose client process has died, so deliver only reaches
     * live clients.
     */
    public final RemoteCallbackList<QuickGameServiceCallback> callbacks = new RemoteCallbackList<>();
    /**
     * A single thread, so posted tasks run one at a time in the order posted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ServiceHandler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler exists only after onCreate, so notifySuccess and notifyError must not run
        // before it.
        handler = new ServiceHandler(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new QuickGameBinder(this);
    }

    @Override
    public void onDestroy() {
        // kill unregisters every callback so nothing more is delivered after the service is
        // destroyed.
        callbacks.kill();
        executor.shutdown();
        super.onDestroy();
    }

    public static WalletBinder getPayManager(QuickGameAidlService service) {
        return service.payManager;
    }

    public static RemoteCallbackList<QuickGameServiceCallback> getCallbacks(QuickGameAidlService service) {
        return service.callbacks;
    }

    public void postTask(Runnable task) {
        executor.execute(task);
    }

    public void notifySuccess(String action, String json) {
        // ServiceHandler reads arg1 as the outcome: 3 for success, 2 for an error.
        post(action, 3, json);
    }

    public void notifyError(String action, String message) {
        post(action, 2, message);
    }

    private void post(String action, int outcome, String obj) {
        Message msg = handler.obtainMessage();
        msg.what = whatFor(action);
        msg.arg1 = outcome;
        msg.obj = obj;
        msg.sendToTarget();
    }

    private static int whatFor(String action) {
        if ("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY".equals(action)) {
            return VERIFY_GOOGLE_PLAY;
        }
        if ("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START".equals(action)) {
            return VERIFY_GOOGLE_PLAY_ON_START;
        }
        if ("com.torrora.android.sdk.REPAY_ORDER".equals(action)) {
            return REPAY_ORDER;
        }
        // Any action not matched above, including a null one, is treated as a payment order.
        return PAY_ORDER;
    }

    public static void onGetOrderSuccess(QuickGameAidlService service, String json) {
        service.deliver(PAY_ORDER, json);
    }

    public static void onGetOrderFailed(QuickGameAidlService service, String message) {
        // A failure message is wrapped into the JSON shape before delivery, so clients parse one
        // format for both outcomes.
        service.deliver(PAY_ORDER, failure(message));
    }

    public static void onVerifyCurrentOrderSuccess(QuickGameAidlService service, String json) {
        service.deliver(VERIFY_GOOGLE_PLAY, json);
    }

    public static void onVerifyCurrentOrderFailed(QuickGameAidlService service, String message) {
        service.deliver(VERIFY_GOOGLE_PLAY, failure(message));
    }

    public static void onVerifyHistoryOrderSuccess(QuickGameAidlService service, String json) {
        service.deliver(VERIFY_GOOGLE_PLAY_ON_START, json);
    }

    public static void onVerifyHistoryOrderFailed(QuickGameAidlService service, String message) {
        service.deliver(VERIFY_GOOGLE_PLAY_ON_START, failure(message));
    }

    public static void onRepayOrderSuccess(QuickGameAidlService service, String json) {
        service.deliver(REPAY_ORDER, json);
    }

    public static void onRepayOrderFailed(QuickGameAidlService service, String message) {
        service.deliver(REPAY_ORDER, failure(message));
    }

    /** Failures reach the wallet in the server's own failure shape. */
    private static String failure(String message) {
        try {
            // For example the message "timeout" gives a string such as
            // {"result":false,"error":{"message":"timeout"}}.
            return new JSONObject().put("result", false)
                    .put("error", new JSONObject().put("message", message)).toString();
        } catch (JSONException e) {
            // If building the JSON fails, a bare failure without a message is sent instead.
            return "{\"result\":false}";
        }
    }

    /** Orders (new and repaid) go to onOrderResult, the current order's verify to onPayResult, history to onCheckResult. */
    private void deliver(int what, String result) {
        // beginBroadcast returns the number of live callbacks, and finishBroadcast in the finally
        // block must always pair with it, even if a loop step throws.
        int n = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                QuickGameServiceCallback callback = callbacks.getBroadcastItem(i);
                // A RemoteException from one client is caught per callback, so the remaining
                // clients still receive the result.
                try {
                    if (what == VERIFY_GOOGLE_PLAY) {
                        callback.onPayResult(result);
                    } else if (what == VERIFY_GOOGLE_PLAY_ON_START) {
                        callback.onCheckResult(result);
                    } else {
                        // Both PAY_ORDER and REPAY_ORDER end up here.
                        callback.onOrderResult(result);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }
}
