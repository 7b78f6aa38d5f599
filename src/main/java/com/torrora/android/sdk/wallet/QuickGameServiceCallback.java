/*
 * Defines the callback interface that a client registers with the payment service, together with
 * its binder plumbing. Each of the eight methods carries one result string. When the service holds
 * a callback from another process, asInterface gives it a Proxy, which packs the string behind the
 * interface token and sends it under a fixed code. On the client side, Stub.onTransact checks the
 * token, unpacks the string and calls the matching method. The proxy's codes and the stub's codes
 * must agree, and they follow their own order rather than the order of declaration.
 */
package com.torrora.android.sdk.wallet;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface QuickGameServiceCallback extends IInterface {

    /**
     * Every method may throw RemoteException, so a caller on the service side has to handle a
     * failed remote call.
     */
    void onPayResult(String result) throws RemoteException;

    void onOrderResult(String result) throws RemoteException;

    void onCheckResult(String result) throws RemoteException;

    void onUserInfoResult(String result) throws RemoteException;

    void onRoleInfoResult(String result) throws RemoteException;

    void onInitResult(String result) throws RemoteException;

    void onLoginResult(String result) throws RemoteException;

    void onLogoutResult(String result) throws RemoteException;

    /**
     * A client subclasses this to receive results; onTransact turns each incoming transaction into
     * one method call.
     */
    public static abstract class Stub extends Binder implements QuickGameServiceCallback {

        /**
         * A null binder gives null. A binder whose queryLocalInterface returns an object
         * implementing this interface is returned as that object, so its calls stay in-process.
         * Any other binder is wrapped in a Proxy that sends every call across the binder.
         */
        public static QuickGameServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                if (iInterface != null && iInterface instanceof QuickGameServiceCallback) {
                    return (QuickGameServiceCallback) iInterface;
                } else {
                    return new Proxy(binder);
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes: 1 pay, 2 order, 3 check, 4 init, 5 login, 6 logout, 7 user info, 8 role info.
            // User info and role info are declared fourth and fifth but travel as 7 and 8, so map
            // them by code, never by position.
            switch (code) {
                case 1: {
                    // The token check rejects a transaction written for another interface before
                    // the string is read.
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    this.onPayResult(data.readString());
                    // Tells the proxy's readException that the call completed without an
                    // exception.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    this.onOrderResult(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    this.onCheckResult(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    this.onInitResult(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    this.onLoginResult(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    this.onLogoutResult(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    this.onUserInfoResult(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    this.onRoleInfoResult(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 1598968902: {
                    // Interface transaction: answer with the descriptor
                    reply.writeString("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements QuickGameServiceCallback {
            /**
             * The remote callback binder; asBinder returns it rather than the proxy.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onPayResult(String result) throws RemoteException {
                // Both parcels come from the shared pool and are returned in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token must be written first, because the stub's enforceInterface reads
                    // it before the string.
                    data.writeInterfaceToken("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    data.writeString(result);
                    // No flags are set, so the call blocks until the remote handler has run and
                    // replied.
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows locally any exception that the remote side recorded in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onOrderResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    data.writeString(result);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCheckResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    data.writeString(result);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onInitResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    data.writeString(result);
                    // Init goes out as code 4, matching the stub's init case.
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoginResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    data.writeString(result);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLogoutResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    data.writeString(result);
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUserInfoResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    data.writeString(result);
                    // Sent as code 7 even though this method is declared fourth; it must match the
                    // stub's user info case.
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRoleInfoResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.torrora.android.sdk.wallet.IQuickGameServiceCallback");
                    data.writeString(result);
                    // Code 8, matching the stub's role info case.
                    this.mRemote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
