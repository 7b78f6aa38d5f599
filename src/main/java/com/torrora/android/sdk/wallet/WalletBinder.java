/*
 * Binder handed out by QuickGameAidlService. Each wallet call wraps its arguments in a Runnable
 * task and gives it to the service's postTask. The tasks report back through the service's
 * notifySuccess or, via dispatchResult, its notifyError. The binder holds only the service, and
 * the tasks reach it through the static getService and dispatchResult.
 */
package com.torrora.android.sdk.wallet;

import android.os.Binder;
import android.text.TextUtils;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.wallet.QuickGameAidlService;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletBinder extends Binder {
    public static String TAG = "wallet.binder";
    public QuickGameAidlService service;

    public WalletBinder(QuickGameAidlService service) {
        this.service = service;
    }

    public static QuickGameAidlService getService(WalletBinder walletBinder) {
        return walletBinder.service;
    }

    public static String getTag() {
        return TAG;
    }

    public void payOrder(QGOrderInfo orderInfo, QGRoleInfo roleInfo) {
        this.service.postTask(new PayOrderTask(this, orderInfo, roleInfo));
    }

    public void verifyGooglePlay(String purchaseData, String signature, String orderNum) {
        // Arguments arrive as purchase data then signature, while the task constructor takes the
        // signature first; the order here puts each value in the right field.
        this.service.postTask(new VerifyGooglePlayTask(this, signature, purchaseData, orderNum));
    }

    public void verifyGooglePlayOnStart(String purchaseData, String signature, String orderNum) {
        this.service.postTask(new VerifyGooglePlayOnStartTask(this, signature, purchaseData, orderNum));
    }

    public void repayOrder(QGOrderInfo orderInfo, QGRoleInfo roleInfo) {
        this.service.postTask(new RepayOrderTask(this, orderInfo, roleInfo));
    }

    // Reports a failed request, preferring the server's error message over the default text.
    private void deliverResult(String action, JSONObject resp) {
        String msg = null;
        // Example: {"error":{"message":"Card declined"}} yields that text. An error without a
        // string message throws and falls back to payFailed. A null response, or one with no
        // "error", leaves msg null.
        if (!(resp == null || !resp.has("error"))) {
            try {
                msg = resp.getJSONObject("error").getString("message");
            } catch (JSONException e) {
                msg = this.service.getString(R.string.payFailed);
            }
        }
        // An empty message from the server is replaced by payFailed too.
        if (TextUtils.isEmpty(msg)) {
            msg = this.service.getString(R.string.payFailed);
        }
        this.service.notifyError(action, msg);
    }

    public static void dispatchResult(WalletBinder walletBinder, String action, JSONObject resp) {
        walletBinder.deliverResult(action, resp);
    }
}
