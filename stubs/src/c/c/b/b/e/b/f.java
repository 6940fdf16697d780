// Stand-in for the proxy of Play services' advertising-id service (obfuscated c.c.b.b.e.b.f):
// wraps a remote binder.
package c.c.b.b.e.b;

import android.os.IBinder;

public final class f implements d_2 {
    private final IBinder remote;

    public f(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
