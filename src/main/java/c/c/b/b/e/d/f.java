/*
 * Parcelable value holding two longs, a flag, three strings and a Bundle. writeToParcel writes
 * them under field ids 1 to 7, and g, its CREATOR, reads them back.
 */
package c.c.b.b.e.d;

import a.b.j.a.C;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class f extends AbstractSafeParcelable {
    public static final Parcelable.Creator<f> CREATOR = new g();
    public final long a_5;
    public final Bundle g;
    public final boolean c;
    public final String d;
    public final String e;
    public final String f;
    public final long b;

    public f(long firstValue, long secondValue, boolean flag, String text1, String text2, String text3, Bundle extras) {
        this.a_5 = firstValue;
        this.b = secondValue;
        this.c = flag;
        this.d = text1;
        this.e = text2;
        this.f = text3;
        this.g = extras;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // These ids must match the switch cases in g.createFromParcel; a field written under any
        // other id would fall to g's default branch and be lost.
        int start = C.a(parcel);
        C.a(parcel, 1, a_5);
        C.a(parcel, 2, b);
        C.a(parcel, 3, c);
        C.a(parcel, 4, d, false);
        C.a(parcel, 5, e,false);
        C.a(parcel, 6, f, false);
        C.a(parcel, 7, g, false);
        C.o(parcel, start);
    }
}
