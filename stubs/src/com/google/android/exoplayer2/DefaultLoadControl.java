// Stand-in for ExoPlayer's DefaultLoadControl; nothing is loaded.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
