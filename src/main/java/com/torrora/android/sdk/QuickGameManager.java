/*
 * Coordinates the SDK for the game from one shared instance. init configures the SDK parts and
 * fetches the server config on a worker thread. login opens the login screen and learns the
 * outcome from broadcasts. pay sends the order either to a wallet app or to Google Play billing,
 * whose steps arrive both as broadcasts (server order, verify) and as BillingCallback events. The
 * fields share the current host activity, the game's callbacks, the registered receivers and the
 * order in progress, which the billing steps read and the final outcomes clear.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.Purchase;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.activity.AccountRecoverActivity;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.billing.BillingCallback;
import com.torrora.android.sdk.billing.BillingManager;
import com.torrora.android.sdk.config.SdkSettings;
import com.torrora.android.sdk.helpshift.HelpshiftManager;
import com.torrora.android.sdk.k.LoginResult;
import com.torrora.android.sdk.model.InitData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.parcel.ConfigHolder;
import com.torrora.android.sdk.permission.PermissionCallback;
import com.torrora.android.sdk.permission.StoragePermissionUtil;
import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.UserSession;
import com.torrora.android.sdk.view.floating.FloatLogoManager;
import com.torrora.android.sdk.wallet.WalletLauncher;

import org.json.JSONObject;

import ad.sdk.AdSdk;

/**
 * Entry point of the SDK for the game: starts the SDK parts, shows the login screen, reports the
 * login, logout and payment results, and forwards the host activity's lifecycle.
 */
public class QuickGameManager {

    /** Login results of the game. */
    public interface SDKCallback {
        /**
         * Called on the main thread once the server reply has been applied, or has failed.
         */
        void onInitFinished(boolean success);

        /** holder state 1 = logged in, anything else = not logged in. */
        void onLoginFinished(QGUserData userData, QGUserHolder holder);

        /**
         * Called after the session and the saved login have been cleared.
         */
        void onLogout();
    }

    /** Payment results of the game: (cp order id, SDK order number, message). */
    public interface QGPaymentCallback {
        /**
         * Each call passes the order's product order id and SDK order number.
         */
        void onPaySuccess(String cpOrderId, String qkOrderNo, String msg);

        void onPayFailed(String cpOrderId, String qkOrderNo, String msg);

        void onPayCancel(String cpOrderId, String qkOrderNo, String msg);
    }

    /** The login result broadcasts of LoginBinder. */
    public static final String[] LOGIN_ACTIONS = {
            "com.torrora.android.sdk.LOGIN",
            "com.torrora.android.sdk.LOGIN_RAND",
            "com.torrora.android.sdk.AUTO_LOGIN",
            "com.torrora.android.sdk.AUTO_LOGIN_WITHOUT_VIEW",
            "com.torrora.android.sdk.ACCOUNT_REGIST",
            "com.torrora.android.sdk.RESET_PASSWORD",
            "com.torrora.android.sdk.GUEST_REGIST_EMAIL"};

    /** Broadcast of the login screen when the player closes it without logging in. */
    public static final String ACTION_LOGIN_CANCEL = "com.torrora.android.sdk.LOGIN_CANCEL";

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final QuickGameManager instance = new QuickGameManager();

    /**
     * Posts the init outcome from the worker thread back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by init and null-checked before every call, so results before init reach no one.
     */
    private SDKCallback sdkCallback;
    /**
     * Replaced by onCreate, init, login, pay and onResume; billing and the recover screen use
     * whichever one was stored last.
     */
    private Activity activity;
    /**
     * The receiver is kept together with the context it was registered on, so a repeat call on the
     * same context registers nothing.
     */
    private BroadcastReceiver loginReceiver;
    private Context loginReceiverContext;
    private BroadcastReceiver payReceiver;
    private Context payReceiverContext;
    /**
     * The Google Play order in progress. Only pay sets it; payFailed, onConsumeSuccess and
     * onHistoryCleared clear it. While it is null, pay broadcasts are ignored.
     */
    private QGOrderInfo payOrder;
    /**
     * Written only on the main thread, where onResume also reads it.
     */
    private boolean initialized;

    public static QuickGameManager getInstance() {
        return instance;
    }

    /**
     * Does not contact the server; init is still needed for the config.
     */
    public void onCreate(Activity activity) {
        this.activity = activity;
        SdkConfig.getInstance().setActivity(activity);
        FloatLogoManager.getInstance().init(activity, true);
        BillingManager.getInstance(activity);
    }

