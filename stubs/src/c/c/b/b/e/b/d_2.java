// Stand-in for Play services' advertising-id service interface (obfuscated c.c.b.b.e.b.d_2).
package c.c.b.b.e.b;

import android.os.IInterface;

public interface d_2 extends IInterface {
}
