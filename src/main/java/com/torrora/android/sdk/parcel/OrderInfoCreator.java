package com.torrora.android.sdk.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.bean.QGOrderInfo;

/**
 * Fields are read in a fixed order that has to match the order QGOrderInfo writes them.
 */
public final class OrderInfoCreator implements Parcelable.Creator<QGOrderInfo> {
    @Override
    public QGOrderInfo[] newArray(int size) {
        return new QGOrderInfo[size];
    }

    @Override
    public QGOrderInfo createFromParcel(Parcel source) {
        QGOrderInfo orderInfo = new QGOrderInfo();
        orderInfo.productOrderId = source.readString();
        orderInfo.goodsId = source.readString();
        orderInfo.orderSubject = source.readString();
        orderInfo.productName = source.readString();
        orderInfo.extrasParams = source.readString();

        orderInfo.callbackUrl = source.readString();
        orderInfo.suggestCurrency = source.readString();
        orderInfo.payType = source.readString();
        // amount comes after these strings as a double; moving it would shift every string read before it.
        orderInfo.amount = source.readDouble();
        // The server order number follows, so it survives the round trip through the wallet app.
        orderInfo.qkOrderNo = source.readString();
        return orderInfo;
    }
}