    /**
     * Starts the SDK service and sends the server's init request off the UI thread; the reply
     * fills the game config, then onInitFinished reports on the UI thread whether it worked.
     */
    public void init(final Activity activity, String productCode, SDKCallback callback) {
        this.activity = activity;
        this.sdkCallback = callback;
        SdkConfig.getInstance().setActivity(activity);
        SdkConfig.getInstance().setProductCode(productCode);
        Configuration configuration = activity.getResources().getConfiguration();
        // LARGE and XLARGE screen sizes both count as tablet.
        SdkConfig.isTablet = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        SdkConfig.isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The application context is used, so the receiver is tied to the app rather than to this
        // activity.
        registerLoginReceiver(activity.getApplicationContext());
        AdSdk.getInstance().init(activity, productCode);
        HelpshiftManager.getInstance().install(activity);
        activity.startService(new Intent(activity, QuickGameSdkService.class));
        BillingManager billing = BillingManager.getInstance(activity);
        // PayFlow receives the billing events of every Google Play payment started through pay.
        billing.setPayCallback(new PayFlow());
        billing.initBilling(activity);
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network request runs off the main thread. A null reply or any parse error
                // becomes false.
                final boolean ok = applyInitReply(ApiRequests.initSdk(RequestBuilder.build(context, null)));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initialized = ok;
                        // Read only when ok is true, since init data is stored only on success.
                        String updateUrl = ok ? SdkConfig.getInstance().getInitData().getUpdateInfo().getUpdateUrl() : null;
                        if (updateUrl != null && !updateUrl.isEmpty()) {
                            // A newer version: the update screen shows over the game ("later" closes it).
                            activity.startActivity(new Intent("com.torrora.android.sdk.ACTION_LOGIN")
                                    .setPackage(activity.getPackageName()).putExtra("page", "update"));
                        }
                        // Reported whether or not the update screen was opened.
                        if (sdkCallback != null) {
                            sdkCallback.onInitFinished(ok);
                        }
                    }
                });
            }
        }).start();
    }

    /** Reads the init reply into the SDK's config; false when the server refused or was not reached. */
    private boolean applyInitReply(JSONObject reply) {
        try {
            // A missing "result" field counts as false.
            if (reply == null || !reply.optBoolean("result")) {
                return false;
            }
            // A missing "data" object throws and is caught below as a failure.
            JSONObject data = reply.getJSONObject("data");
            InitData initData = InitData.parse(data);
            SdkConfig.getInstance().setInitData(initData);
            UserSession.getInstance().setConfig(initData.getGameConfig());
            // Without a "mode" field, the current mode is applied again.
            SdkSettings.applyConfig(data.optInt("mode", SdkSettings.getMode()));
            return true;
        } catch (Exception e) {
            // Any exception, not only a JSON one, makes init report failure.
            e.printStackTrace();
            return false;
        }
    }

    /** Shows the login screen; with a saved login it logs in again from there. */
    public void login(Activity activity) {
        this.activity = activity;
        // Registered before the screen opens, so the first result broadcast is not missed.
        registerLoginReceiver(activity.getApplicationContext());
        Intent intent = new Intent("com.torrora.android.sdk.ACTION_LOGIN");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("autologin", true);
        activity.startActivity(intent);
    }

    public void logout(Activity activity) {
        // The session is cleared before onLogout, so the game sees the logged-out state when it
        // runs.
        UserSession.getInstance().setSession(null);
        QuickGameSdkService.clearLastLogin(activity);
        FloatLogoManager.getInstance().setFloatViewShown(false);
        if (sdkCallback != null) {
            sdkCallback.onLogout();
        }
    }

    private void registerLoginReceiver(Context context) {
        // Contexts are compared by reference; a different context gets a new receiver of its own.
        if (loginReceiver != null && loginReceiverContext == context) {
            return;
        }
        loginReceiverContext = context;
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onLoginResult(intent);
            }
        };
        // Eight actions in all: the cancel plus the seven login actions.
        IntentFilter filter = new IntentFilter(ACTION_LOGIN_CANCEL);
        for (String action : LOGIN_ACTIONS) {
            filter.addAction(action);
        }
        register(context, loginReceiver, filter);
    }

    private static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from these
        // receivers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * A success reports the session's user with state 1 and shows the floating logo. Errors on the
     * login screen stay there (the player can try again); only a cancel of the screen, or a failed
     * login without view, reports state 0.
     */
    private void onLoginResult(Intent intent) {
        LoginResult session = UserSession.getInstance().getSession();
        // Success needs both the result flag and a stored session; a success broadcast without a
        // session falls through to the failure branch.
        boolean ok = intent.getBooleanExtra("result", false) && session != null;
        if (ok) {
            QGUserData user = session.getUserData();
            // Nothing is reported to the game here; the login result comes later, after the
            // recover screen.
            if (user.getIsTrash() == 1 && activity != null) {
                // The account is being deleted: the recover screen offers to restore it, then log in again.
                activity.startActivity(new Intent(activity, AccountRecoverActivity.class));
                return;
            }
            // First logins report a registration to the ad SDK, later ones a login.
            if (user.isNewUser()) {
                AdSdk.getInstance().trackRegistration(user.getUid(), user.getUserName());
            } else {
                AdSdk.getInstance().trackLogin(user.getUid(), user.getUserName());
            }
            FloatLogoManager.getInstance().addViews();
            FloatLogoManager.getInstance().setFloatViewShown(true);
            if (sdkCallback != null) {
                sdkCallback.onLoginFinished(user, new QGUserHolder(1));
            }
        } else if (ACTION_LOGIN_CANCEL.equals(intent.getAction())
                || "com.torrora.android.sdk.AUTO_LOGIN_WITHOUT_VIEW".equals(intent.getAction())) {
            if (sdkCallback != null) {
                sdkCallback.onLoginFinished(null, new QGUserHolder(0));
            }
        }
    }

    /**
     * Pays through the external wallet app when the init data names one, else through Google
     * Play billing: the server order first (PAY_ORDER), then the purchase, its server verify and
     * its consume.
     */
    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        this.activity = activity;
        SdkConfig.getInstance().setPaymentCallback(callback);
        UserSession.getInstance().roleInfo = roleInfo;
        InitData initData = SdkConfig.getInstance().getInitData();
        // Init data is null until init succeeds, which sends every payment to Google Play.
        ConfigHolder wallet = initData == null ? null : initData.getConfigHolder();
        // On the wallet route, payOrder is not set and the pay receiver is not registered.
        if (wallet != null && wallet.getToken() != null && wallet.getToken().length() > 0) {
            WalletLauncher.launchWallet(activity, wallet, orderInfo, roleInfo);
            return;
        }
        // Set before the server request, so the broadcast handler and billing events find the
        // order.
        payOrder = orderInfo;
        registerPayReceiver(activity.getApplicationContext());
        // Asks the server for the order; the reply arrives as a PAY_ORDER broadcast.
        BillingManager.getPaymentCallback().payOrder(orderInfo, roleInfo);
    }

    private void registerPayReceiver(Context context) {
        if (payReceiver != null && payReceiverContext == context) {
            return;
        }
        payReceiverContext = context;
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onPayResult(intent);
            }
        };
        IntentFilter filter = new IntentFilter("com.torrora.android.sdk.PAY_ORDER");
        filter.addAction("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY");
        register(context, payReceiver, filter);
    }

    private void onPayResult(Intent intent) {
        // A local copy is taken, because payFailed clears the field.
        QGOrderInfo order = payOrder;
        if (order == null) {
            return;
        }
        String data = intent.getStringExtra("data");
        // Fails only when there is neither data nor a true result. Data with result false still
        // continues, and so does result true without data.
        if (data == null && !intent.getBooleanExtra("result", false)) {
            payFailed(intent.getStringExtra("error_data"));
            return;
        }
        // After the server order, the purchases are queried for the goods id. After verification,
        // the stored purchase is consumed.
        if ("com.torrora.android.sdk.PAY_ORDER".equals(intent.getAction())) {
            BillingManager billing = BillingManager.getInstance(activity);
            billing.queryPurchases(order.getGoodsId());
        } else {
            // The purchase stored by onPurchaseRestored or onPurchaseCacheSaved before it was sent
            // for verification.
            BillingManager.consumePurchaseNow(BillingManager.getLastPurchase());
        }
    }

    private void payFailed(String msg) {
        QGPaymentCallback callback = SdkConfig.getInstance().getPaymentCallback();
        QGOrderInfo order = payOrder;
        // Cleared before the callback, so a second failure event for the same order reports
        // nothing.
        payOrder = null;
        if (callback != null && order != null) {
            callback.onPayFailed(order.getProductOrderId(), order.getQkOrderNo(), msg);
        }
    }

    /** Google Play billing events of the running payment. */
    private class PayFlow implements BillingCallback {
        @Override
        public void onSetupFinished() {
        }

        @Override
        public void onQueryFinished() {
        }

        @Override
        public void onQueryError(String msg) {
            // Every error event ends the order through payFailed.
            payFailed(msg);
        }

        /** An unconsumed earlier purchase: verify it instead of starting a new flow. */
        @Override
        public void onPurchaseRestored(Purchase purchase) {
            // Stored so the VERIFY_GOOGLE_PLAY broadcast can consume this purchase.
            BillingManager.setLastPurchase(purchase);
            // The restored purchase is verified against the current order's SDK order number, or
            // "" when no order is pending.
            BillingManager.getPaymentCallback().verifyGooglePlay(purchase.getOriginalJson(),
                    purchase.getSignature(), payOrder == null ? "" : payOrder.getQkOrderNo());
        }

        @Override
        public void onPurchaseFailed(String msg) {
            payFailed(msg);
        }

        @Override
        public void onPurchaseCacheSaved(Purchase purchase, String orderNo) {
            // The purchase is stored for consumption after verification, which uses the order
            // number given by the billing layer.
            BillingManager.setLastPurchase(purchase);
            BillingManager.getPaymentCallback().verifyGooglePlay(purchase.getOriginalJson(),
                    purchase.getSignature(), orderNo);
        }

        /** BillingManager reports a cancelled purchase flow here. */
        @Override
        public void onConsumeSuccess() {
            QGPaymentCallback callback = SdkConfig.getInstance().getPaymentCallback();
            QGOrderInfo order = payOrder;
            // Clears the order like the other final outcomes, so it is reported at most once.
            payOrder = null;
            if (callback != null && order != null) {
                callback.onPayCancel(order.getProductOrderId(), order.getQkOrderNo(), "cancel");
            }
        }

        @Override
        public void onHistoryCleared() {
            QGPaymentCallback callback = SdkConfig.getInstance().getPaymentCallback();
            QGOrderInfo order = payOrder;
            payOrder = null;
            if (callback != null && order != null) {
                // Reports success first, then sends the payment report with the role info saved by
                // pay.
                callback.onPaySuccess(order.getProductOrderId(), order.getQkOrderNo(), "success");
                WalletLauncher.reportPayment(order, UserSession.getInstance().roleInfo);
            }
        }

        @Override
        public void onSkuLoaded() {
            QGOrderInfo order = payOrder;
            // The purchase flow starts only while an order is pending.
            if (order != null) {
                BillingManager.startPayment(activity, order.getGoodsId(), order.getQkOrderNo());
            }
        }

        @Override
        public void onSkuError(String msg) {
            payFailed(msg);
        }

        @Override
        public void onSetupError(String msg) {
            payFailed(msg);
        }

        @Override
        public void onConsumeError(String msg) {
            payFailed(msg);
        }
    }

    /** An Adjust event; the revenue is set only when there is one. */
    public void trackAdjustEvent(String token, double revenue, String currency) {
        AdjustEvent event = new AdjustEvent(token);
        // A revenue of 0 or below sends the event without revenue; 0.99 with a currency sets both.
        if (revenue > 0) {
            event.setRevenue(revenue, currency);
        }
        Adjust.trackEvent(event);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 1001 go to the wallet with the payment callback. Every result,
        // including 1001, also goes to billing.
        if (requestCode == 1001) {
            WalletLauncher.handleActivityResult(requestCode, resultCode, data, SdkConfig.getInstance().getPaymentCallback());
        }
        BillingManager.getInstance(activity).onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == StoragePermissionUtil.requestCode) {
            // Only the storage permission request is handled; both outcomes do nothing, and the
            // host is the stored activity.
            StoragePermissionUtil.handlePermissionResult(new PermissionCallback<Activity>() {
                @Override
                public void onDenied(int requestCode) {
                }

                @Override
                public void onGranted(int requestCode) {
                }

                @Override
                public Activity getHost() {
                    return activity;
                }
            }, requestCode, permissions, grantResults);
        }
    }

    public void onStart(Activity activity) {
        // Updates only the SDK config's activity, not this manager's field.
        SdkConfig.getInstance().setActivity(activity);
    }

    /** Back in front: the floating logo shows again while a player is logged in. */
    public void onResume(Activity activity) {
        this.activity = activity;
        SdkConfig.getInstance().setActivity(activity);
        // The logo returns only while a session is stored.
        if (UserSession.getInstance().getSession() != null) {
            FloatLogoManager.getInstance().addViews();
            FloatLogoManager.getInstance().setFloatViewShown(true);
        }
        // The billing poll starts only after init has succeeded.
        if (initialized) {
            BillingManager.getInstance(activity).startPollTimer();
        }
    }

    /** In the background the floating logo is hidden and the purchase retry poll stops. */
    public void onPause(Activity activity) {
        FloatLogoManager.getInstance().removeViews();
        // The poll is cancelled on every pause, even if it never started.
        BillingManager.getInstance(activity).cancelPollTimer();
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Billing is released when the host activity is destroyed.
        BillingManager.getInstance(activity).release();
    }
}
