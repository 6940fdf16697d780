// Stand-in for ExoPlayer's ExoPlayerImplInternal: its handler takes the prepare message (0)
// FolderActivityExo sends. Nothing is decoded: a source that can be opened makes the player
// ready, one that can't gives an error and the idle state.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.util.HandlerWrapper;

import java.io.IOException;

public final class ExoPlayerImplInternal implements Handler.Callback {
    public final HandlerWrapper handler;
    private final ExoPlayerImpl player;
    private boolean released;

    ExoPlayerImplInternal(ExoPlayerImpl player, Looper looper) {
        this.player = player;
        handler = new HandlerWrapper(new Handler(looper, this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0 || released) {
            return false;
        }
        Object source = msg.obj;
        if (source instanceof ExtractorMediaSource && ((ExtractorMediaSource) source).canOpen()) {
            player.updatePlaybackInfo(ExoPlayerImpl.state(Player.STATE_READY), true, 0, 0, false, false);
        } else {
            player.error(new IOException("Cannot open media source " + (source instanceof ExtractorMediaSource ? ((ExtractorMediaSource) source).uri : source)));
        }
        return true;
    }

    void release() {
        released = true;
        handler.handler.removeCallbacksAndMessages(null);
    }
}
