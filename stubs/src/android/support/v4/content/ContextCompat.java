// Stand-in for android.support.v4.content.ContextCompat: permission check, colours, drawables and
// external files folders through the framework Context.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;

import java.io.File;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static int getColor(Context context, int id) {
        return Build.VERSION.SDK_INT >= 23 ? context.getColor(id) : context.getResources().getColor(id);
    }

    public static File[] getExternalFilesDirs(Context context, String type) { return context.getExternalFilesDirs(type); }

    /**
     * Calls Context.getDrawable with no version check, while the library falls back to Resources
     * on older Android.
     */
    public static Drawable getDrawable(Context context, int id) { return context.getDrawable(id); }
}
