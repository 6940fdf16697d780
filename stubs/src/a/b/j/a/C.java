// Stand-in for a merged static helper (obfuscated a.b.j.a.C): Play services' SafeParcel writer and
// reader, a log helper, and ExoPlayer's shared default bandwidth meter.
//
// SafeParcel format: each field is an int header, field id in the low 16 bits and its byte size in
// the high 16 bits; size 0xFFFF means the size follows in the next int. An object is a field with
// id OBJECT_ID whose size covers all its fields.
package a.b.j.a;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class C {
    private static final int OBJECT_ID = 0x4f42;
    private static final int LONG_SIZE = 0xFFFF;
    private static DefaultBandwidthMeter bandwidthMeter;

    private static int begin(Parcel parcel, int id) {
        parcel.writeInt(LONG_SIZE << 16 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** beginObjectHeader: returns the start to give to o(Parcel,int). */
    public static int a(Parcel parcel) {
        return begin(parcel, OBJECT_ID);
    }

    /** finishObjectHeader (also ends one long-size field) */
    public static void o(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void a(Parcel parcel, int id, long value) {
        parcel.writeInt(8 << 16 | id);
        parcel.writeLong(value);
    }

    public static void a(Parcel parcel, int id, boolean value) {
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void a(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id);
            }
            return;
        }
        int start = begin(parcel, id);
        parcel.writeString(value);
        o(parcel, start);
    }

    public static void a(Parcel parcel, int id, Bundle value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id);
            }
            return;
        }
        int start = begin(parcel, id);
        parcel.writeBundle(value);
        o(parcel, start);
    }

    private static int size(Parcel parcel, int header) {
        int size = header >>> 16;
        return size == LONG_SIZE ? parcel.readInt() : size;
    }

    private static void expect(Parcel parcel, int header, int size) {
        int actual = size(parcel, header);
        if (actual != size) {
            throw new BadParcelableException("Field " + (header & 0xFFFF) + " has size " + actual + ", expected " + size);
        }
    }

    /** validateObjectHeader: returns the end position of the object. */
    public static int b(Parcel parcel) {
        int header = parcel.readInt();
        if ((header & 0xFFFF) != OBJECT_ID) {
            throw new BadParcelableException("Expected object header, got " + Integer.toHexString(header));
        }
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if (size < 0 || start + size > parcel.dataSize()) {
            throw new BadParcelableException("Object size " + size + " runs past the parcel");
        }
        return start + size;
    }

    public static long k(Parcel parcel, int header) {
        expect(parcel, header, 8);
        return parcel.readLong();
    }

    public static boolean g(Parcel parcel, int header) {
        expect(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static String c(Parcel parcel, int header) {
        int size = size(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Bundle a(Parcel parcel, int header) {
        int size = size(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        Bundle value = parcel.readBundle();
        parcel.setDataPosition(start + size);
        return value;
    }

    /** skipUnknownField */
    public static void m(Parcel parcel, int header) {
        parcel.setDataPosition(parcel.dataPosition() + size(parcel, header));
    }

    /** ensureAtEnd */
    public static void f(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Read to " + parcel.dataPosition() + ", object ends at " + end);
        }
    }

    /** Logs a failed check; the caller carries on. */
    public static void o(String message) {
        Log.w("C", message);
    }

    /** The default bandwidth meter, shared by all players. */
    public static synchronized BandwidthMeter e() {
        if (bandwidthMeter == null) {
            bandwidthMeter = new DefaultBandwidthMeter();
        }
        return bandwidthMeter;
    }
}
