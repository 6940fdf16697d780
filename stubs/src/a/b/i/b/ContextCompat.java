// Stand-in for android.support.v4.content.ContextCompat (obfuscated package): permission check.
package a.b.i.b;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
