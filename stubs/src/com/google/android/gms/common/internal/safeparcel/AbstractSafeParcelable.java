// Stand-in for Play services' AbstractSafeParcelable (obfuscated c.c.b.b.b.b.a.a_2).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
