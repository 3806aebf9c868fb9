/*
 * A client-side stub that calls the identifier service through a raw IBinder by building Parcels
 * by hand. Each call writes the service's interface token and invokes transact with a fixed code:
 * 1 for the ID and 2 for limit tracking. It then rethrows any exception the service recorded via
 * readException and reads the reply. Parcels are obtained per call and recycled on both the
 * success and failure paths. The binder is set once by the constructor and returned unchanged by
 * asBinder.
 */
package com.pelderix.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

final class AdvertisingIdServiceProxy implements IInterface {

    // Counters driving the parity checks spread through the methods
    private static int flowCounter = 0;
    private static int flowToggle = 1;
    /**
     * Every transaction goes through this binder, and it is never reassigned after construction.
     */
    private IBinder remote;

    @Override // android.os.IInterface
    public IBinder asBinder() {
        int state = flowToggle + 93;
        flowCounter = state % 128;
        if (state % 2 != 0) {
        }
        IBinder iBinder = this.remote;
        state = flowToggle + 73;
        flowCounter = state % 128;
        if (state % 2 != 0) {
        }
        return iBinder;
    }

    public AdvertisingIdServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public String fetchAdvertisingId() throws RemoteException {
        int state = flowCounter + 17;
        flowToggle = state % 128;
        if (state % 2 == 0) {
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String advertisingId;
        try {
            // The service checks this descriptor before acting, so a mismatch makes the
            // transaction fail instead of returning data.
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // Flags 0 make the call synchronous, so reply is already filled when transact returns.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            advertisingId = reply.readString();
        } finally {
            // The finally block recycles both Parcels even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
        state = flowCounter + 115;
        flowToggle = state % 128;
        state = flowToggle + 107;
        flowCounter = state % 128;
        if (state % 2 != 0) {
        }
        return advertisingId;
    }

    public boolean queryLimitTracking(boolean limitAdTracking) throws RemoteException {
        boolean limited = true;
        int state = flowCounter + 73;
        flowToggle = state % 128;
        if (state % 2 == 0) {
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            int flag;
            // With flowCounter at 0, state is 21, which is odd, so flag is 1. A false argument
            // always writes 0.
            if (limitAdTracking) {
                state = flowCounter + 21;
                flowToggle = state % 128;
                flag = state % 2 == 0 ? 0 : 1;
            } else {
                state = flowCounter + 107;
                flowToggle = state % 128;
                if (state % 2 == 0) {
                }
                flag = 0;
            }
            data.writeInt(flag);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            // Any non-zero reply int means tracking is limited, and zero clears the default of
            // true.
            if (reply.readInt() != 0) {
                state = flowToggle + 97;
                flowCounter = state % 128;
                state = flowToggle + 93;
                flowCounter = state % 128;
            } else {
                state = flowToggle + 47;
                flowCounter = state % 128;
                if (state % 2 != 0) {
                }
                limited = false;
            }
        } catch (Throwable th) {
            reply.recycle();
            data.recycle();
            throw th;
        }
        reply.recycle();
        data.recycle();
        state = flowCounter + 61;
        flowToggle = state % 128;
        state = flowCounter + 11;
        flowToggle = state % 128;
        if (state % 2 == 0) {
            Object[] nullArray = null;
            int length = nullArray.length;
        }
        return limited;
    }
}
