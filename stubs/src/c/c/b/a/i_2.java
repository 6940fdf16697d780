// Stand-in for ExoPlayer's DefaultRenderersFactory (obfuscated c.c.b.a.i_2); there are no renderers.
package c.c.b.a;

import android.content.Context;

public class i_2 {
    public i_2(Context context) {
    }
}
