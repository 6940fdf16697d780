// Stand-in for android.support.v4.app.ActivityCompat: runtime permissions.
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

/**
 * Below API 23, requestPermissions does nothing; the library still calls
 * onRequestPermissionsResult.
 */
public class ActivityCompat extends android.support.v4.content.ContextCompat {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) activity.requestPermissions(permissions, requestCode);
    }
}
