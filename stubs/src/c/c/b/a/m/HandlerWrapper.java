// Stand-in for ExoPlayer's SystemHandlerWrapper: wraps the internal player's Handler.
package c.c.b.a.m;

import android.os.Handler;

public final class HandlerWrapper {
    public final Handler a;

    public HandlerWrapper(Handler handler) {
        a = handler;
    }
}
