/*
 * Defines the payment service's remote interface and the Binder stub that decodes incoming calls.
 * A client transaction carries a code and a parcel that begins with the interface token.
 * Stub.onTransact checks the token, reads the arguments in the order they were written, calls the
 * matching method on the subclass and writes the reply. Order and role objects travel as an int
 * flag followed by the object, and the calls that take them send both objects back afterwards, so
 * the caller can see changes made to them.
 */
package com.torrora.android.sdk.wallet;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;

public interface QuickGameService extends IInterface {

    void payOrder(QGOrderInfo orderInfo, QGRoleInfo roleInfo);

    void startPay(QGOrderInfo orderInfo, QGRoleInfo roleInfo);

    void reportPayOrder(QGOrderInfo orderInfo, QGRoleInfo roleInfo);

    void verifyCurrentOrder(String first, String second, String third);

    void verifyHistoryOrder(String first, String second, String third);

    void registerCallback(QuickGameServiceCallback callback);

    void unregisterCallback(QuickGameServiceCallback callback);

    /**
     * Subclasses supply the seven methods. The stub itself is the binder handed to clients, since
     * asBinder returns this.
     */
    public static abstract class Stub extends Binder implements QuickGameService {
        public Stub()
        {
            // Registers this object under the descriptor, so queryLocalInterface with the same
            // string finds it within its own process. The descriptor must match the token that
            // clients write, character for character.
            this.attachInterface(this, "com.torrora.android.sdk.wallet.IQuickGameService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The codes are the wire contract and do not follow declaration order: 1
            // verifyHistoryOrder, 2 payOrder, 3 verifyCurrentOrder, 4 registerCallback, 5
            // unregisterCallback, 6 reportPayOrder, 7 startPay. A client must send exactly these
            // numbers.
            switch (code) {
                case 1: {
                    // Rejects a parcel whose interface token differs from this descriptor before
                    // any argument is read.
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameService");
                    // The three strings are read in sequence, so the first one the client wrote is
                    // passed as the first argument.
                    this.verifyHistoryOrder(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameService");
                    QGOrderInfo orderInfo;
                    // A non-zero int means an object follows; zero means null, which is passed on
                    // as null.
                    if (0 != data.readInt()) {
                        orderInfo = QGOrderInfo.CREATOR.createFromParcel(data);
                    } else {
                        orderInfo = null;
                    }

                    QGRoleInfo roleInfo;
                    if (0 != data.readInt()) {
                        roleInfo = QGRoleInfo.CREATOR.createFromParcel(data);
                    } else {
                        roleInfo = null;
                    }

                    this.payOrder(orderInfo, roleInfo);
                    reply.writeNoException();
                    // After the call the same objects are written back, each preceded by 1, or as
                    // a lone 0 for null, mirroring how they were read.
                    if (orderInfo != null) {
                        reply.writeInt(1);
                        orderInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    if (roleInfo != null) {
                        reply.writeInt(1);
                        roleInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case 3: {
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameService");
                    this.verifyCurrentOrder(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameService");
                    // The binder is wrapped by the callback stub's asInterface, so the
                    // implementation receives either a callable callback object or null.
                    this.registerCallback(QuickGameServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameService");
                    this.unregisterCallback(QuickGameServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameService");
                    QGOrderInfo orderInfo;
                    if (0 != data.readInt()) {
                        orderInfo = QGOrderInfo.CREATOR.createFromParcel(data);
                    } else {
                        orderInfo = null;
                    }

                    QGRoleInfo roleInfo;
                    if (0 != data.readInt()) {
                        roleInfo = QGRoleInfo.CREATOR.createFromParcel(data);
                    } else {
                        roleInfo = null;
                    }

                    this.reportPayOrder(orderInfo, roleInfo);
                    reply.writeNoException();
                    if (orderInfo != null) {
                        reply.writeInt(1);
                        orderInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    if (roleInfo != null) {
                        reply.writeInt(1);
                        roleInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case 7: {
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameService");
                    QGOrderInfo orderInfo;
                    if (0 != data.readInt()) {
                        orderInfo = QGOrderInfo.CREATOR.createFromParcel(data);
                    } else {
                        orderInfo = null;
                    }

                    QGRoleInfo roleInfo;
                    if (0 != data.readInt()) {
                        roleInfo = QGRoleInfo.CREATOR.createFromParcel(data);
                    } else {
                        roleInfo = null;
                    }

                    this.startPay(orderInfo, roleInfo);
                    reply.writeNoException();
                    if (orderInfo != null) {
                        reply.writeInt(1);
                        orderInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    if (roleInfo != null) {
                        reply.writeInt(1);
                        roleInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case 1598968902: {
                    // Interface transaction: answer with the descriptor
                    reply.writeString("com.torrora.android.sdk.wallet.IQuickGameService");
                    return true;
                }
                default: {
                    // Any other code, including an unknown one, falls through to Binder's own
                    // handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
}
