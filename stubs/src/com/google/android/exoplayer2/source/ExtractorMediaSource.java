// Stand-in for ExoPlayer's ExtractorMediaSource: holds the Uri; it can
// only tell whether the media can be opened, it extracts nothing.
package com.google.android.exoplayer2.source;

import android.content.ContentResolver;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;
import java.io.InputStream;

public final class ExtractorMediaSource extends BaseMediaSource {
    public final Uri uri;
    private final DefaultDataSourceFactory dataSourceFactory;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory, com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy errorPolicy,
            String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag, Object unused) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * Opens the Uri on the calling thread only to test it; the library has no such check and
     * reports failure when loading fails.
     */
    public boolean canOpen() {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.isFile() && file.canRead();
        }
        try (InputStream in = dataSourceFactory.context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }
}
