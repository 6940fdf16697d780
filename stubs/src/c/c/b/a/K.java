// Stand-in for ExoPlayer's SimpleExoPlayer (obfuscated c.c.b.a.K). FolderActivityExo inlines its
// prepare()/release()/addListener, so these fields are the ones it touches. The player only tracks
// state (play-when-ready, repeat mode, playback state); it decodes and renders nothing.
package c.c.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import c.c.b.a.h.r;
import c.c.b.a.l.e_2;
import c.c.b.a.l.o;

import java.util.Collections;
import java.util.List;

public class K implements Player {
    public final n_2 c_4;
    public final Handler d;
    public final e_2 l;
    public final c.c.b.a.a.a_2 m;
    public final c.c.b.a.b.m n_3 = new c.c.b.a.b.m();
    public Surface o;
    public boolean p;
    public r w;
    public List x = Collections.emptyList();

    public K(Context context, i_2 renderersFactory, c.c.b.a.j.d_2 trackSelector, g_2 loadControl,
            c.c.b.a.c.DrmSessionManager drmSessionManager, e_2 bandwidthMeter,
            c.c.b.a.a.a_2.a_3 analyticsFactory, Looper looper) {
        d = new Handler(looper);
        c_4 = new n_2(looper);
        l = bandwidthMeter;
        m = analyticsFactory.a();
        if (bandwidthMeter instanceof o) {
            ((o) bandwidthMeter).f.b(m);
        }
    }

    /** verifyApplicationThread */
    public void d() {
        if (Looper.myLooper() != d.getLooper()) {
            Log.w("K", "Player is used off the thread of its looper");
        }
    }

    @Override
    public boolean z() {
        return c_4.playWhenReady;
    }

    @Override
    public void b(boolean playWhenReady) {
        d();
        a(playWhenReady, n_3.a_5 == null ? 1 : playWhenReady ? n_3.a() : -1);
    }

    /** updatePlayWhenReady: command -1 means audio focus was refused. */
    public void a(boolean playWhenReady, int playerCommand) {
        c_4.a(playWhenReady && playerCommand != -1);
    }

    /** removeSurfaceCallbacks: no surface holder or texture view is ever attached here. */
    public void c() {
    }

    /** setRepeatMode: 0 off, 1 one, 2 all. */
    public void a(int repeatMode) {
        d();
        c_4.m = repeatMode;
    }
}
