/*
 * Tests the AIDL service as the wallet app would use it. The test binds it, registers a callback
 * stub, and checks each answer, which is recorded as a prefixed string in one list. Paying an
 * order returns JSON whose data.orderNo is also saved, with the SKU, in the "quickOrder"
 * preferences. Verifying the current order with a made-up store purchase is refused. Verifying a
 * history order with no logged-in session fails through the check callback.
 */
package com.torrora.android.sdk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.torrora.android.sdk.PayRig;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.service.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuickGameAidlServiceTest {

    /** The wallet app's side: the results it gets back, as "kind:result". */
    private final List<String> results = new ArrayList<>();

    /** The wallet's order is created and saved for restore; its current-order verify is refused without a store purchase. */
    @Test
    public void walletOrderIsCreatedSavedAndItsVerifyNeedsAPurchase() throws Exception {
        // The stub server answers the SDK's requests. Using nanoTime in the user name gives each
        // run a fresh player.
        StubServer.start();
        PayRig.login("u" + System.nanoTime());
        QuickGameAidlService service = Robolectric.setupService(QuickGameAidlService.class);
        QuickGameService binder = (QuickGameService) service.onBind(new Intent());
        // The callback must be registered before any call, since answers only reach callbacks that
        // are already registered.
        binder.registerCallback(new WalletSide());
        QGOrderInfo order = PayRig.order("gem_60");

        binder.payOrder(order, PayRig.role());

        // Answers come back asynchronously, so the test waits until the order answer is in the
        // list.
        PayRig.await(() -> results.size() == 1);
        assertTrue(results.get(0), results.get(0).startsWith("order:"));
        // substring(6) strips the "order:" prefix, leaving the server's JSON.
        String orderNo = new JSONObject(results.get(0).substring(6)).getJSONObject("data").getString("orderNo");
        // The order number and SKU are saved so the order can be restored later.
        SharedPreferences saved = service.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
        assertEquals(orderNo, saved.getString("quickNum", ""));
        assertEquals("gem_60", saved.getString("sku", ""));

        // Gives a purchase JSON with a signature that is not a valid store signature.
        binder.verifyCurrentOrder("{\"productId\":\"gem_60\",\"purchaseState\":0,\"purchaseToken\":\"t\"}", "c2lnbmF0dXJl", orderNo);

        PayRig.await(() -> results.size() == 2);
        // substring(4) strips "pay:", so the current-order verify answers through onPayResult, not
        // onCheckResult.
        JSONObject verify = new JSONObject(results.get(1).substring(4));
        assertEquals(false, verify.getBoolean("result"));
        assertTrue(verify.toString(), verify.getJSONObject("error").getString("message").contains("purchase signature not valid"));
    }

    /** Without a logged-in player the history order's verify is refused as a check result. */
    @Test
    public void historyVerifyWithoutALoginFailsAsACheck() throws Exception {
        // No session, so the history verify has no player to check against.
        UserSession.getInstance().setSession(null);
        QuickGameAidlService service = Robolectric.setupService(QuickGameAidlService.class);
        QuickGameService binder = (QuickGameService) service.onBind(new Intent());
        binder.registerCallback(new WalletSide());

        binder.verifyHistoryOrder("{}", "c2lnbmF0dXJl", "QK-2");

        PayRig.await(() -> results.size() == 1);
        // This refusal arrives as a check result whose JSON starts with result false.
        assertTrue(results.get(0), results.get(0).startsWith("check:{\"result\":false"));
    }

    /**
     * Records only the pay, order and check answers. The other callbacks do nothing because these
     * tests never trigger them.
     */
    private final class WalletSide extends QuickGameServiceCallback.Stub {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onPayResult(String result) {
            results.add("pay:" + result);
        }

        @Override
        public void onOrderResult(String result) {
            results.add("order:" + result);
        }

        @Override
        public void onCheckResult(String result) {
            results.add("check:" + result);
        }

        @Override
        public void onUserInfoResult(String result) {
        }

        @Override
        public void onRoleInfoResult(String result) {
        }

        @Override
        public void onInitResult(String result) {
        }

        @Override
        public void onLoginResult(String result) {
        }

        @Override
        public void onLogoutResult(String result) {
        }
    }
}
