/*
 * Drives the payment path from QuickGameManager.pay through BillingManager to the stub server,
 * with a BillingClient subclass replacing the store. setUp starts the stub, gives it the public
 * half of a new RSA pair to check purchase signatures, logs in a fresh player, clears the static
 * callback and receiver, binds the payment service, inits the SDK, and then waits for the binder
 * callback. The tests depend on that order. Each paying test swaps BillingManager.billingClient
 * for a Store, pays, and reads the first event, a string made of the outcome, the order number and
 * a message. The restore test instead calls PurchaseRestoreListener directly.
 */
package com.torrora.android.sdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.torrora.android.sdk.PayRig;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.service.PayBinder;
import com.torrora.android.sdk.service.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import stub.server.PayEndpoints;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private Activity activity;
    /**
     * Collects each reported outcome as one string in events; the paying tests wait until that
     * list is non-empty.
     */
    private final PayRig.Results results = new PayRig.Results();
    private final QGOrderInfo order = PayRig.order("gem_60");
    private final QGRoleInfo role = PayRig.role();
    /**
     * Its private half signs the test purchases and its public half is given to the stub, so only
     * purchases signed here verify.
     */
    private KeyPair playKey;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        playKey = generator.generateKeyPair();
        PayEndpoints.playLicenceKey = playKey.getPublic();
        // The nano-time suffix keeps user names from repeating across the tests in one run.
        PayRig.login("u" + System.nanoTime());
        BillingManager.setPaymentCallback(null);
        BillingManager.verifyReceiver = null; // registered by an earlier test's activity, which is gone
        PayRig.bindPaymentService();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuickGameManager.getInstance().init(activity, "demo", null);
        // pay and the restore test read this callback, so setup blocks until init has set it.
        PayRig.await(() -> BillingManager.getPaymentCallback() != null);
    }

    @After
    public void tearDown() {
        QuickGameManager.getInstance().onDestroy(activity);
        // Clears the stub's static key so later tests start without one.
        PayEndpoints.playLicenceKey = null;
    }

    /** Job 1 and the no-store run: the order is created on the server, then the library's own answer fails it. */
    @Test
    public void payCreatesTheOrderAndEndsFailedWithoutAStore() {
        QuickGameManager.getInstance().pay(activity, order, role, results);

        // The caller's callback and role are stored before anything asynchronous happens, so these
        // checks hold right after the call.
        assertEquals(results, SdkConfig.getInstance().getPaymentCallback());
        assertEquals(role, UserSession.getInstance().roleInfo);
        PayRig.await(() -> !results.events.isEmpty());
        assertNotNull(order.getQkOrderNo());
        assertEquals("gem_60", PayEndpoints.orders.get(order.getQkOrderNo()).goodsId);
        // startsWith is used because the text after the order number comes from the library's
        // failure; the event itself is the assertion message.
        assertTrue(results.events.get(0), results.events.get(0).startsWith("failed " + order.getQkOrderNo()));
        // No purchase was verified, so the stub order has no paying token.
        assertNull(PayEndpoints.orders.get(order.getQkOrderNo()).paidWith);
    }

    @Test
    public void signedPurchaseIsVerifiedConsumedAndReportedPaid() throws Exception {
        // The flow answers OK with a purchase signed by the key the stub trusts.
        Store store = new Store(purchase(playKey, "tok-ok", "gem_60"), BillingClient.BillingResponseCode.OK);
        BillingManager.billingClient = store;

        QuickGameManager.getInstance().pay(activity, order, role, results);

        PayRig.await(() -> !results.events.isEmpty());
        // The event reads outcome, order number, then message, which gives success, the order
        // number and success for a verified purchase.
        assertEquals("success " + order.getQkOrderNo() + " success", results.events.get(0));
        // A single entry shows the token was consumed once and only after verification.
        assertEquals(Collections.singletonList("tok-ok"), store.consumed);
        assertEquals("tok-ok", PayEndpoints.orders.get(order.getQkOrderNo()).paidWith);
    }

    /** The purchase check: a purchase not signed by the store's key is refused and never consumed. */
    @Test
    public void purchaseWithAForeignSignatureEndsFailedAndStaysUnconsumed() throws Exception {
        // A second pair of the generator's default size, unknown to the stub, so its signature
        // fails verification.
        KeyPair other = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Store store = new Store(purchase(other, "tok-forged", "gem_60"), BillingClient.BillingResponseCode.OK);
        BillingManager.billingClient = store;

        QuickGameManager.getInstance().pay(activity, order, role, results);

        PayRig.await(() -> !results.events.isEmpty());
        assertEquals("failed " + order.getQkOrderNo() + " purchase signature not valid", results.events.get(0));
        // A refused purchase never reaches consumeAsync, so the list stays empty.
        assertTrue(store.consumed.isEmpty());
        assertNull(PayEndpoints.orders.get(order.getQkOrderNo()).paidWith);
    }

    @Test
    public void userCancelEndsInPayCancel() throws Exception {
        // A null purchase with USER_CANCELED makes launchBillingFlow deliver the cancel code and
        // no purchase list.
        BillingManager.billingClient = new Store(null, BillingClient.BillingResponseCode.USER_CANCELED);

        QuickGameManager.getInstance().pay(activity, order, role, results);

        PayRig.await(() -> !results.events.isEmpty());
        assertEquals("cancel " + order.getQkOrderNo() + " cancel", results.events.get(0));
    }

    /** Restore at start: the cached order's unconsumed purchase is verified with its own signature, then consumed. */
    @Test
    public void unconsumedPurchaseOfTheCachedOrderIsRestored() throws Exception {
        // Creating the order through the binder gives the stub a real order number for the cached
        // entry to point at.
        PayBinder payBinder = BillingManager.getPaymentCallback();
        payBinder.payOrder(order, role);
        PayRig.await(() -> order.getQkOrderNo() != null);
        SharedPreferences prefs = activity.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
        // Caches the order as the restore reads it: the quickOrder preferences hold the order
        // number under quickNum and the product under sku. commit writes synchronously, so the
        // listener sees the entry.
        prefs.edit().putString("quickNum", order.getQkOrderNo()).putString("sku", "gem_60").commit();
        Purchase purchase = purchase(playKey, "tok-restore", "gem_60");
        Store store = new Store(purchase, BillingClient.BillingResponseCode.OK);
        // queryPurchases returns only owned purchases, so adding this one is what lets the restore
        // find it unconsumed.
        store.owned.add(purchase);
        BillingManager.billingClient = store;

        // Called directly with an OK result instead of through startConnection, so the restore
        // runs inside this call.
        new PurchaseRestoreListener(BillingManager.getInstance(activity), activity).onBillingSetupFinished(result(0));

        PayRig.await(() -> !store.consumed.isEmpty());
        // The verify request must carry the purchase's own signature, not one made again.
        assertEquals(purchase.getSignature(), StubServer.last("/v1/user/postGooglePlayVerify").get("signature"));
        assertEquals("tok-restore", PayEndpoints.orders.get(order.getQkOrderNo()).paidWith);
        // Once the purchase is consumed, the cached order entry is gone.
        assertFalse(prefs.contains("quickNum"));
    }

    /**
     * Builds a purchase in the store's form: a JSON body signed with SHA1withRSA over its UTF-8
     * bytes, with the signature Base64-encoded. Signing with a key other than playKey gives a
     * signature the stub rejects.
     */
    private static Purchase purchase(KeyPair key, String token, String sku) throws Exception {
        String json = "{\"orderId\":\"GPA.1-" + token + "\",\"packageName\":\"com.brinelia.gamecomb.sdk\",\"productId\":\""
                + sku + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"" + token + "\",\"quantity\":1}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(key.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        return new Purchase(json, Base64.getEncoder().encodeToString(signer.sign()));
    }

    /**
     * Builds a BillingResult with the given code; code 0 is BillingResponseCode.OK.
     */
    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("").build();
    }

    /** The test's own store: it sells the one product, answers the flow with its purchase or outcome, consumes. */
    private static final class Store extends BillingClient {
        /**
         * Sent with the flow's update; when null, the update carries no purchase list.
         */
        final Purchase purchase;
        /**
         * The response code handed to onPurchasesUpdated when the flow is launched.
         */
        final int flowOutcome;
        /**
         * The purchases queryPurchases reports as already owned; empty unless a test adds one.
         */
        final List<Purchase> owned = new ArrayList<>();
        /**
         * The tokens passed to consumeAsync, in call order.
         */
        final List<String> consumed = new ArrayList<>();

        Store(Purchase purchase, int flowOutcome) {
            this.purchase = purchase;
            this.flowOutcome = flowOutcome;
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            // Returns a copy, so the manager cannot change the test's list.
            return new Purchase.PurchasesResult(result(0), new ArrayList<>(owned));
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            try {
                // Answers with the one gem_60 product whatever was asked for. SkuDetails parses
                // the JSON and can throw, so the error is rethrown unchecked because the listener
                // method declares nothing.
                listener.onSkuDetailsResponse(result(0), Collections.singletonList(new SkuDetails(
                        "{\"productId\":\"gem_60\",\"type\":\"inapp\",\"price\":\"$0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\",\"title\":\"60 gems\"}")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // Calls the manager's purchase listener itself and synchronously, so the flow outcome
            // reaches BillingManager before launchBillingFlow returns OK.
            BillingManager.InstanceHolder.get().onPurchasesUpdated(result(flowOutcome),
                    purchase == null ? null : Collections.singletonList(purchase));
            return result(0);
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            // Records the token, then reports success with it at once.
            consumed.add(params.getPurchaseToken());
            listener.onConsumeResponse(result(0), params.getPurchaseToken());
        }

        @Override
        public boolean isReady() {
            // Always ready, so the manager never waits on a connection.
            return true;
        }

        @Override
        public int getConnectionState() {
            return 2;
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return result(0);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) {
        }

        @Override
        public void endConnection() {
        }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) {
        }

        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener l) {
        }

        @Override
        public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Setup finishes immediately with OK, inside the startConnection call.
            listener.onBillingSetupFinished(result(0));
        }
    }
}
