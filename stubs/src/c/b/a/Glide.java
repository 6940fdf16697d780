// Stands for com.bumptech.glide.Glide under the name MainActivity and MyAppGlideModule use; the work is in e_2.
package c.b.a;

import android.content.Context;

public class Glide extends e_2 {
    Glide(Context context) {
        super(context);
    }
}
