package com.torrora.android.sdk.wallet;

import android.os.Handler;
import android.os.Message;

import com.torrora.android.sdk.wallet.QuickGameAidlService;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHandler extends Handler {
    public final QuickGameAidlService service;

    public ServiceHandler(QuickGameAidlService payBackend) {
        this.service = payBackend;
    }

    @Override
    public void handleMessage(Message msg) {
        String tag = "message-->" + msg.obj;
        switch (msg.what) {
            case 1: {
                switch (msg.arg1) {
                    case 2: {
                        QuickGameAidlService.onGetOrderFailed(service, "get orderId failed.");
                        break;
                    }
                    case 3: {
                        QuickGameAidlService.onGetOrderSuccess(service, (String) msg.obj);

                        try {
                            JSONObject dataJson = (new JSONObject((String) msg.obj)).getJSONObject("data");
                            String orderNum = dataJson.getString("orderNo");
                            QuickGameAidlService.orderPreferences = service.getApplicationContext().getSharedPreferences("quickOrder", 0);
                            QuickGameAidlService.orderEditor = QuickGameAidlService.orderPreferences.edit();
                            QuickGameAidlService.orderEditor.putString("quickNum", orderNum);
                            QuickGameAidlService.orderEditor.putString("sku", service.currentOrder.getGoodsId());
                            QuickGameAidlService.orderEditor.commit();
                        } catch (JSONException e) {
                        }
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (msg.arg1) {
                    case 2: {
                        QuickGameAidlService.onVerifyCurrentOrderFailed(service, "verify current google play order failed. " + msg.obj.toString());
                        break;
                    }
                    case 3: {
                        QuickGameAidlService.onVerifyCurrentOrderSuccess(service, (String) msg.obj);
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch (msg.arg1) {
                    case 2: {
                        QuickGameAidlService.onVerifyHistoryOrderFailed(service, "verify history google play order failed. " + msg.obj.toString());
                        break;
                    }
                    case 3: {
                        QuickGameAidlService.onVerifyHistoryOrderSuccess(service, (String) msg.obj);
                        break;
                    }
                }
                break;
            }
            case 4: {
                switch (msg.arg1) {
                    case 2: {
                        QuickGameAidlService.onRepayOrderFailed(service, (String) msg.obj);
                        String error_data = "MSG_REPAY_ORDER error_data:" + msg.obj.toString();
                        break;
                    }
                    case 3: {
                        try {
                            QuickGameAidlService.onRepayOrderSuccess(service, (String) msg.obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
        }
    }
}
