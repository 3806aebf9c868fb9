/* Stand-in for Google Play services' advertising id service (the service bound through the
 * intent com.google.android.gms.ads.identifier.service.START), for tests to hand to Robolectric's
 * ShadowApplication.setComponentNameAndServiceForBindService: it answers the id call (code 1)
 * with the id it made for this device, and the limit-tracking call (code 2) with "not limited". */
package stubs.gms;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class AdvertisingIdService extends Binder {

    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final String id = UUID.randomUUID().toString();

    public String getId() {
        return id;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(id);
        } else {
            data.readInt();
            reply.writeInt(0);
        }
        return true;
    }
}
