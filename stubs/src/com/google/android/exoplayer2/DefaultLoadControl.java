// Stand-in for ExoPlayer's DefaultLoadControl (obfuscated c.c.b.a.g_2); nothing is loaded.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
