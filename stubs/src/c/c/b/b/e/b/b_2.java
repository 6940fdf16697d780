// Stand-in for the Play services Binder base (obfuscated c.c.b.b.e.b.b_2) of the shipped
// advertising-id service stub e_2.
package c.c.b.b.e.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class b_2 extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
