// Stand-in for android.support.v4.content.ContextCompat: permission check, colours, drawables and
// external files folders through the framework Context.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;

import java.io.File;

public class ContextCompat {
    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** getColor */
    public static int a(Context context, int id) { return getColor(context, id); }

    public static int getColor(Context context, int id) {
        return Build.VERSION.SDK_INT >= 23 ? context.getColor(id) : context.getResources().getColor(id);
    }

    /** getExternalFilesDirs */
    public static File[] b(Context context, String type) { return context.getExternalFilesDirs(type); }

    /** getDrawable */
    public static Drawable c(Context context, int id) { return context.getDrawable(id); }

    public static Drawable getDrawable(Context context, int id) { return context.getDrawable(id); }
}
