// Stand-in for Play services' AbstractSafeParcelable (obfuscated c.c.b.b.b.b.a.a_2).
package c.c.b.b.b.b.a;

import android.os.Parcelable;

public abstract class a_2 implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
