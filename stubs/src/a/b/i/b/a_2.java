// Stand-in for android.support.v4.content.ContextCompat (obfuscated name): colours, drawables and
// external files folders through the framework Context.
package a.b.i.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

public class a_2 {
    /** getColor */
    public static int a(Context context, int id) {
        return android.support.v4.content.ContextCompat.getColor(context, id);
    }

    /** getExternalFilesDirs */
    public static File[] b(Context context, String type) { return context.getExternalFilesDirs(type); }

    /** getDrawable */
    public static Drawable c(Context context, int id) { return context.getDrawable(id); }
}
