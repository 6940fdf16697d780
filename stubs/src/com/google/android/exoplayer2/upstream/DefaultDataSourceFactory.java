// Stand-in for ExoPlayer's DefaultDataSourceFactory: keeps the Context
// used to open content Uris.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    public final Context context;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
    }
}
