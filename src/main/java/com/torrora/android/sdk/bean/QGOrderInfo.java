/*
 * Carries a game's purchase order between the game and the SDK as public fields with accessors,
 * and flattens it into a Parcel as nine strings and one double. writeToParcel is the only
 * serialization here, so any field that is added, removed or moved must also be moved in
 * OrderInfoCreator. If the two fall out of step, every later field is read from the wrong slot.
 */
package com.torrora.android.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.parcel.OrderInfoCreator;

/**
 * The game's order, written in the order OrderInfoCreator reads; qkOrderNo (the server's order
 * number, set once the order is created) comes last.
 */
public class QGOrderInfo implements Parcelable {
    public static final Parcelable.Creator<QGOrderInfo> CREATOR = new OrderInfoCreator();

    public String productOrderId;
    public String goodsId;
    public String orderSubject;
    public String productName;
    public String extrasParams;
    public String callbackUrl;
    public String suggestCurrency;
    public String payType;
    /**
     * Kept as a double so the game's price passes through unchanged. It is written with
     * writeDouble between payType and qkOrderNo, and an order whose amount was never set sends
     * 0.0.
     */
    public double amount;
    public String qkOrderNo;

    public QGOrderInfo() {
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrderSubject() {
        return orderSubject;
    }

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getCallbackURL() {
        return callbackUrl;
    }

    public void setCallbackURL(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getSuggestCurrency() {
        return suggestCurrency;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }

    public String getPayType() {
        return payType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getQkOrderNo() {
        return qkOrderNo;
    }

    public void setQkOrderNo(String qkOrderNo) {
        this.qkOrderNo = qkOrderNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of these strings may be null, since writeString records null as its own value. The
        // writes follow the field declaration order exactly, and the reading side must follow the
        // same sequence.
        dest.writeString(productOrderId);
        dest.writeString(goodsId);
        dest.writeString(orderSubject);
        dest.writeString(productName);
        dest.writeString(extrasParams);
        dest.writeString(callbackUrl);
        dest.writeString(suggestCurrency);
        dest.writeString(payType);
        dest.writeDouble(amount);
        dest.writeString(qkOrderNo);
    }
}
