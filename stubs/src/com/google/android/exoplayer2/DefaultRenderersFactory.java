// Stand-in for ExoPlayer's DefaultRenderersFactory; there are no renderers.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
