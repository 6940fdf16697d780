package app.download.task;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.Toast;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.io.File;
import java.util.HashMap;

/**
 * Storage Access Framework help for storage roots that plain file writes don't reach (SD cards
 * from API 21). The tree Uri a user grants for a root is kept as a persisted permission and in the
 * app preferences under "saf_uri" + root.
 */
public class SafUtils {
    // 10 is taken by the search screen
    public static final int safRequestCode = 42;
    /**
     * Storage root paths, the primary first. FileOps.getStorageRoots fills it.
     */
    public static String[] safRoots = new String[0];
    public static HashMap<String, Uri> treeUris = new HashMap<>();
    /**
     * The root the last grant request was made for. handleSafResult files the answer under it.
     */
    public static String pendingRoot;

    /**
     * True when plain File writes work in the folder, or in its nearest existing parent for a
     * path that does not exist yet.
     */
    public static boolean isWritable(String path) {
        File dir = new File(path);
        while (dir != null && !dir.exists()) dir = dir.getParentFile();
        return dir != null && dir.canWrite();
    }

    /**
     * Returns the tree Uri granted for the storage root holding path, or null. With no grant (or
     * with force), and unless quiet, the user is asked for it with ACTION_OPEN_DOCUMENT_TREE; null
     * is returned then, and the caller's action is tried again once the grant is in. activity may
     * be null: only a grant already read in is returned then.
     */
    @TargetApi(21)
    public static Uri getSafUri(FolderActivity1 activity, String path, boolean quiet, boolean force) {
        String root = null;
        for (String candidate : safRoots) {
            if (path.startsWith(candidate)) {
                root = candidate;
                break;
            }
        }
        if (root == null) return null;
        Uri treeUri = treeUris.get(root);
        if (treeUri == null && activity != null) {
            String saved = FileOps.appPrefString(activity, "saf_uri" + root, null);
            if (saved != null) treeUris.put(root, treeUri = Uri.parse(saved));
        }
        if ((treeUri == null || force) && !quiet && activity != null) {
            pendingRoot = root;
            Toast.makeText(activity, "Select the top folder of " + root + " and allow access to write there",
                    Toast.LENGTH_LONG).show();
            activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), safRequestCode);
            return null;
        }
        return treeUri;
    }

    /**
     * Takes the persistable grant for the picked tree and keeps it for the pending root. Document
     * Uris are built from the tree's id plus the path below the root (FileOps.toDocumentUri), so
     * only the top of a volume ("XXXX-XXXX:") is accepted.
     */
    @TargetApi(21)
    public static void handleSafResult(FolderActivity1 activity, Intent data) {
        Uri treeUri = data.getData();
        if (treeUri == null || pendingRoot == null) return;
        if (!DocumentsContract.getTreeDocumentId(treeUri).endsWith(":")) {
            FileOps.showErrorDialog(activity, "Error", "Please select the top folder of " + pendingRoot
                    + ", not a folder inside it.");
            return;
        }
        activity.getContentResolver().takePersistableUriPermission(treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        treeUris.put(pendingRoot, treeUri);
        FileOps.appPrefString(activity, "saf_uri" + pendingRoot, treeUri.toString());
        pendingRoot = null;
    }
}
