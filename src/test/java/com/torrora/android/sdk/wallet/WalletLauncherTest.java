/*
 * Tests how the launcher hands a payment to an external wallet app. The ConfigHolder carries the
 * wallet's package in token and the expected certificate fingerprint in productId. A wallet that
 * is not installed, or one signed by another certificate, cancels the pay and opens its store
 * page. The genuine wallet is started for result 1001. Its answer is parcelled as if from another
 * process and fed to QuickGameManager.onActivityResult, which reports success. A plain
 * RESULT_CANCELED, with or without data, reports a cancel.
 */
package com.torrora.android.sdk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Parcel;

import com.torrora.android.sdk.PayRig;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.parcel.ConfigHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WalletLauncherTest {

    private static final String WALLET = "com.example.wallet";
    /** Fingerprint of the wallet's signing certificate (bytes 30 82 01 0a 02 03), as the init data names it. */
    private static final String WALLET_SHA1 = "08:6D:FA:E7:3D:B3:3B:BB:B3:8E:5C:E9:49:40:C8:98:1B:8A:6E:C7";

    /**
     * Collects the payment callback's events as strings, which the tests compare exactly.
     */
    private final PayRig.Results results = new PayRig.Results();
    private final QGOrderInfo order = PayRig.order("gem_60");
    private final ConfigHolder wallet = new ConfigHolder();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.getInstance().setPaymentCallback(results);
        // Two setters carry wallet data here: token holds the package name and productId holds the
        // certificate fingerprint.
        wallet.setToken(WALLET);
        wallet.setProductId(WALLET_SHA1);
        wallet.setEnabled(true);
        wallet.setMode(3);
    }

    @Test
    public void missingWalletCancelsAndOffersTheStorePage() {
        WalletLauncher.launchWallet(activity, wallet, order, PayRig.role());

        assertEquals(Collections.singletonList("cancel null wallet"), results.events);
        // The store page address is built from the wallet package in token.
        assertEquals("https://play.google.com/store/apps/details?id=" + WALLET,
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void walletSignedByAnotherKeyIsNotStarted() {
        install(new byte[]{1, 2, 3});

        WalletLauncher.launchWallet(activity, wallet, order, PayRig.role());

        assertEquals(Collections.singletonList("cancel null wallet"), results.events);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // The store view was the only activity started, which shows the wallet itself was never
        // launched.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The genuine wallet is started for result 1001; its answer, back across processes, pays the order. */
    @Test
    public void genuineWalletPaysThroughTheActivityResult() {
        // These are the certificate bytes that WALLET_SHA1 describes, so the signature check
        // passes.
        install(new byte[]{0x30, (byte) 0x82, 0x01, 0x0a, 0x02, 0x03});

        WalletLauncher.launchWallet(activity, wallet, order, PayRig.role());

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertEquals(WALLET, started.intent.getComponent().getPackageName());
        assertEquals("com.torrora.android.sdk.wallet.GooglePlayActivity", started.intent.getComponent().getClassName());
        // The order travels to the wallet as the "orderInfo" extra. The wallet's copy is changed
        // and sent back, as the wallet would do.
        QGOrderInfo walletOrder = started.intent.getParcelableExtra("orderInfo");
        walletOrder.setQkOrderNo("QK-wallet-1");
        Intent answer = new Intent().putExtra("orderInfo", walletOrder).putExtra("roleInfo", PayRig.role())
                .putExtra("orderId", order.getProductOrderId()).putExtra("extraParams", "x=1");

        // Result code 2001, with the wallet's order number and extraParams, comes out as the
        // success event "success QK-wallet-1 x=1".
        QuickGameManager.getInstance().onActivityResult(1001, 2001, acrossProcesses(answer));

        assertEquals(Collections.singletonList("success QK-wallet-1 x=1"), results.events);
    }

    /** The wallet closed by back: the standard cancel, with its data or none at all, cancels the pay. */
    @Test
    public void walletClosedWithoutAnAnswerCancels() {
        // Both null data and an empty intent give a cancel whose two fields are empty.
        QuickGameManager.getInstance().onActivityResult(1001, Activity.RESULT_CANCELED, null);
        QuickGameManager.getInstance().onActivityResult(1001, Activity.RESULT_CANCELED, new Intent());

        assertEquals(Arrays.asList("cancel  ", "cancel  "), results.events);
    }

    /**
     * Registers a package with that single certificate in Robolectric's package manager, so the
     * launcher finds the wallet installed.
     */
    private void install(byte[] certificate) {
        PackageInfo info = new PackageInfo();
        info.packageName = WALLET;
        info.versionCode = 3;
        info.signatures = new Signature[]{new Signature(certificate)};
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Writes the intent to a Parcel and reads it back, so its extras must be unparcelled as they
     * would be after crossing processes. The parcel is recycled in finally even if reading fails.
     */
    private static Intent acrossProcesses(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // The copy's bundle needs QGOrderInfo's class loader to rebuild the order when its
            // extras are read.
            copy.setExtrasClassLoader(QGOrderInfo.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }
}
