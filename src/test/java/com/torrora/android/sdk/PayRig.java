/*
 * Builds the shared fixtures of the payment tests: a logged-in player, an order and a role, the
 * payment service bound through Robolectric, and a polling wait. login has to run first, so the
 * SDK config has a context and the session holds an auth token and uid. bindPaymentService then
 * registers the service's binder, so a later bindService with the same intent connects to it.
 * Results turns each payment callback into a string in arrival order, and await drives the main
 * looper while background threads finish.
 */
package com.torrora.android.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.k.LoginResult;
import com.torrora.android.sdk.service.PayBinder;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared setup of the pay tests: a logged-in player, an order, the bound pay service, waiting. */
public final class PayRig {

    private PayRig() {
    }

    /** As after the game's SDK start (settings applied) and a login of the player uid. */
    public static void login(String uid) {
        // The config gets the test application as its context, as the SDK start would set it.
        SdkConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        // For uid "7" the JSON gives authToken "auth-7", uid "7" and userName "p7", so each uid
        // has its own token and name.
        UserSession.getInstance().setSession(LoginResult.parse(
                "{\"authToken\":\"auth-" + uid + "\",\"userData\":{\"uid\":\"" + uid + "\",\"userName\":\"p" + uid + "\"}}"));
    }

    public static QGOrderInfo order(String goodsId) {
        QGOrderInfo order = new QGOrderInfo();
        // The game's order id comes from the goods id: goodsId "g60" gives "cp-g60".
        order.setProductOrderId("cp-" + goodsId);
        order.setGoodsId(goodsId);
        order.setOrderSubject("60 gems");
        order.setAmount(0.99);
        order.setSuggestCurrency("USD");
        return order;
    }

    public static QGRoleInfo role() {
        QGRoleInfo role = new QGRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("Knight");
        role.setRoleLevel("7");
        role.setServerName("S1");
        return role;
    }

    /** The system's part of bindService for the SDK service's PAYMENT_SERVICE action; returns its PayBinder. */
    public static PayBinder bindPaymentService() {
        // setupService creates the service and runs its onCreate before onBind is called on it.
        QuickGameSdkService service = Robolectric.setupService(QuickGameSdkService.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickGameSdkService.class)
                .setAction("com.torrora.android.sdk.PAYMENT_SERVICE");
        // The cast holds only if onBind returns a PayBinder for the PAYMENT_SERVICE action;
        // otherwise a ClassCastException fails the test here.
        PayBinder binder = (PayBinder) service.onBind(intent);
        // Later bindService calls from the application with an intent equal to this one, action
        // included, connect to this component and binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(RuntimeEnvironment.getApplication(), QuickGameSdkService.class), binder);
        return binder;
    }

    /** Runs the main looper while background work goes on, until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        // The condition is checked before each round, so one that already holds returns at once;
        // 500 rounds of 20 ms give the 10 s limit.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One last idle runs main-thread work posted during the final sleep before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The game's payment callback, recording "success|failed|cancel qkOrderNo msg". */
    public static final class Results implements QuickGameManager.QGPaymentCallback {
        public final List<String> events = new ArrayList<>();

        @Override
        public void onPaySuccess(String cpOrderId, String qkOrderNo, String msg) {
            // The game's order id is left out, so an event reads like "success Q1 ok".
            events.add("success " + qkOrderNo + " " + msg);
        }

        @Override
        public void onPayFailed(String cpOrderId, String qkOrderNo, String msg) {
            events.add("failed " + qkOrderNo + " " + msg);
        }

        @Override
        public void onPayCancel(String cpOrderId, String qkOrderNo, String msg) {
            events.add("cancel " + qkOrderNo + " " + msg);
        }
    }
}
