// Stand-in for ExoPlayer's ExtractorMediaSource (obfuscated c.c.b.a.h.p): holds the Uri; it can
// only tell whether the media can be opened, it extracts nothing.
package c.c.b.a.h;

import android.content.ContentResolver;
import android.net.Uri;

import c.c.b.a.l.q;

import java.io.File;
import java.io.InputStream;

public final class p extends k {
    public final Uri uri;
    private final q dataSourceFactory;

    public p(Uri uri, q dataSourceFactory, c.c.b.a.e.e_2 extractorsFactory, c.c.b.a.l.t errorPolicy,
            String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag, Object unused) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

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
