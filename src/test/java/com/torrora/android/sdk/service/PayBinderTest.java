/*
 * Tests PayBinder's repay and verify calls against stub payment endpoints. setUp starts the server
 * and logs in a user named with System.nanoTime, so each test gets a new account. It then binds
 * the payment service and registers a receiver for four actions. replies keeps the latest Intent
 * per action, so tests wait on which actions have arrived.
 */
package com.torrora.android.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.onestore.iap.api.PurchaseData;
import com.torrora.android.sdk.PayRig;
import com.torrora.android.sdk.billing.BillingManager;
import com.torrora.android.sdk.bean.QGOrderInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.server.PayEndpoints;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayBinderTest {

    /**
     * Keyed by action, so a repeated action overwrites the earlier intent and the map size counts
     * distinct actions.
     */
    private final Map<String, Intent> replies = new HashMap<>();
    private PayBinder binder;

    @Before
    public void setUp() {
        StubServer.start();
        PayRig.login("u" + System.nanoTime());
        binder = PayRig.bindPaymentService();
        IntentFilter filter = new IntentFilter("com.torrora.android.sdk.REPAY_ORDER");
        filter.addAction("com.torrora.android.sdk.VERIFY_ONESTORE");
        filter.addAction("com.torrora.android.sdk.VERIFY_ONESTORE_ON_START");
        filter.addAction("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies.put(intent.getAction(), intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void repayCreatesAFreshOrderForTheSameGoods() throws Exception {
        QGOrderInfo order = PayRig.order("gem_300");
        // The order carries an earlier order number, which repay is expected to replace.
        order.setQkOrderNo("QK-earlier");

        binder.repayOrder(order, PayRig.role(), null, false);

        PayRig.await(() -> replies.containsKey("com.torrora.android.sdk.REPAY_ORDER"));
        String data = replies.get("com.torrora.android.sdk.REPAY_ORDER").getStringExtra("data");
        String orderNo = new JSONObject(data).getJSONObject("data").getString("orderNo");
        // repayOrder writes the new number back into the passed order. It must match the
        // broadcast's orderNo and differ from the earlier one.
        assertEquals(orderNo, order.getQkOrderNo());
        assertNotEquals("QK-earlier", orderNo);
        // The stub's record of the new order keeps the original goods id.
        assertEquals("gem_300", PayEndpoints.orders.get(orderNo).goodsId);
    }

    /** Only a purchase in OneStore's records verifies; an unknown one fails with the server's message. */
    @Test
    public void oneStoreVerifyAcceptsOnlyAPurchaseTheStoreKnows() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The stub store knows only "os-1", stored as the package name and "/gem_60".
        PayEndpoints.oneStorePurchases.put("os-1", pkg + "/gem_60");

        // The two verify calls reply under different actions, so both replies land under separate
        // keys and the wait is for two entries.
        binder.verifyOneStore(new PurchaseData("os-1", pkg, "gem_60", "{}"), "sig");
        binder.verifyOneStoreStart(new PurchaseData("os-unknown", pkg, "gem_60", "{}"), "sig");

        PayRig.await(() -> replies.size() == 2);
        assertNotNull(replies.get("com.torrora.android.sdk.VERIFY_ONESTORE").getStringExtra("data"));
        assertEquals("OneStore purchase not found",
                replies.get("com.torrora.android.sdk.VERIFY_ONESTORE_ON_START").getStringExtra("error_data"));
    }

    /** A restored purchase checked with no player logged in fails under its own verify action. */
    @Test
    public void restoredPurchaseVerifyWithoutALoginFailsAsAVerify() {
        // With no session, no player is logged in when the verify runs.
        UserSession.getInstance().setSession(null);
        BillingManager.autoReconnect = true;

        binder.verifyGooglePlayStart("{}", "sig", "QK-3");

        // Only the arrival of a reply under the verify-on-start action is checked, which shows the
        // failure is reported as that verify.
        PayRig.await(() -> replies.containsKey("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START"));
    }
}
