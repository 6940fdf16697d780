// Stand-in for ExoPlayer's ExoPlayerImplInternal: its handler takes the prepare message (0)
// FolderActivityExo sends. Nothing is decoded: a source that can be opened makes the player
// ready, one that can't gives an error and the idle state.
package c.c.b.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import c.c.b.a.h.p;
import c.c.b.a.m.HandlerWrapper;

import java.io.IOException;

public final class ExoPlayerImplInternal implements Handler.Callback {
    public final HandlerWrapper g;
    private final n_2 player;
    private boolean released;

    ExoPlayerImplInternal(n_2 player, Looper looper) {
        this.player = player;
        g = new HandlerWrapper(new Handler(looper, this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0 || released) {
            return false;
        }
        Object source = msg.obj;
        if (source instanceof p && ((p) source).canOpen()) {
            player.a(n_2.state(Player.STATE_READY), true, 0, 0, false, false);
        } else {
            player.error(new IOException("Cannot open media source " + (source instanceof p ? ((p) source).uri : source)));
        }
        return true;
    }

    void release() {
        released = true;
        g.a.removeCallbacksAndMessages(null);
    }
}
