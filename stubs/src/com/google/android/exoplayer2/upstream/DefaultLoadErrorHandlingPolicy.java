// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy (obfuscated c.c.b.a.l.t).
package com.google.android.exoplayer2.upstream;

public class DefaultLoadErrorHandlingPolicy {
}
