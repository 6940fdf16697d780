/*
 * Turns an IBinder into a d_2 by the usual AIDL pattern. A null binder gives null, a local object
 * found under the descriptor is returned directly, and any other binder is wrapped in f.
 */
package c.c.b.b.e.b;

import android.os.IBinder;
import android.os.IInterface;

public abstract class e_2 extends b_2 implements d_2 {

    public static d_2 a(IBinder binder) {
        d_2 service;
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (queryLocalInterface instanceof d_2) {
            service = (d_2) queryLocalInterface;
        } else {
            service = new f(binder);
        }
        return service;
    }
}
