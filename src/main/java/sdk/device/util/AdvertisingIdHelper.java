/*
 * Resolves the device's advertising id, trying three sources in order. The first is the Play
 * services client library, if that class is present. The second is a direct bind to the Play
 * services id service, which sends raw Binder transactions. The last is the value cached in
 * preferences. A freshly resolved, non-empty id is written back to that cache. The direct path
 * blocks on a queue until the service connects, so it must run off the main thread and always
 * unbinds in finally.
 */
package sdk.device.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

import ad.sdk.callback.ResultCallback;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdHelper {

    public static String resolveAdvertisingId(Context context, ResultCallback callback) {
        String adId;
        try {
            // Use the bundled advertising id client when it is present, else bind the service directly
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (idInfo != null) {
                adId = idInfo.getId();

                // A client result with a null or empty id also falls back to the direct bind, not
                // straight to the cache.
                if (adId == null || adId.length() == 0) {
                    adId = fetchAdIdInfo(context).getAdvertisingId();
                }
            } else {
                adId = fetchAdIdInfo(context).getAdvertisingId();
            }
        } catch (Throwable e) {
            // This is reached on any Throwable from the client library, including a missing class
            // or a main-thread call.
            try {
                adId = fetchAdIdInfo(context).getAdvertisingId();

            } catch (Throwable ex) {
                // When both live lookups fail, the cached id, or "" if none is cached, is returned
                // at once, and the write-back below is skipped.
                return (String) PrefsUtil.get(
                        context, SdkConstants.adIdKey, "advertiserId", "");
            }
        }

        // Fall back to the cached id; only a freshly resolved id is written back
        boolean fromCache = false;
        // A live lookup that returned null or "" falls back to the cache here. fromCache keeps
        // that cached value from being written back over itself.
        if (adId == null || adId.length() == 0) {
            adId = (String) PrefsUtil.get(context, SdkConstants.adIdKey, "advertiserId", "");
            fromCache = true;
        } else {
            fromCache = false;
        }

        if (!fromCache && adId != null && adId.length() != 0) {
            PrefsUtil.put(context, SdkConstants.adIdKey, "advertiserId", adId);
        }
        return adId;
    }

    public static AdIdInfo fetchAdIdInfo(Context context) throws Exception {
        // Running on the main thread is refused because takeBinder below blocks until
        // onServiceConnected runs, and that callback is delivered on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException(
                    "Cannot be called from the main thread");

        {
            try {
                // If the "com.android.vending" package is missing, getPackageInfo throws, and the
                // exception is passed on to the caller before any bind is tried.
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
            } catch (Exception ex) {
                throw ex;
            }
        }
        AdvertisingIdHelper.IdServiceConnection connection = new AdvertisingIdHelper.IdServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");


        // A false return from bindService means no connection will arrive, so an IOException is
        // thrown instead of waiting on the queue forever.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            {
                try {
                    // takeBinder waits until the service connects. Both queries then use the same
                    // binder before the connection is released.
                    AdvertisingIdHelper.IdServiceBinder serviceBinder =
                            new AdvertisingIdHelper.IdServiceBinder(connection.takeBinder());
                    return new AdvertisingIdHelper.AdIdInfo(
                            serviceBinder.getId(), serviceBinder.queryLimitAdTracking(true));
                } catch (Exception ex) {
                    throw ex;
                } finally {
                    // Unbinding in finally releases the connection whether the queries succeed or
                    // throw.
                    context.unbindService(connection);
                }

            }

        } else {
            throw new IOException("Google Play connection failed");
        }
    }

    /**
     * Passes the binder from the connection callback to the thread that waits for it. The queue
     * holds at most one binder, and each connection object can be read only once.
     */
    private final static class IdServiceConnection implements ServiceConnection {

        public boolean used;
        public final LinkedBlockingQueue<IBinder> binderQueue;

        public IdServiceConnection() {
            used = false;
            binderQueue = new LinkedBlockingQueue<IBinder>(1);
        }

        public IBinder takeBinder() throws InterruptedException {
            // A second call throws instead of blocking forever on a queue that will not be filled
            // again.
            if (used) {
                throw new IllegalStateException();
            } else {
                used = true;
                return binderQueue.take();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put waits if the queue already holds a binder. If the wait is interrupted, the
                // binder is dropped, and the waiting take is left blocked.
                binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Calls the id service over raw Binder transactions. Each call writes the interface token
     * first, sends a transaction, then checks the reply for a remote exception before reading the
     * result. Both parcels are recycled in finally.
     */
    private final static class IdServiceBinder implements IInterface {

        public IBinder binder;

        public IdServiceBinder(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getId() throws RemoteException {
            Parcel requestParcel = Parcel.obtain();
            Parcel requestReply = Parcel.obtain();

            try {
                requestParcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // getId uses transaction code 1 and reads the reply as a string.
                binder.transact(1, requestParcel, requestReply, 0);
                // readException throws on the caller's thread if the service reported an error, so
                // no result is read from a failed reply.
                requestReply.readException();
                return requestReply.readString();
            } finally {
                requestReply.recycle();
                requestParcel.recycle();
            }

        }

        public boolean queryLimitAdTracking(boolean checker) throws RemoteException {
            Parcel requestParcel = Parcel.obtain();
            Parcel requestReply = Parcel.obtain();

            try {
                requestParcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean argument is sent as 1 or 0, and the reply's int is read back as true
                // when it is not zero.
                requestParcel.writeInt(checker ? 1 : 0);
                binder.transact(2, requestParcel, requestReply, 0);
                requestReply.readException();
                return (requestReply.readInt()) != 0;
            } finally {
                requestReply.recycle();
                requestParcel.recycle();
            }
        }

    }

    /**
     * Holds the id and the limit-tracking flag read in one direct service query. Both values are
     * final.
     */
    public final static class AdIdInfo {

        public final String advertisingId;
        public final boolean limitAdTracking;

        public AdIdInfo(String id, boolean limitAdTracking) {
            advertisingId = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getAdvertisingId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
