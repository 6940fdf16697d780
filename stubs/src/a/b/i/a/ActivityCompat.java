// Stand-in for android.support.v4.app.ActivityCompat (obfuscated package): runtime permissions.
package a.b.i.a;

import android.app.Activity;
import android.os.Build;

public class ActivityCompat extends a.b.i.b.ContextCompat {
    /** shouldShowRequestPermissionRationale */
    public static boolean a(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permission);
    }

    /** requestPermissions */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        android.support.v4.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
