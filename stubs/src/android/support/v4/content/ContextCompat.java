// Stand-in for android.support.v4.content.ContextCompat: colours and drawables of the Context's theme.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return Build.VERSION.SDK_INT >= 23 ? context.getColor(id) : context.getResources().getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) { return context.getDrawable(id); }
}
