// Stand-in for ExoPlayer's DefaultExtractorsFactory; nothing is extracted.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
