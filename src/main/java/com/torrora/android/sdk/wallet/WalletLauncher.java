/*
 * Starts a payment in a separately installed wallet app and maps the wallet's answer onto the
 * game's payment callback. launchWallet checks that the package named by configHolder.getToken()
 * is installed, new enough and signed with the expected certificate. Only then does it open that
 * package's GooglePlayActivity with request code 1001; otherwise it cancels the payment and sends
 * the user to a store page or another link. handleActivityResult takes the result for code 1001,
 * calls the success, failure or cancel callback, and reports successful purchases through
 * reportPayment.
 */
package com.torrora.android.sdk.wallet;

import ad.sdk.AdSdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.Toast;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.parcel.ConfigHolder;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.server.ApiClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class WalletLauncher {
    public static boolean mainThread;

    /**
     * True on the main thread, where the main Looper is the one bound to the current thread.
     */
    public static boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void launchWallet(final Activity activity, ConfigHolder configHolder, QGOrderInfo orderInfo, QGRoleInfo roleInfo) {
        mainThread = isOnMainThread();
        StringBuilder sb = new StringBuilder();
        sb.append("mainThread:");
        sb.append(mainThread);
        sb.toString();
        PackageManager pm = activity.getPackageManager();
        try {
            // Throws NameNotFoundException when the wallet package is absent; the catch below
            // treats that like a refused launch.
            int walletInstalled = pm.getPackageInfo(configHolder.getToken(), 0).versionCode;
            // The version floor from getMode() applies only while getEnabled() is true; otherwise
            // the launch goes straight to the certificate check. Example: versionCode 5 with
            // getMode() 7 falls back, while 7 passes.
            if (configHolder.getEnabled() && walletInstalled < configHolder.getMode()) {
                // The toast shows only for a positive resource id and when SdkConfig.showToasts is
                // set.
                if (R.string.walletVersionTooLow > 0 && SdkConfig.showToasts) {
                    Toast.makeText(activity, activity.getString(R.string.walletVersionTooLow), 1).show();
                }
                // The game hears a cancel, with the product order id, the current order number and
                // "wallet", before the user is sent away.
                SdkConfig.getInstance().getPaymentCallback().onPayCancel(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(), "wallet");
                // An empty getExtra() opens the wallet's store page; any other value is opened as
                // a link.
                if (configHolder.getExtra().equalsIgnoreCase("")) {
                    openGooglePlay(activity, configHolder.getToken());
                } else {
                    openUrl(activity, configHolder.getExtra());
                }
            } else if (configHolder.getProductId().trim().equals(getPackageSha1(activity, configHolder.getToken()).trim())) {
                // The installed wallet's signing certificate matches the expected fingerprint.
                Intent payIntent = new Intent();
                // The order, the role and the game's package name travel as extras. The answer
                // returns with request code 1001, the only code handleActivityResult acts on.
                payIntent.putExtra("orderInfo", orderInfo);
                payIntent.putExtra("roleInfo", roleInfo);
                payIntent.putExtra("gamePackageName", activity.getPackageName());
                payIntent.setClassName(configHolder.getToken(), "com.torrora.android.sdk.wallet.GooglePlayActivity");
                activity.startActivityForResult(payIntent, 1001);
            } else {
                // A certificate mismatch takes the same fallback as a missing or outdated wallet:
                // toast, cancel callback, then store page or link.
                if (R.string.walletSignatureMismatch > 0 && SdkConfig.showToasts) {
                    Toast.makeText(activity, activity.getString(R.string.walletSignatureMismatch), 1).show();
                }
                SdkConfig.getInstance().getPaymentCallback().onPayCancel(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(), "wallet");
                if (configHolder.getExtra().equalsIgnoreCase("")) {
                    openGooglePlay(activity, configHolder.getToken());
                } else {
                    openUrl(activity, configHolder.getExtra());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (R.string.walletNotInstalled > 0 && SdkConfig.showToasts) {
                Toast.makeText(activity, activity.getString(R.string.walletNotInstalled), 1).show();
            }
            SdkConfig.getInstance().getPaymentCallback().onPayCancel(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(), "wallet");
            if (configHolder.getExtra().equalsIgnoreCase("")) {
                openGooglePlay(activity, configHolder.getToken());
            } else {
                openUrl(activity, configHolder.getExtra());
            }
            e.printStackTrace();
        }
    }

    public static void reportPayment(QGOrderInfo orderInfo, QGRoleInfo roleInfo) {
        try {
            // Purchases are not tracked for these server hosts or when reporting is disabled.
            if (!ApiClient.urls[0].contains("region-one.example") && !ApiClient.urls[0].contains("region-two.example") && !SdkConfig.disablePayReport && !ApiClient.urls[0].contains("region-three.example")) {
                // The amount is sent as text through String.valueOf, along with the order's ids,
                // subject and currency and the role and server ids and names.
                AdSdk.getInstance().trackPurchase(String.valueOf(orderInfo.getAmount()), orderInfo.getProductOrderId(), orderInfo.getGoodsId(), orderInfo.getOrderSubject(), orderInfo.getSuggestCurrency(), roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getRoleLevel(), roleInfo.getServerId(), roleInfo.getServerName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mapping: 2001 calls onPaySuccess and reports the purchase, 2002 calls onPayFailed with the
     * "msg" extra, and 2003 or RESULT_CANCELED calls onPayCancel. Any other code makes no
     * callback, and a missing returned order gives "" as the order number.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, QuickGameManager.QGPaymentCallback callback) {
        if (requestCode == 1001) {
            try {
                // The flag is set before the null check, so a wallet that returns no data still
                // marks a result as returned.
                SdkConfig.walletResultReturned = true;
                // A wallet closed without an answer gives no data: it counts as a cancel.
                if (data == null) {
                    callback.onPayCancel(null, "", "");
                    return;
                }
                QGOrderInfo orderInfo = (QGOrderInfo) data.getParcelableExtra("orderInfo");
                switch (resultCode) {
                    case 2001:
                        QGRoleInfo roleInfo = (QGRoleInfo) data.getParcelableExtra("roleInfo");
                        if (orderInfo == null) {
                            callback.onPaySuccess(data.getStringExtra("orderId"), "", data.getStringExtra("extraParams"));
                        } else {
                            callback.onPaySuccess(data.getStringExtra("orderId"), orderInfo.getQkOrderNo(), data.getStringExtra("extraParams"));
                        }
                        // This runs after the success callback; any exception inside
                        // reportPayment, such as from a null order or role, is caught and printed
                        // there.
                        reportPayment(orderInfo, roleInfo);
                        return;
                    case 2002:
                        if (orderInfo == null) {
                            callback.onPayFailed(data.getStringExtra("orderId"), "", data.getStringExtra("msg"));
                            return;
                        } else {
                            callback.onPayFailed(data.getStringExtra("orderId"), orderInfo.getQkOrderNo(), data.getStringExtra("msg"));
                            return;
                        }
                    case Activity.RESULT_CANCELED:
                    case 2003:
                        if (orderInfo == null) {
                            callback.onPayCancel(data.getStringExtra("orderId"), "", "");
                            return;
                        } else {
                            callback.onPayCancel(data.getStringExtra("orderId"), orderInfo.getQkOrderNo(), "");
                            return;
                        }
                    default:
                        return;
                }
            } catch (Exception e) {
                // An exception from a callback or from reading the parcels is printed, and no
                // further callback follows.
                e.printStackTrace();
            }
        }
    }

    public static void openGooglePlay(Activity activity, String packageName) {
        try {
            // The package name is appended to the store page address; a failure such as no app
            // handling VIEW is printed and ignored.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrl(Activity activity, String link) {
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Colon-separated upper-case SHA1 fingerprint of the package's first signing certificate.
    public static String getPackageSha1(Context context, String pkgName) {
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, and only the first signature is hashed.
            byte[] cert = context.getPackageManager().getPackageInfo(pkgName, 64).signatures[0].toByteArray();
            byte[] digest = MessageDigest.getInstance("SHA1").digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (byte b : digest) {
                // Masking with 255 turns a signed byte into 0 to 255, so -1 becomes "FF"; a single
                // digit such as "A" is padded to "0A".
                String appendString = Integer.toHexString(b & 255).toUpperCase(Locale.US);
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // This drops the trailing colon: 20 SHA1 bytes give 20 pairs and 19 colons, 59
            // characters in all.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        }
        return "";
    }
}
