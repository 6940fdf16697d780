// Stand-in for ExoPlayer's DefaultDataSourceFactory (obfuscated c.c.b.a.l.q): keeps the Context
// used to open content Uris.
package c.c.b.a.l;

import android.content.Context;

public final class q {
    public final Context context;

    public q(Context context, String userAgent) {
        this.context = context.getApplicationContext();
    }
}
