/*
 * Rebuilds f from a parcel: it reads headers until the end offset, routes each one by its field
 * id, then calls f's constructor once all are read.
 */
package c.c.b.b.e.d;

import a.b.j.a.C;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class g implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new f[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = C.b(parcel);
        // Fields absent from the parcel keep these defaults: 0, false and null.
        Bundle bundle = null;
        long firstValue = 0;
        long secondValue = 0;
        boolean flag = false;
        String text1 = null;
        String text2 = null;
        String text3 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the low 16 bits of the header, so a header of 0x00080004 selects
            // case 4.
            switch (65535 & header) {
                case 1:
                    firstValue = C.k(parcel, header);
                    break;
                case 2:
                    secondValue = C.k(parcel, header);
                    break;
                case 3:
                    flag = C.g(parcel, header);
                    break;
                case 4:
                    text1 = C.c(parcel, header);
                    break;
                case 5:
                    text2 = C.c(parcel, header);
                    break;
                case 6:
                    text3 = C.c(parcel, header);
                    break;
                case 7:
                    bundle = C.a(parcel, header);
                    break;
                // Ids other than 1 to 7 go to C.m instead, so fields this reader does not know are
                // never stored.
                default:
                    C.m(parcel, header);
                    break;
            }
        }
        C.f(parcel, end);
        return new f(firstValue, secondValue, flag, text1, text2, text3, bundle);
    }
}
