/*
 * Runs Google Play in-app purchases for the SDK through one shared, mostly static state.
 * initBilling registers a verification receiver, binds the payment service and connects a
 * BillingClient whose purchase updates arrive in onPurchasesUpdated. startPayment stores the order
 * number and SKU in the quickOrder preferences and launches the purchase through
 * LaunchBillingFlowTask, and results go to the BillingCallback given to setPayCallback. Because
 * the activity, client and preferences are statics, getInstance must supply an activity and
 * initBilling or restartBilling must build the client before the payment and consume methods run,
 * and release undoes the receiver, the binding and the poll timer.
 */
package com.torrora.android.sdk.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.UserSession;
import com.torrora.android.sdk.service.PayBinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class BillingManager implements PurchasesUpdatedListener {

    public static String signatureVersion = "SIGNATURE-V3";

    /**
     * True from a bindService call that returned true until release unbinds; release checks it so
     * unbindService is only called for a binding that was made.
     */
    public boolean serviceBound = false;
    /**
     * Built once in the constructor and reused for both bindService and unbindService, which must
     * be given the same connection object.
     */
    public ServiceConnection serviceConnection;

    public static BillingCallback payCallback;
    /**
     * Replaced by every getInstance call, so binding, receiver registration and unbinding use the
     * activity of the latest caller.
     */
    public static Activity activity;
    public static BillingClient billingClient;
    public static SharedPreferences orderPrefs;
    public static SharedPreferences.Editor prefsEditor;
    public static Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    public static Purchase lastPurchase = null;
    public static Timer pollTimer;
    public static PayBinder paymentCallback = null;

    public static VerifyReceiver verifyReceiver = null;

    /**
     * Order number of the payment in progress; startPayment sets it and onPurchasesUpdated
     * attaches it to each purchase it reports. Empty until the first payment.
     */
    public static String orderNum = "";

    public static boolean autoReconnect = true;
    /**
     * Set only by release; restartBilling resets autoReconnect but leaves this flag as it is.
     */
    public static boolean released = false;

    /**
     * Receives the messages VerifyReceiver builds from verification broadcasts.
     */
    @SuppressLint("HandlerLeak")
    public static Handler handler = new VerifyOrderHandler();

    public BillingManager(){
        serviceConnection = new PaymentServiceConnection(this);
    }

    /**
     * Holder idiom: INSTANCE is created once, when the holder class is first initialised.
     */
    public static class InstanceHolder {
        public static final BillingManager INSTANCE = new BillingManager();

        public static BillingManager get() {
            return INSTANCE;
        }
    }

    /**
     * Stores the activity before returning the shared instance, so a live activity must be passed
     * before initBilling, release or the receiver methods use it.
     */
    public static BillingManager getInstance(Activity activity){
        BillingManager.activity = activity;

        return InstanceHolder.INSTANCE;
    }

    public void setPayCallback(BillingCallback activityCallback){
        payCallback = activityCallback;
    }

    /**
     * registerVerifyReceiver and bindPaymentService use the static activity from getInstance; the
     * parameter only builds the client. Pending purchases are enabled so purchases still awaiting
     * payment are also delivered to onPurchasesUpdated.
     */
    public void initBilling(Activity activity){
        registerVerifyReceiver();
        bindPaymentService();

        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // Setup here goes through PurchaseRestoreListener, which also receives the activity;
        // restartBilling uses BillingSetupListener instead.
        billingClient.startConnection(new PurchaseRestoreListener(this, activity));
    }

    /**
     * Stops any running retry poll and ends the old client's connection before replacing the
     * client, so neither keeps acting on the discarded connection.
     */
    public void restartBilling(Activity activity){
        cancelPollTimer();
        autoReconnect = true;
        if(billingClient != null){
            billingClient.endConnection();
        }

        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // Unlike initBilling, this neither re-registers the receiver nor rebinds the payment
        // service.
        billingClient.startConnection(new BillingSetupListener(this));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void queryPurchases(String productId) {
        // run is called directly, so the query runs on the caller's thread.
        new QueryPurchaseTask(this, productId).run();
    }

    /**
     * Three outcomes: OK with a non-null list passes each purchase and the current orderNum to
     * onPurchaseCacheSaved; USER_CANCELED reports onConsumeSuccess; any other case, including OK
     * with a null list, reports onPurchaseFailed with text such as "code:0" for that list or
     * "code:6" for response code 6.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null){
            for(Purchase purchase : purchases){
                payCallback.onPurchaseCacheSaved(purchase, orderNum);
            }
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            if(payCallback != null){
                payCallback.onConsumeSuccess();
            }
        } else {
            String code = "code:" + billingResult.getResponseCode();
            if(payCallback != null) {
                payCallback.onPurchaseFailed(code);
            }
        }
    }

    public static BillingClient getBillingClient() {
        return BillingManager.billingClient;
    }

    public static BillingCallback getPayCallback() {
        return payCallback;
    }

    /**
     * Sets released first, then removes the receiver, the service binding and the poll timer; the
     * BillingClient connection is left as it is.
     */
    public void release(){
        released = true;

        unregisterVerifyReceiver();
        // A started binding is undone whether or not its binder has arrived yet.
        if(serviceBound){
            activity.unbindService(serviceConnection);
            serviceBound = false;
        }
        cancelPollTimer();
    }

    /**
     * Runs PurchaseRetryTask at once and then every 5000 ms on a daemon timer thread, which does
     * not keep the process alive; cancelPollTimer, called by restartBilling and release, stops it.
     */
    public void startPollTimer() {
        pollTimer = new Timer(true);
        PurchaseRetryTask retryTask = new PurchaseRetryTask(this);
        pollTimer.schedule(retryTask, 0, 5000);
    }

    /**
     * Clearing the field after cancel makes any later call a no-op until startPollTimer runs
     * again.
     */
    public void cancelPollTimer() {
        if(pollTimer != null){
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * Explicit intent to the SDK service with a fixed action; BIND_AUTO_CREATE creates the service
     * if it is not running, and the returned flag tells release whether to unbind.
     */
    private void bindPaymentService(){
        Intent paymentIntent = new Intent(activity, QuickGameSdkService.class);
        paymentIntent.setAction("com.torrora.android.sdk.PAYMENT_SERVICE");
        serviceBound = activity.bindService(paymentIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Registers at most once while verifyReceiver is set; on Android 13 and later the receiver is
     * registered as not exported, so broadcasts from other apps are not delivered to it.
     */
    private void registerVerifyReceiver() {
        if (verifyReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING");
            verifyReceiver = new VerifyReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(verifyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(verifyReceiver, filter);
            }
        }
    }

    /**
     * Reads the session's user data, then stores orderNum and skuId and writes them with commit,
     * which finishes synchronously, so the saved order is on disk before the flow starts. It also
     * replaces orderPrefs and prefsEditor using the given activity.
     */
    public static void startPayment(Activity act, String skuId, String orderNum) {
        QGUserData mUserData = UserSession.InstanceHolder.instance.getSession().getUserData();
        BillingManager.orderNum = orderNum;

        orderPrefs = act.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
        prefsEditor = orderPrefs.edit();
        prefsEditor.putString("quickNum", orderNum);
        prefsEditor.putString("sku", skuId);
        prefsEditor.commit();

        LaunchBillingFlowTask task = new LaunchBillingFlowTask(skuId, mUserData, act);
        // run is called directly, so the launch task executes on the caller's thread.
        task.run();
    }

    /**
     * Differs from consumePurchaseQuietly only in its listener, ConsumeHistoryListener; the static
     * billingClient must already be built.
     */
    public static void consumePurchase(Purchase purchase){
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, new ConsumeHistoryListener());
    }

    public static void consumePurchaseQuietly(Purchase purchase){
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, new ConsumeListener());
    }

    /**
     * Delegates to consumePurchaseQuietly, so the result goes to ConsumeListener.
     */
    public static void consumePurchaseNow(Purchase purchase) {
        consumePurchaseQuietly(purchase);
    }

    /**
     * Turns each verification broadcast into a message for handler: what becomes 1003 for the
     * verify action, and arg1 records which extra was found, with later checks overriding earlier
     * ones. For example, extras holding both error_data and data give arg1 3 with obj set to the
     * data string, while extras holding only result give arg1 1 and no obj.
     */
    private static class VerifyReceiver extends BroadcastReceiver {
        public VerifyReceiver(){
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are dropped before a message is obtained.
            if (action == null) {
                return;
            }
            Bundle result = intent.getExtras();
            Message msg = handler.obtainMessage();
            // For any other action what stays 0, though the registered filter admits only this
            // one.
            if ("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING".equals(action)) {
                msg.what = 1003;
            }
            if (result.containsKey("result")) {
                msg.arg1 = 1;
            }
            if (result.containsKey("error_data")) {
                msg.arg1 = 2;
                msg.obj = result.getString("error_data");
            }
            if (result.containsKey("data")) {
                msg.arg1 = 3;
                msg.obj = result.getString("data");
            }
            msg.sendToTarget();
        }
    }

    /**
     * Clears the field after unregistering so a later registerVerifyReceiver registers a new
     * receiver.
     */
    public static void unregisterVerifyReceiver() {
        if (verifyReceiver != null) {
            activity.unregisterReceiver(verifyReceiver);
            verifyReceiver = null;
        }
    }

    public static PayBinder getPaymentCallback() {
        return paymentCallback;
    }

    public static Activity getActivity(){
        return activity;
    }

    public static Map getSkuDetailsMap() {
        return skuDetailsMap;
    }

    public static SharedPreferences getOrderPrefs(){
        return orderPrefs;
    }

    public static SharedPreferences.Editor getPrefsEditor(){
        return prefsEditor;
    }

    public static Purchase getLastPurchase() {
        return lastPurchase;
    }

    /**
     * The setters return the value they store, so a caller can assign and use it in one
     * expression.
     */
    public static PayBinder setPaymentCallback(PayBinder iPaymentCallback) {
        paymentCallback = iPaymentCallback;
        return iPaymentCallback;
    }

    public static SharedPreferences.Editor setPrefsEditor(SharedPreferences.Editor editor) {
        prefsEditor = editor;
        return editor;
    }

    public static SharedPreferences setOrderPrefs(SharedPreferences sharedPreferences) {
        orderPrefs = sharedPreferences;
        return sharedPreferences;
    }

    public static Purchase setLastPurchase(Purchase purchase) {
        lastPurchase = purchase;
        return purchase;
    }
}
