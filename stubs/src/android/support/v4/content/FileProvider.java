// Stand-in for android.support.v4.content.FileProvider: a ContentProvider that shares files as
// content://<authority>/<root name>/<path>. The roots come from the xml named by the provider's
// "android.support.FILE_PROVIDER_PATHS" meta-data (root-path, files-path, cache-path, external-path,
// each with name and path attributes). a(...) is getUriForFile under its obfuscated name.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileProvider extends ContentProvider {
    static final String META_DATA = "android.support.FILE_PROVIDER_PATHS";
    static final HashMap<String, HashMap<String, File>> ROOTS = new HashMap<>();

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file).getPath();
        Map.Entry<String, File> best = null;
        for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
            String rootPath = root.getValue().getPath();
            boolean inside = path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
            if (inside && (best == null || rootPath.length() > best.getValue().getPath().length())) best = root;
        }
        if (best == null) throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        String rootPath = best.getValue().getPath();
        String relative = path.substring(Math.min(path.length(), rootPath.endsWith("/") ? rootPath.length() : rootPath.length() + 1));
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(best.getKey()) + '/' + Uri.encode(relative, "/")).build();
    }

    static synchronized HashMap<String, File> roots(Context context, String authority) {
        HashMap<String, File> roots = ROOTS.get(authority);
        if (roots != null) return roots;
        roots = new HashMap<>();
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null || info.metaData == null)
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        try (XmlResourceParser xml = context.getResources().getXml(info.metaData.getInt(META_DATA))) {
            for (int type; (type = xml.next()) != XmlPullParser.END_DOCUMENT; ) {
                if (type != XmlPullParser.START_TAG) continue;
                String tag = xml.getName(), path = xml.getAttributeValue(null, "path");
                // Only these four tags give a root here, while the library also maps
                // external-files-path and external-cache-path.
                File base = "root-path".equals(tag) ? new File("/")
                        : "files-path".equals(tag) ? context.getFilesDir()
                        : "cache-path".equals(tag) ? context.getCacheDir()
                        : "external-path".equals(tag) ? Environment.getExternalStorageDirectory() : null;
                // A missing or empty name is stored as it is here, while the library rejects it
                // with IllegalArgumentException.
                if (base != null) roots.put(xml.getAttributeValue(null, "name"), canonical(new File(base, path == null ? "" : path)));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse " + META_DATA + " meta-data", e);
        }
        ROOTS.put(authority, roots);
        return roots;
    }

    static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
    }

    File fileFor(Uri uri) {
        String path = uri.getEncodedPath();
        int slash = path.indexOf('/', 1);
        File root = roots(getContext(), uri.getAuthority()).get(Uri.decode(path.substring(1, slash < 0 ? path.length() : slash)));
        if (root == null) throw new IllegalArgumentException("Unable to find configured root for " + uri);
        File file = canonical(new File(root, slash < 0 ? "" : Uri.decode(path.substring(slash + 1))));
        if (!file.getPath().startsWith(root.getPath())) throw new SecurityException("Resolved path jumped beyond configured root");
        return file;
    }

    /**
     * There is no attachInfo check here, while the library's FileProvider throws SecurityException
     * when the provider is exported or does not grant URI permissions.
     */
    @Override
    public boolean onCreate() { return true; }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileFor(uri);
        if (projection == null) projection = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        String[] columns = new String[projection.length];
        Object[] values = new Object[projection.length];
        int n = 0;
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) values[n] = file.getName();
            else if (OpenableColumns.SIZE.equals(column)) values[n] = file.length();
            else continue;
            columns[n++] = column;
        }
        MatrixCursor cursor = new MatrixCursor(Arrays.copyOf(columns, n), 1);
        cursor.addRow(Arrays.copyOf(values, n));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = fileFor(uri).getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) { throw new UnsupportedOperationException("No external inserts"); }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return fileFor(uri).delete() ? 1 : 0; }
}
