// Stand-in for ExoPlayer's DefaultExtractorsFactory (obfuscated c.c.b.a.e.e_2); nothing is extracted.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
