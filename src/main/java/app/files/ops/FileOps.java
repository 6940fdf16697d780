package app.files.ops;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertController;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.download.ui.AdManager;
import app.download.ui.DismissOnClickListener;
import app.download.ui.HttpRequest;
import app.download.ui.HttpTask;
import app.download.ui.ImageRequestManager;
import downloader.app.core.PurchaseCallback;
import app.download.ui.QualityDialogShowListener;
import app.download.ui.ExitClickListener;
import app.download.ui.OpenLinkClickListener;
import app.download.ui.DownloadRequest;
import app.download.ui.StringPair;

import downloader.app.core.engine.ChunkNames;
import app.download.task2.DownloadDefaults;
import app.download.task2.DownloadInfo;
import app.download.task2.DownloadRecord;
import app.download.task2.DownloadManager;
import app.download.task2.DownloadNotification;
import app.download.task2.DownloadTask;
import app.download.task2.FetchResult;
import app.download.task2.RangeRequest;

import app.download.task.CommandDialog;
import app.download.task.CancelDialogListener;
import app.download.task.FileItemComparator;
import app.download.task.FileIdComparator;
import app.download.task.FileInfo;
import app.download.task.FileItem;
import app.download.task.FolderAdapter;
import app.download.task.FolderBrowserDialog;
import app.download.task.FolderLoadTask;
import app.download.task.TransferState;
import app.download.task.FolderUtils;
import app.download.task.InfoAdapter;
import app.download.task.LabelUpdater;
import app.download.task.OpenWithMenuListener;
import app.download.task.PasteClickListener;
import app.download.task.SafUtils;
import app.download.task.ScrollRestoreTask;
import app.download.task.ScrollToBottomRunnable;

import d.a.a.webview.FocusRequestListener;

import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.bxdl.DlActivity;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.process.ProcessLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wseemann.media.FFmpegMediaMetadataRetriever;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import com.bumptech.glide.Glide;

@InternalApi
final public class FileOps {
    /**
     * getTrackers fills this lazily under Locks.LOCK. It is volatile so the unlocked first read in
     * that double-checked pattern sees a fully published array.
     */
    public static volatile Tracker[] trackers;
    public static String savedLabel;
    public static String savedMessage;
    public static StringPair storedConfig;
    public static String savedExtra;
    public static DownloadRequest rateDialogSpec;
    public static AdManager appStatus;
    public static boolean shown;

    /**
     * Drops the given rows from the adapter. When they are all of its rows, one changeItem call
     * with position -1 and a full change notification replace the per-row updates. Otherwise each
     * item is passed with its stored position and announced as removed, in list order. Lists built
     * by collectSelected arrive highest position first.
     */
    public static void removeItems(FolderAdapter folderAdapter, ArrayList<FileItem> items) {
        if (items.size() == folderAdapter.itemCount) {
            folderAdapter.changeItem(null, -1, null);
            folderAdapter.mObservable.notifyChanged();
        } else {
            for (FileItem item : items) {
                folderAdapter.changeItem(null, item.position, null);
                folderAdapter.notifyItemRemoved(item.position);
            }
        }
    }

    public static void restoreItems(FolderAdapter folderAdapter, ArrayList<FileItem> items) {
        // Sorting first fixes the order in which the saved positions are reapplied, because each
        // insert shifts the rows behind it.
        Collections.sort(items, new FileIdComparator());
        // If the adapter starts empty, the per-item insert notifications are skipped. One range
        // insert is sent at the end instead, followed by restoring the scroll state saved for the
        // current path.
        boolean wasEmpty = folderAdapter.itemCount == 0;
        int restored = 0;
        int markedPosition = -1;
        for (FileItem fileItem : items) {
            // Files deleted from disk in the meantime are skipped, and they do not count toward
            // the range announced below.
            if (!fileItem.file.exists()) {
                continue;
            }
            restored++;
            int position = fileItem.position;
            int count = folderAdapter.itemCount;
            // A saved position past the current end is clamped so the item is appended, e.g.
            // position 7 with 5 rows inserts at 5. In an adapter that started empty, this keeps
            // the restored rows at 0 to restored-1, which is exactly the range notified below.
            if (position > count) {
                position = count;
            }
            // A marked item's position is remembered together with its file and later becomes
            // focusedPosition. With several marked items, the last one processed wins.
            if (fileItem.marked) {
                folderAdapter.rememberPosition(position, fileItem.file);
                markedPosition = position;
            }
            fileItem.position = -1;
            folderAdapter.changeItem(fileItem, position, null);
            if (!wasEmpty) {
                folderAdapter.notifyItemInserted(position);
            }
        }
        if (wasEmpty && restored > 0) {
            // scrollStates is the same map that loadFolderAsync fills under the current path
            // before a folder switch.
            folderAdapter.mObservable.notifyItemRangeInserted(0, restored);
            Parcelable parcelable = folderAdapter.scrollStates.get(folderAdapter.activity.getCurrentPath());
            if (parcelable != null) {
                folderAdapter.activity.recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
            }
        }
        if (markedPosition != -1) {
            folderAdapter.focusedPosition = markedPosition;
        }
    }

    /**
     * True when the volume holding path has less usable space than DownloadManager.chunkSize. A
     * path on no known volume reports false. Roots are matched by plain string prefix.
     */
    public static boolean isLowOnSpace(String path) {
        // First pass: look for the path among the roots cached by an earlier call. A null cache or
        // no match falls through to a rebuild.
        String root = null;
        String[] roots = DownloadManager.storageRoots;
        if (roots != null) {
            for (String candidate : roots) {
                if (path.startsWith(candidate)) {
                    root = candidate;
                    break;
                }
            }
        }
        if (root == null) {
            ArrayList<File> storages = new ArrayList<>();
            // The primary volume is DownloadManager.sdcardPath, or the external storage directory
            // when that path is missing or unreadable. The fallback is written back, so later
            // calls start from it.
            File file = new File(DownloadManager.sdcardPath);
            if (!file.exists() || !file.canRead()) {
                file = Environment.getExternalStorageDirectory();
                DownloadManager.sdcardPath = file.getAbsolutePath();
            }
            if (file.exists() && file.canRead()) {
                storages.add(file);
            }
            // The marker lets the scan of the storage directory below tell the primary apart from
            // other volumes that list the same data. If it cannot be created, the cached root list
            // is not rebuilt and only the primary is searched.
            File marker = new File(file, ".internal_storage_fxdl");
            boolean markerReady = true;
            if (!marker.exists()) {
                try {
                    marker.createNewFile();
                } catch (IOException e) {
                    markerReady = false;
                }
            }
            if (markerReady) {
                // The storage directory comes from the ANDROID_STORAGE environment variable, with
                // "/storage" as the default. It is resolved once and kept in
                // DownloadManager.storageDir.
                if (DownloadManager.storageDir == null) {
                    DownloadManager.storageDir = System.getenv("ANDROID_STORAGE");
                    if (DownloadManager.storageDir == null) {
                        DownloadManager.storageDir = "/storage";
                    }
                }
                File storageDir = new File(DownloadManager.storageDir);
                if (storageDir.exists()) {
                    File[] listFiles = storageDir.listFiles();
                    if (listFiles != null) {
                        for (File candidate : listFiles) {
                            // Volumes without the marker file are other storages than the primary one
                            if (candidate.canRead() && !new File(candidate, ".internal_storage_fxdl").exists()
                                    && candidate.getTotalSpace() != candidate.getFreeSpace()) {
                                // Unreadable entries are skipped, and so are entries whose total
                                // space equals their free space, such as entries that report 0 for
                                // both.
                                storages.add(candidate);
                            }
                        }
                    }
                }
                // The cache is replaced with the fresh list. The primary comes first when it was
                // readable, so it wins the prefix match over any volume mounted beneath it.
                DownloadManager.storageRoots = new String[storages.size()];
                int size = storages.size();
                for (int index = 0; index < size; index++) {
                    DownloadManager.storageRoots[index] = storages.get(index).getAbsolutePath();
                }
            }
            // Second pass over the freshly built list. Without the marker, this list holds at most
            // the primary.
            for (File storage : storages) {
                String absolutePath = storage.getAbsolutePath();
                if (path.startsWith(absolutePath)) {
                    root = absolutePath;
                    break;
                }
            }
        }
        // With a root found, the result compares usable space against one chunk, e.g. with
        // chunkSize at 8 MB, 4 MB usable gives true.
        return root != null && new File(root).getUsableSpace() < DownloadManager.chunkSize;
    }

    public static void showMessageDialog(Context context, String title, String text) {
        // Shows title and text in the custom dialog layout with one Ok button handled by
        // DismissOnClickListener.
        View view = LayoutInflater.from(context).inflate(R.layout.cxwbv_custom_dia, null);
        TextView titleView = (TextView) view.findViewById(R.id.cxwbv_cust_title);
        TextView textView = (TextView) view.findViewById(R.id.cxwbv_cust_text);
        titleView.setText(title);
        textView.setText(text);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        AlertController.AlertParams params = builder.P;
        // The builder's AlertParams are filled directly. mView with mViewLayoutResId 0 makes the
        // dialog show the inflated view, with no custom spacing.
        params.mView = view;
        params.mViewLayoutResId = 0;
        params.mViewSpacingSpecified = false;
        DismissOnClickListener dismissListener = new DismissOnClickListener();
        AlertController.AlertParams buttonParams = builder.P;
        buttonParams.mPositiveButtonText = "Ok";
        buttonParams.mPositiveButtonListener = dismissListener;
        builder.create().show();
    }

    // MurmurHash3 (32 bit, seed 0) over the UTF-8 bytes of the text
    public static int murmurHash3(String text) {
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        int length = bytes.length;
        int tail = 0;
        // blockEnd rounds the length down to a multiple of 4, e.g. 7 bytes give blockEnd 4: one
        // full block and 3 tail bytes.
        int blockEnd = (length & ~3) + 0;
        int hash = 0;
        for (int offset = 0; offset < blockEnd; offset += 4) {
            // Each block is read little-endian, first byte lowest. The fourth byte is not masked
            // because shifting it left by 24 pushes all of its sign-extended bits out of the int.
            int block = (bytes[offset] & 0xff | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16
                    | bytes[offset + 3] << 24) * -862048943;
            // The mixing rotates the block by 15 bits and multiplies it, then xors it into hash,
            // which is rotated by 13 bits, multiplied and offset. Changing any of these constants
            // changes every stored hash.
            int mixed = hash ^ (block << 15 | block >>> 17) * 461845907;
            hash = (mixed >>> 19 | mixed << 13) * 5 - 430675100;
        }
        // The 1 to 3 tail bytes go through the same block mixing but skip the rotate-multiply-add
        // step on hash. The nested branches work like a fall-through switch, and each case adds
        // its highest remaining byte to tail.
        int remaining = length & 3;
        int block;
        if (remaining != 1) {
            if (remaining != 2) {
                if (remaining == 3) {
                    tail = (bytes[blockEnd + 2] & 0xff) << 16;
                    tail |= (bytes[blockEnd + 1] & 0xff) << 8;
                    block = (bytes[blockEnd] & 0xff | tail) * -862048943;
                    hash ^= (block >>> 17 | block << 15) * 461845907;
                }
            } else {
                tail |= (bytes[blockEnd + 1] & 0xff) << 8;
                block = (bytes[blockEnd] & 0xff | tail) * -862048943;
                hash ^= (block >>> 17 | block << 15) * 461845907;
            }
        } else {
            block = (bytes[blockEnd] & 0xff | tail) * -862048943;
            hash ^= (block >>> 17 | block << 15) * 461845907;
        }
        // The final step xors in the byte length, then runs three shift-xor passes with two
        // multiplies between them, so every input bit affects the result.
        int result = hash ^ length;
        int mixed1 = (result ^ result >>> 16) * -2048144789;
        int mixed2 = (mixed1 ^ mixed1 >>> 13) * -1028477387;
        return mixed2 ^ mixed2 >>> 16;
    }

    /**
     * Returns the layout manager's findLastVisibleItemPosition(), plus 3 in grid mode or plus 1
     * otherwise, capped at the item count. An empty adapter gives 0.
     */
    public static int lastVisibleCount(FolderActivity1 activity) {
        FolderAdapter folderAdapter = activity.adapter;
        int count;
        if (folderAdapter.itemCount > 0) {
            // showingDrives overrides the activity's layout mode with 1. The grid branch therefore
            // runs only when mode 2 is active and showingDrives is off.
            if ((folderAdapter.showingDrives ? 1 : folderAdapter.activity.layoutMode) == 2) {
                count = ((GridLayoutManager) activity.recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 3;
            } else {
                count = ((LinearLayoutManager) activity.recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
            }
            // Capping keeps the count inside the list when the grid offset overshoots, e.g. last
            // visible position 18 in grid mode gives 21, which becomes 20 with 20 items.
            int itemCount = activity.adapter.itemCount;
            if (count > itemCount) {
                count = itemCount;
            }
        } else {
            count = 0;
        }
        return count;
    }

    /**
     * Returns null on success, otherwise an error string. On API 26 and up, NIO Files.delete
     * reports any IOException (such as a missing file or a non-empty directory) as the NIO error.
     * Earlier versions only have File.delete's boolean.
     */
    public static String deleteFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Files.delete(file.toPath());
                return null;
            } catch (IOException e) {
                return "Error: [NIO DELETE]IOException";
            }
        } else if (file.delete()) {
            return null;
        } else {
            return "Error: [NORMAL DELETE]Can't delete file";
        }
    }

    public static void buildPathBar(FolderActivity1 activity, String path) {
        // Rebuilds the breadcrumb row for path inside pathScroll, replacing the old one
        // completely.
        activity.pathScroll.removeAllViews();
        String separator = File.separator;
        // Splitting an absolute path on the separator yields an empty first segment, e.g.
        // "/storage/emulated/0" gives "", "storage", "emulated", "0". A path that does not start
        // with the separator becomes a single segment.
        String[] segments = !path.startsWith(separator) ? new String[]{path} : path.split(Pattern.quote(separator));
        if (segments != null) {
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setPadding(0, 0, FolderActivity1.margin, 0);
            int length = segments.length;
            int next;
            for (int index = 0; index < length; index = next) {
                String segment = segments[index];
                TextView textView = new TextView(activity);
                // The padding is 3 dp on each side. The text size below is in sp.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, activity.getResources().getDisplayMetrics());
                textView.setPadding(padding, 0, padding, 0);
                next = index + 1;
                // The last segment is the folder being shown, so it is bold and not clickable.
                // Every earlier segment is clickable, carries its own path as a tag, and is given
                // to PasteClickListener together with its view.
                if (length == next) {
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    textView.setClickable(true);
                    textView.setFocusable(true);
                    TypedValue typedValue = new TypedValue();
                    activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                    textView.setBackgroundResource(typedValue.resourceId);
                    // The tag is the path up to and including this segment. "emulated" in
                    // "/storage/emulated/0" gives "/storage/emulated", and the empty first segment
                    // gives "/".
                    textView.setTag(index == 0 ? separator : android.text.TextUtils.join(separator, java.util.Arrays.copyOfRange(segments, 0, next)));
                    textView.setOnClickListener(new PasteClickListener(activity, textView));
                }
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
                textView.setText(segment);
                // Arrows are placed before segments from index 2 on, so none sits between the
                // empty root segment and the first name, e.g. "/storage/emulated/0" reads "",
                // "storage", arrow, "emulated", arrow, "0".
                if (index > 1) {
                    ImageView imageView = new ImageView(activity);
                    imageView.setImageResource(R.drawable.lxfm_ic_nav_right_w);
                    // scaleDensity converts 30 to pixels with the system density, e.g. 60 px at
                    // density 2.0.
                    linearLayout.addView(imageView, scaleDensity(30), scaleDensity(30));
                }
                linearLayout.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            activity.pathScroll.addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // ScrollToBottomRunnable is posted, so it runs on a later main-thread turn, after the
            // new row has been added to pathScroll.
            activity.pathScroll.post(new ScrollToBottomRunnable(activity));
        }
    }

    public static void showTargetPicker(FolderAdapter folderAdapter, boolean move) {
        // The current folder is excluded only when it exists on disk.
        File file = new File(folderAdapter.activity.getCurrentPath());
        boolean exists = file.exists();
        ArrayList<File> excluded = null;
        for (Integer index : folderAdapter.selectedPositions) {
            int position = index;
            File selectedFile = folderAdapter.items.get(position).file;
            // Only selected directories are collected. With none selected the list stays null, and
            // the current folder joins the list together with the first selected directory. The
            // list goes to FolderBrowserDialog as its excluded folders.
            if (exists && selectedFile.isDirectory()) {
                if (excluded == null) {
                    excluded = new ArrayList<>();
                    excluded.add(file);
                }
                excluded.add(selectedFile);
            }
        }
        new FolderBrowserDialog(folderAdapter.activity, excluded).showFolderDialog(FolderActivity1.rootPath, move ? "move" : "copy", move ? "Move to..." : "Copy to...");
    }

    /**
     * Deletes a copy's source according to the write mode recorded for its SAF root. "normal"
     * deletes directly, and any other value besides "no_write" is parsed as the tree Uri for a SAF
     * delete. A null map, a file under no root, a missing entry or "no_write" leaves the file in
     * place. The delete result is dropped, so callers cannot see it.
     */
    public static void deleteSource(FolderActivity1 activity, File file, HashMap<String, String> writeModes) {
        if (writeModes != null) {
            String root = null;
            for (String candidate : SafUtils.safRoots) {
                if (file.getAbsolutePath().startsWith(candidate)) {
                    root = candidate;
                    break;
                }
            }
            if (root != null) {
                String mode = writeModes.get(root);
                if (mode == null || mode.equals("no_write")) {
                    return;
                }
                if (mode.equals("normal")) {
                    deleteFile(file);
                } else {
                    deleteSaf(activity, file, Uri.parse(mode), null);
                }
            }
        }
    }

    public static void showDownloadOptions(Context context, String title, JSONArray options) {
        View view = LayoutInflater.from(context).inflate(R.layout.dl_options, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dl_options_rv);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        AlertController.AlertParams params = builder.P;
        params.mView = view;
        params.mViewLayoutResId = 0;
        params.mViewSpacingSpecified = false;
        DismissOnClickListener dismissDialogListener = new DismissOnClickListener();
        AlertController.AlertParams buttonParams = builder.P;
        buttonParams.mNegativeButtonText = "Cancel";
        buttonParams.mNegativeButtonListener = dismissDialogListener;
        buttonParams.mPositiveButtonText = "Download";
        // The Download button has a null listener here. QualityDialogShowListener receives the
        // dialog, the RecyclerView, the options and the title once the dialog is shown.
        buttonParams.mPositiveButtonListener = null;
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new QualityDialogShowListener(context, recyclerView, options, dialog, title));
        dialog.show();
    }

    public static FileItem createFileItem(FolderActivity1 activity, File file) {
        // Ids come from the pre-incremented FolderActivity1.itemIdCounter, so each item built gets
        // a value one above the last.
        FileItem item = new FileItem(++FolderActivity1.itemIdCounter);
        item.file = file;
        item.name = file.getName();
        item.modified = file.lastModified();
        item.dateText = formatDate(item.modified);
        int childCount = 0;
        if (file.isFile()) {
            String mimeType = getMimeType(item.name);
            item.size = file.length();
            item.sizeText = Formatter.formatFileSize(activity, item.size);
            // Thumbnails are requested for video, audio, image and APK files. A null mime type (no
            // extension or unknown) gets none, and it also keeps the default icon set below.
            item.hasThumb = mimeType != null && (mimeType.startsWith("video") || mimeType.startsWith("audio")
                    || mimeType.startsWith("image") || mimeType.endsWith("/vnd.android.package-archive"));
            if (item.hasThumb) {
                // The media key combines the lowercased name's hashCode with the byte size, e.g.
                // "Clip.MP4" of 1024 bytes gives the hash of "clip.mp4" followed by "_1024".
                // Renaming only the case keeps the key.
                item.mediaKey = makeKey(item.name, item.size);
                String cached = FolderActivity1.durations.get(item.mediaKey);
                if (cached != null) {
                    item.duration = cached;
                    // A cached value ending in a space switches the thumbnail off. The value
                    // itself is still kept as the duration.
                    if (cached.endsWith(" ")) {
                        item.hasThumb = false;
                    }
                }
            }
            if (mimeType != null) {
                if (mimeType.startsWith("video")) {
                    item.iconRes = R.drawable.lxfm_ic_video_w;
                    item.backgroundRes = R.drawable.lxfm_video_bg;
                    item.thumbRes = R.drawable.lxfm_ic_video_thumb_w;
                } else if (mimeType.startsWith("audio")) {
                    item.iconRes = R.drawable.lxfm_ic_music_w;
                    item.backgroundRes = R.drawable.lxfm_music_bg;
                    item.thumbRes = R.drawable.lxfm_ic_music_thumb_w;
                } else if (mimeType.startsWith("image")) {
                    item.iconRes = R.drawable.lxfm_ic_image_w;
                    item.backgroundRes = R.drawable.lxfm_image_bg;
                    item.kind = 1;
                } else if (mimeType.endsWith("pdf")) {
                    item.iconRes = R.drawable.lxfm_ic_pdf_w;
                    item.backgroundRes = R.drawable.lxfm_pdf_bg;
                } else if (mimeType.startsWith("text")) {
                    item.iconRes = R.drawable.lxfm_ic_text_w;
                    item.backgroundRes = R.drawable.lxfm_text_bg;
                } else if (mimeType.endsWith("/zip") || mimeType.endsWith("compressed")) {
                    item.iconRes = R.drawable.lxfm_ic_zip_w;
                    item.backgroundRes = R.drawable.lxfm_zip_bg;
                } else if (mimeType.endsWith("/vnd.android.package-archive")) {
                    item.iconRes = R.drawable.lxfm_ic_apk_w;
                    item.backgroundRes = R.drawable.lxfm_apk_bg;
                    item.thumbRes = R.drawable.lxfm_ic_apk_w;
                    item.kind = 4;
                } else if (mimeType.startsWith("application")) {
                    item.iconRes = R.drawable.lxfm_ic_software_w;
                    item.backgroundRes = R.drawable.lxfm_software_bg;
                }
            }
        } else if (file.isDirectory()) {
            item.isFolder = true;
            item.iconRes = R.drawable.lxfm_ic_folder_w;
            item.backgroundRes = R.drawable.lxfm_folder_bg;
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                childCount = listFiles.length;
            }
            // For folders, size holds the child count instead of bytes, e.g. 1 child gives "1
            // item" and 3 give "3 items". An unlistable folder counts 0 children.
            item.sizeText = childCount + " item" + (childCount > 1 ? "s" : "");
            item.size = childCount;
        }
        return item;
    }

    @TargetApi(21)
    public static Uri toDocumentUri(Uri treeUri, File file) {
        // The document id is the tree's document id followed by the file's path relative to the
        // matching SAF root.
        String treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri);
        String absolutePath = file.getAbsolutePath();
        String documentId = null;
        for (String root : SafUtils.safRoots) {
            // The root match is case-insensitive and the root is quoted literally. For example,
            // root "/storage/card", tree id "card:" and file "/storage/card/Movies/a.mp4" give
            // "card:Movies/a.mp4". The optional separator in the replacement lets the root folder
            // itself map to the bare tree id.
            String rootPattern = "(?i)^" + Pattern.quote(root);
            if (absolutePath.matches(rootPattern + ".*")) {
                documentId = treeDocumentId + absolutePath.replaceFirst(rootPattern + File.separator + "?", "");
                // The first matching root wins, so the order of SafUtils.safRoots decides between
                // overlapping roots.
                break;
            }
        }
        if (documentId == null) {
            // A file under no SAF root gives null, which each caller here turns into its own error
            // string.
            return null;
        }
        return DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
    }

    /**
     * Produces "done/total" text, or null when nothing is on disk and the total is unknown. 1.5 MB
     * done of 3.0 MB gives "1.5/3.0 MB". Nothing done gives "0 B/3.0 MB". An unknown total gives
     * "1.5 MB/&#8734;". That last form holds an HTML entity, so the text must pass through
     * fromHtml.
     */
    public static String formatProgressText(Context context, DownloadRecord downloadRecord) {
        // Bytes on disk are summed over the main file, the "extra" file and the hidden chunk
        // folder, all located by the record's startTime.
        long downloaded = getDownloadedSize(downloadRecord.startTime);
        String text;
        if (downloaded > 0L) {
            text = Formatter.formatFileSize(context, downloaded);
        } else {
            text = null;
        }
        long totalSize = downloadRecord.totalSize;
        if (totalSize != -1L) {
            String totalText = Formatter.formatFileSize(context, totalSize);
            text = text != null ? joinSizes(text, totalText) : "0 B/" + totalText;
        } else if (text != null) {
            text = text + "/&#8734;";
        }
        return text;
    }

    public static ArrayList<FileItem> collectSelected(FolderAdapter folderAdapter, File targetFolder, int mode) {
        ArrayList<FileItem> list = new ArrayList<>();
        int size = folderAdapter.selectedPositions.size();
        if (size > 0) {
            // Mode 2 with a target folder leaves out items whose name already exists there, e.g.
            // selecting a.txt and b.txt with a.txt already in the target returns only b.txt.
            boolean skipExisting = mode == 2 && targetFolder != null;
            // selectedPositions is sorted in place, and the walk runs from its end, so the
            // returned list is ordered from the highest position down.
            Collections.sort(folderAdapter.selectedPositions);
            for (int index = size - 1; index > -1; index--) {
                int position = folderAdapter.selectedPositions.get(index).intValue();
                FileItem item = folderAdapter.items.get(position);
                if (!skipExisting || !new File(targetFolder, item.file.getName()).exists()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static void showRateDialog(Context context, DownloadRequest spec) {
        View view = LayoutInflater.from(context).inflate(R.layout.greetings_rate_dia, null);
        TextView titleView = (TextView) view.findViewById(R.id.fb_cust_title);
        TextView textView = (TextView) view.findViewById(R.id.fb_cust_text);
        titleView.setText(spec.name);
        textView.setText(spec.path);
        // The request's fields fill the dialog: name as title, path as text, and extra and source
        // as button labels, with "Cancel" and "Ok" when they are null.
        String negativeText = spec.extra == null ? "Cancel" : spec.extra;
        String positiveText = spec.source == null ? "Ok" : spec.source;
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        AlertController.AlertParams params = builder.P;
        params.mView = view;
        params.mViewLayoutResId = 0;
        params.mViewSpacingSpecified = false;
        builder.setNegativeButton(negativeText, new ExitClickListener(spec, context));
        builder.setPositiveButton(positiveText, new OpenLinkClickListener(spec, context));
        Dialog dialog = builder.create();
        // Touching outside the dialog does not close it, so it is answered through one of its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static String buildFileInfo(String text, FolderAdapter folderAdapter, FileItem item) {
        // Appends "Key=value" entries, each preceded by "<|>", to text.
        String mimeType = getMimeType(item.name);
        boolean isAudio = false;
        // isVideo starts true and every non-video branch clears it, so only a video mime type
        // reaches appendMediaInfo as video.
        boolean isVideo = true;
        if (item.isFolder) {
            FileInfo fileInfo = new FileInfo(true, true, true);
            scanFolder(item.file, null, fileInfo);
            // The counts are recursive through scanFolder, e.g. 1 file in 2 subfolders gives
            // "Content=1 file, 2 folders". The size is the sum of all file lengths below the
            // folder.
            text = text + "<|>Content=" + fileInfo.fileCount + " file" + (fileInfo.fileCount > 1 ? "s" : "") + ", "
                    + fileInfo.folderCount + " folder" + (fileInfo.folderCount <= 1 ? "" : "s") + "<|>Size="
                    + Formatter.formatFileSize(folderAdapter.activity, fileInfo.totalBytes);
            isVideo = false;
        } else if (mimeType == null) {
            isVideo = false;
        } else if (!mimeType.startsWith("image")) {
            if (mimeType.startsWith("audio")) {
                isAudio = true;
                isVideo = false;
            } else if (!mimeType.startsWith("video")) {
                if (matchesPattern(item.name, ".apk", true)) {
                    Context context = folderAdapter.activity;
                    ArrayList<Object> details = new ArrayList<>(3);
                    PackageManager packageManager = context.getPackageManager();
                    // Any failure while reading the archive, including a null package info for an
                    // archive that cannot be parsed, is caught before the three adds. details
                    // therefore holds either all three values or none.
                    try {
                        PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(item.file.getAbsolutePath(), 0);
                        CharSequence applicationLabel = packageManager.getApplicationLabel(packageArchiveInfo.applicationInfo);
                        String versionName = packageArchiveInfo.versionName;
                        int versionCode = packageArchiveInfo.versionCode;
                        details.add(applicationLabel);
                        details.add(versionName);
                        details.add(Integer.valueOf(versionCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!details.isEmpty()) {
                        text = text + "<|>App=" + details.get(0) + "<|>Version=" + details.get(1) + ", " + details.get(2);
                    }
                }
                isVideo = false;
            }
        } else {
            // Images report their pixel dimensions from a bounds-only decode, with "0x0" when they
            // cannot be decoded.
            String screen = getImageSize(item.file);
            text = text + "<|>Screen=" + (screen == null ? "0x0" : screen);
            isVideo = false;
        }
        if (isAudio || isVideo) {
            text = appendMediaInfo(text, item.duration, item.file, isVideo);
        }
        // Type, size, date and parent folder are appended after the kind-specific entries. Storage
        // always comes last.
        if (mimeType != null) {
            text = text + "<|>Type=" + mimeType;
        }
        if (!item.isFolder) {
            String sizeText = item.sizeText;
            if (sizeText != null) {
                text = text + "<|>Size=" + sizeText;
            }
        }
        String added = item.dateText;
        return (added != null ? text + "<|>Added=" + added : text) + "<|>Storage=" + item.file.getParent();
    }

    public static void startBilling(MainActivity activity, String action, String sku, JSONObject object) {
        if (sku == null) {
            return;
        }
        // Only the "purchase_new" action shows the loader dialog, which is stored on the activity
        // as purchaseDialog.
        if (action.equals("purchase_new")) {
            activity.purchaseDialog = createLoaderDialog(activity);
            activity.purchaseDialog.show();
        }
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        c.a.a.a.p client = new c.a.a.a.p(activity, 0, 0, activity);
        PurchaseCallback callback = new PurchaseCallback(action, sku, client, activity, object);
        // PurchaseCallback.a receives 0 when client.a() is true, 5 when the client's state field
        // is 1 or 3, and 3 when no service can be bound. After a successful bind this method
        // returns without calling it.
        if (client.a()) {
            c.a.a.b.a_2.b("BillingClient", "Service connection is valid. No need to re-initialize.");
            callback.a(0);
        } else {
            int clientState = client.a;
            String message;
            if (clientState == 1) {
                message = "Client is already in the process of connecting to billing service.";
            } else {
                if (clientState != 3) {
                    // The state is set to 1 before the bind attempt and reset to 0 on every path
                    // where no service gets bound.
                    client.a = 1;
                    c.a.a.a.b_2 broadcastManager = client.c_4;
                    c.a.a.a.b_2.a_2 receiver = broadcastManager.b;
                    Context context = broadcastManager.a;
                    IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    // The receiver for the purchases-updated broadcast is registered at most once
                    // per shared receiver object, guarded by its flag.
                    if (!receiver.b) {
                        context.registerReceiver(broadcastManager.b, filter);
                        receiver.b = true;
                    }
                    c.a.a.b.a_2.b("BillingClient", "Starting in-app billing setup.");
                    client.h = client.new a_2(callback, null);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    // The bind intent is restricted to the com.android.vending package. Only the
                    // first resolved service, from that package and with a name, is bound.
                    List<ResolveInfo> services = client.d.getPackageManager().queryIntentServices(intent, 0);
                    if (services != null && !services.isEmpty()) {
                        ResolveInfo info = services.get(0);
                        ServiceInfo serviceInfo = info.serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String name = info.serviceInfo.name;
                            String error;
                            if ("com.android.vending".equals(packageName) && name != null) {
                                ComponentName componentName = new ComponentName(packageName, name);
                                Intent bindIntent = new Intent(intent);
                                bindIntent.setComponent(componentName);
                                // The explicit intent keeps the original action and adds a library
                                // version extra before bindService.
                                bindIntent.putExtra("libraryVersion", "1.2.2");
                                if (client.d.bindService(bindIntent, client.h, 1)) {
                                    c.a.a.b.a_2.b("BillingClient", "Service was bonded successfully.");
                                    return;
                                }
                                error = "Connection to Billing service is blocked.";
                            } else {
                                error = "The device doesn't have valid Play Store.";
                            }
                            c.a.a.b.a_2.c("BillingClient", error);
                        }
                    }
                    client.a = 0;
                    c.a.a.b.a_2.b("BillingClient", "Billing service unavailable on device.");
                    callback.a(3);
                    return;
                }
                message = "Client was already closed and can't be reused. Please create another instance.";
            }
            c.a.a.b.a_2.c("BillingClient", message);
            callback.a(5);
        }
    }

    public static String moveOrCopyFile(FolderActivity1 activity, File source, File target, boolean rename, TransferState transferState) {
        String error;
        // With rename true, the file moves in one step: on API 26 and up with NIO, replacing an
        // existing target, otherwise with renameTo. With rename false, the file is copied and the
        // source is deleted only after the copy succeeded.
        if (rename) {
            error = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    error = "Error: [NIO MOVE]IOException";
                }
            } else if (!source.renameTo(target)) {
                error = "Error: [NORMAL MOVE]File move failure";
            }
        } else {
            error = copyFile(source, target);
            if (error == null) {
                // directDelete deletes the source at once. Otherwise deleteSource picks the
                // deletion method from the write mode of the source's root. In both cases the
                // delete outcome is not part of the returned error.
                if (transferState.directDelete) {
                    deleteFile(source);
                } else {
                    deleteSource(activity, source, transferState.writeModes);
                }
            }
        }
        return error;
    }

    public static String moveOrCopyFileSaf(FolderActivity1 activity, File source, File targetFolder, boolean rename, Uri treeUri, Uri targetUri, String name, TransferState transferState) {
        String error;
        // A document move is tried only on API 24 and up, only for a rename, and only when the
        // target name equals the source name ignoring case. Every other case copies into a new
        // document and then removes the source.
        if (rename && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && source.getName().equalsIgnoreCase(name)) {
            Uri sourceUri = toDocumentUri(treeUri, source);
            if (sourceUri == null) {
                error = "Error: [API 24 MOVE SAF]Source doc uri is null";
            } else {
                // moveDocument needs the source, its parent and the target folder as document
                // Uris, all derived from the same tree Uri. A target Uri passed in is reused as it
                // is.
                Uri parentUri = toDocumentUri(treeUri, source.getParentFile());
                if (parentUri == null) {
                    error = "Error: [API 24 MOVE SAF]Source parent doc uri is null";
                } else {
                    if (targetUri == null) {
                        targetUri = toDocumentUri(treeUri, targetFolder);
                        if (targetUri == null) {
                            return "Error: [API 24 MOVE SAF]Target folder uri is null";
                        }
                    }
                    error = "Error: [API 24 MOVE SAF]FileNotFoundException";
                    try {
                        // A null result from moveDocument counts as failure.
                        error = DocumentsContract.moveDocument(activity.getContentResolver(), sourceUri, parentUri, targetUri) == null
                                ? "Error: [API 24 MOVE SAF]File not moved" : null;
                    } catch (FileNotFoundException e) {
                        // the error message set above is returned
                    }
                }
            }
        } else {
            error = copyToSafTarget(activity, source, targetFolder, treeUri, targetUri, name);
            if (error == null) {
                // The source is removed only after a successful copy, through its root's write
                // mode.
                deleteSource(activity, source, transferState.writeModes);
            }
        }
        return error;
    }

    /**
     * Copies the first size bytes of in to out. One transferTo may copy less than asked (about
     * 2 GB at most), so it repeats; a copy that stops short throws.
     */
    static void transferAll(FileChannel in, FileChannel out, long size) throws IOException {
        long done = 0L, sent;
        while (done < size && (sent = in.transferTo(done, size - done, out)) > 0) done += sent;
        if (done < size) throw new IOException("Copied " + done + " of " + size + " bytes");
    }

    public static String copyFile(File source, File target) {
        String closeError = "Error :[NORMAL COPY]Stream Closing IO Exception";
        // Below API 26 the copy goes through file channels with the full-length check of
        // transferAll. Otherwise NIO Files.copy keeps attributes and replaces an existing target.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            String error;
            try {
                fileInputStream = new FileInputStream(source);
                // Opening the output stream creates the target or truncates it. A stream opened
                // before a failure is still closed in the block after the try.
                fileOutputStream = new FileOutputStream(target);
                transferAll(fileInputStream.getChannel(), fileOutputStream.getChannel(), source.length());
                error = null;
            } catch (IOException e) {
                e.printStackTrace();
                error = "Error :[NORMAL COPY]IOException";
            } catch (Throwable throwable) {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    // the original failure is rethrown below
                }
                throw throwable;
            }
            // A failure while closing returns the close error, which replaces both a success and
            // an earlier copy error.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                return closeError;
            }
            return error;
        }
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
            return null;
        } catch (IOException e) {
            return "Error: [NIO COPY]IOException";
        }
    }

    public static void updateProgressLabel(FolderActivity1 activity, CommandDialog commandDialog, File file, File target, FileInfo fileInfo) {
        // The previous file's size is added to doneBytes only when the next file starts, so
        // doneBytes covers finished files only.
        if (fileInfo.currentFile != null) {
            fileInfo.doneBytes += fileInfo.currentSize;
        }
        fileInfo.currentSize = file.length();
        // currentFile is the target when one is given, otherwise the file itself.
        fileInfo.currentFile = target == null ? file : target;
        int processed = fileInfo.processed;
        int fileCount = fileInfo.fileCount;
        String sizeText = Formatter.formatFileSize(activity, fileInfo.currentSize);
        // LabelUpdater runs on the UI thread with the count before this file, e.g. the third file
        // shows 2 of fileCount. The count is raised afterwards.
        activity.runOnUiThread(new LabelUpdater(commandDialog, file, sizeText, processed, fileCount));
        fileInfo.processed++;
    }

    public static DownloadInfo buildDownloadItem(DownloadRecord downloadRecord) {
        DownloadInfo downloadInfo = new DownloadInfo();
        // The record's startTime doubles as the download id.
        downloadInfo.downloadId = downloadRecord.startTime;
        downloadInfo.resumable = downloadRecord.resumable;
        String name = downloadInfo.name = downloadRecord.title;
        downloadInfo.statusText = downloadRecord.progressText;
        downloadInfo.mimeType = resolveMimeType(name);
        downloadInfo.icon = getIconForType(downloadInfo.mimeType, downloadInfo.name);
        Spanned spanned;
        downloadInfo.running = downloadRecord.running;
        if (downloadInfo.running) {
            downloadInfo.percent = downloadRecord.percent;
            int state = downloadRecord.state;
            downloadInfo.state = state;
            downloadInfo.speed = downloadRecord.speedText;
            downloadInfo.timeLeft = downloadRecord.timeText;
            // A progress text already on the record is kept as the status, so the computed
            // fallbacks below apply only while it is null.
            if (downloadInfo.statusText != null) {
                return downloadInfo;
            }
            // Running records show a state text: 3 gives "Rebuilding...", 2 gives "Stopping", and
            // any other state gives "Downloading...".
            if (state == 3) {
                spanned = fromHtml("Rebuilding...");
            } else if (state == 2) {
                spanned = fromHtml("Stopping");
            } else {
                spanned = fromHtml("Downloading...");
            }
        } else {
            if (downloadInfo.statusText != null) {
                return downloadInfo;
            }
            // The checks run in order: file path, queue time, error, then the default. For
            // example, a record with both a file path and an error shows as finished.
            spanned = downloadRecord.filePath != null ? finishedText(null)
                    : downloadRecord.queuedAt != -1L ? queuedText(null)
                    : downloadRecord.error != null ? errorText(null) : clickToDownloadText(null);
        }
        downloadInfo.statusText = spanned;
        return downloadInfo;
    }

    public static void showEditDialog(Context context, String title, String text, EditText editText) {
        View view = LayoutInflater.from(context).inflate(R.layout.cxwbv_custom_dia, null);
        TextView titleView = (TextView) view.findViewById(R.id.cxwbv_cust_title);
        TextView textView = (TextView) view.findViewById(R.id.cxwbv_cust_text);
        titleView.setText(title);
        textView.setText(text);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        AlertController.AlertParams params = builder.P;
        params.mView = view;
        params.mViewLayoutResId = 0;
        params.mViewSpacingSpecified = false;
        // Same layout as showMessageDialog, but the Ok button runs FocusRequestListener with the
        // given edit field.
        FocusRequestListener focusRequestListener = new FocusRequestListener(editText);
        AlertController.AlertParams buttonParams = builder.P;
        buttonParams.mPositiveButtonText = "Ok";
        buttonParams.mPositiveButtonListener = focusRequestListener;
        builder.create().show();
    }

    public static void updateNotification(DownloadTask downloadTask, int status, boolean notifyScreen) {
        DownloadRecord downloadRecord = downloadTask.info;
        DownloadNotification downloadNotification = downloadTask.notification;
        // Status 1 hides the live parts and shows the error icon. Status 2 makes the bar
        // indeterminate. Status 3 refreshes speed, bar, time and close button. Status 4 hides the
        // live parts, sets the title and shows the done icon. Any other status leaves the
        // notification untouched.
        if (status == 1) {
            RemoteViews remoteViews = downloadNotification.remoteViews;
            remoteViews.setViewVisibility(R.id.fxdl_dl_progress, View.GONE);
            remoteViews.setViewVisibility(R.id.fxdl_dl_speed, View.GONE);
            remoteViews.setViewVisibility(R.id.fxdl_dl_close, View.GONE);
            remoteViews.setViewVisibility(R.id.fxdl_dl_time, View.GONE);
            remoteViews.setTextViewText(R.id.fxdl_dl_percent, downloadRecord.progressText);
            downloadNotification.builder.mNotification.icon = android.R.drawable.stat_notify_error;
            downloadNotification.update();
        } else if (status == 2) {
            RemoteViews remoteViews = downloadNotification.remoteViews;
            remoteViews.setProgressBar(R.id.fxdl_dl_progress, 0, 0, true);
            remoteViews.setViewVisibility(R.id.fxdl_dl_speed, View.GONE);
            remoteViews.setViewVisibility(R.id.fxdl_dl_close, View.GONE);
            remoteViews.setViewVisibility(R.id.fxdl_dl_time, View.GONE);
            remoteViews.setTextViewText(R.id.fxdl_dl_percent, downloadRecord.progressText);
            downloadNotification.update();
        } else if (status == 3) {
            RemoteViews remoteViews = downloadNotification.remoteViews;
            // speedShown makes the speed view visible once per notification rather than on every
            // update.
            if (!downloadNotification.speedShown) {
                downloadNotification.speedShown = true;
                remoteViews.setViewVisibility(R.id.fxdl_dl_speed, View.VISIBLE);
            }
            remoteViews.setTextViewText(R.id.fxdl_dl_speed, downloadRecord.speedText);
            int percent = downloadRecord.percent;
            // A percent of -1 leaves the bar as it was.
            if (percent != -1) {
                remoteViews.setProgressBar(R.id.fxdl_dl_progress, 100, percent, false);
            }
            if (downloadRecord.timeText != null) {
                remoteViews.setViewVisibility(R.id.fxdl_dl_time, View.VISIBLE);
                remoteViews.setTextViewText(R.id.fxdl_dl_time, downloadRecord.timeText);
            } else {
                remoteViews.setViewVisibility(R.id.fxdl_dl_time, View.GONE);
            }
            // The close button is hidden as soon as the state differs from 1. Nothing in this
            // method shows it again.
            if (downloadRecord.state != 1) {
                remoteViews.setViewVisibility(R.id.fxdl_dl_close, View.GONE);
            }
            remoteViews.setTextViewText(R.id.fxdl_dl_percent, downloadRecord.progressText);
            downloadNotification.update();
        } else if (status == 4) {
            RemoteViews remoteViews = downloadNotification.remoteViews;
            remoteViews.setViewVisibility(R.id.fxdl_dl_progress, View.GONE);
            remoteViews.setViewVisibility(R.id.fxdl_dl_speed, View.GONE);
            remoteViews.setViewVisibility(R.id.fxdl_dl_close, View.GONE);
            remoteViews.setViewVisibility(R.id.fxdl_dl_time, View.GONE);
            remoteViews.setTextViewText(R.id.fxdl_dl_title, downloadTask.info.title);
            remoteViews.setTextViewText(R.id.fxdl_dl_percent, downloadRecord.progressText);
            downloadNotification.builder.mNotification.icon = android.R.drawable.stat_sys_download_done;
            downloadNotification.update();
        }
        // Message 10 carrying the DownloadRecord goes to DlActivity's handler, and only while that
        // handler exists.
        if (notifyScreen) {
            // The handler is read once into a local, so a handler cleared by another thread after
            // the null check is not used.
            Handler handler = DlActivity.handler;
            if (handler != null) {
                handler.obtainMessage(10, downloadRecord).sendToTarget();
            }
        }
    }

    public static boolean bindThumbnail(FolderAdapter folderAdapter, FolderAdapter.FolderViewHolder folderViewHolder, Drawable drawable, Object tag, int id) {
        // A negative adapter position means the holder is not bound to a row any more. The call
        // returns true without touching the views.
        int position = folderViewHolder.getAdapterPosition();
        if (position < 0) {
            return true;
        }
        FileItem fileItem = null;
        boolean matches = false;
        if (!folderAdapter.activity.loading && position < folderAdapter.itemCount) {
            fileItem = folderAdapter.items.get(position);
            // The row matches when the item id equals id or, failing that, when the tag's file
            // name equals the name of the item's thumbFile (or of the file itself when thumbFile
            // is null).
            matches = fileItem.id == id;
            if (!matches) {
                String name = (tag instanceof File ? (File) tag : ((FileItem) tag).file).getName();
                File thumbFile = fileItem.thumbFile;
                if ((thumbFile == null ? fileItem.file : thumbFile).getName().equals(name)) {
                    matches = true;
                }
            }
            // Items with a thumbFile only get their padding adjusted, and the duration badge is
            // left alone.
            if (matches && fileItem.thumbFile != null) {
                int kind = fileItem.kind;
                if (drawable != null) {
                    if (kind == 4) {
                        int padding = FolderActivity1.margin;
                        folderViewHolder.thumbView.setPadding(padding, padding, padding, padding);
                    } else {
                        folderViewHolder.thumbView.setPadding(0, 0, 0, 0);
                    }
                }
                return false;
            }
        }
        // A loading list, a position past the end or a mismatch returns true and changes nothing.
        if (!matches) {
            return true;
        }
        String duration = fileItem.duration;
        boolean showBadge;
        if (duration != null) {
            // With no drawable, the duration text gets a leading space.
            folderViewHolder.durationView.setText((drawable == null ? " " : "") + duration);
            folderViewHolder.durationView.setVisibility(View.VISIBLE);
            showBadge = true;
        } else {
            showBadge = false;
        }
        if (drawable != null) {
            int thumbRes = fileItem.thumbRes;
            if (thumbRes != -1) {
                folderViewHolder.typeIcon.setImageResource(thumbRes);
                folderViewHolder.typeIcon.setVisibility(View.VISIBLE);
                showBadge = true;
            }
        }
        if (showBadge) {
            folderViewHolder.durationContainer.setVisibility(View.VISIBLE);
        }
        if (drawable != null) {
            // APK thumbnails (kind 4) are inset by the activity margin on all sides. Every other
            // kind is drawn edge to edge.
            if (fileItem.kind == 4) {
                int padding = FolderActivity1.margin;
                folderViewHolder.thumbView.setPadding(padding, padding, padding, padding);
            } else {
                folderViewHolder.thumbView.setPadding(0, 0, 0, 0);
            }
        }
        return false;
    }

    public static ImageRequestManager getRequests(FragmentActivity activity) {
        return (ImageRequestManager) Glide.getRetriever(activity).get(activity);
    }

    public static int dipToPx(int value) {
        // Uses the system display metrics, not a context's, e.g. 16 dp at density 2.0 gives 32 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    public static int storedInt(Context context, String key, int value) {
        // Keys are prefixed with the preferences name. A value of -1 means read, which also
        // returns -1 for a missing key, so -1 itself cannot be stored. Writes return -1.
        SharedPreferences sp = context.getSharedPreferences("fb.downloader.bitmatic", Context.MODE_PRIVATE);
        if (value != -1) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("fb.downloader.bitmatic" + key, value);
            editor.apply();
            return -1;
        }
        return sp.getInt("fb.downloader.bitmatic" + key, -1);
    }

    public static int getIconForType(String mimeType, String name) {
        // The ".apk" suffix is checked first and case-sensitively, so it wins over any mime type.
        if (name != null && name.endsWith(".apk")) {
            return R.drawable.fxdl_ic_apk_d;
        }
        if (mimeType != null) {
            if (mimeType.startsWith("audio")) {
                return R.drawable.fxdl_ic_music_d;
            }
            if (mimeType.startsWith("video")) {
                return R.drawable.fxdl_ic_video_d;
            }
            if (mimeType.startsWith("image")) {
                return R.drawable.fxdl_ic_image_d;
            }
            if (mimeType.startsWith("text")) {
                return R.drawable.fxdl_ic_text_d;
            }
            // pdf and archive types also start with "application", so they are tested before the
            // generic application icon.
            if (mimeType.endsWith("pdf")) {
                return R.drawable.fxdl_ic_pdf_d;
            }
            if (mimeType.endsWith("compressed") || mimeType.endsWith("zip")) {
                return R.drawable.fxdl_ic_archive_d;
            }
            if (mimeType.startsWith("application")) {
                return R.drawable.fxdl_ic_software_w;
            }
        }
        return R.drawable.fxdl_ic_file_d;
    }

    public static long getDownloadedSize(long id) {
        long size = 0L;
        // Each of the three locations counts only when it exists, so a download with nothing on
        // disk gives 0.
        File file = new File(DownloadTask.filePath(id, null));
        if (file.exists()) {
            size = 0L + file.length();
        }
        File extraFile = new File(DownloadTask.filePath(id, "extra"));
        if (extraFile.exists()) {
            size += extraFile.length();
        }
        File chunkDir = new File(DownloadTask.hiddenPath(id));
        if (chunkDir.exists()) {
            File[] listFiles = chunkDir.listFiles();
            if (listFiles != null) {
                for (File chunk : listFiles) {
                    size += chunk.length();
                }
            }
        }
        return size;
    }

    public static long modPow(long base, int exponent) {
        // Computes base to the power exponent modulo 1073807359 by squaring. The exponent is
        // halved on each call, so the recursion depth is about log2 of the exponent. For example,
        // modPow(3, 5) squares to 9, gets modPow(81, 1) = 81 and multiplies by 3, giving 243.
        if (exponent == 0) {
            return 1L;
        }
        if (exponent == 1) {
            return base;
        }
        if (exponent % 2 == 0) {
            // With base below the modulus, each product stays below 2^61 and fits in a long.
            return modPow(base * base % 1073807359L, exponent / 2) % 1073807359L;
        }
        return modPow(base * base % 1073807359L, exponent / 2) % 1073807359L * base % 1073807359L;
    }

    public static long storedLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences("fb.downloader.bitmatic", Context.MODE_PRIVATE);
        // -1 reads, and a missing key also reads -1. -2930 removes the key, and any other value is
        // stored. Writes return -1. Keys are used without prefix.
        if (value == -1L) {
            return sp.getLong(key, -1L);
        }
        SharedPreferences.Editor editor = sp.edit();
        if (value == -2930L) {
            editor.remove(key);
        } else {
            editor.putLong(key, value);
        }
        editor.apply();
        return -1L;
    }

    public static long hashTokens(String[] tokens, int count) {
        // Rolling hash over the first count tokens. Each token's MurmurHash3 is offset by
        // 2147483647 and reduced modulo 1073807359, and the running value is multiplied by
        // 16785407 before the next token is added, so the order of the tokens changes the result.
        long hash = (murmurHash3(tokens[0]) + 2147483647L) % 1073807359L;
        for (int index = 1; index < count; index++) {
            long shifted = hash * 16785407L % 1073807359L;
            hash = ((murmurHash3(tokens[index]) + 2147483647L) % 1073807359L + shifted) % 1073807359L;
        }
        return hash;
    }

    public static FetchResult downloadChunk(RangeRequest rangeRequest, DownloadTask downloadTask, RandomAccessFile randomAccessFile) {
        // Performs one HTTP request and reports every outcome in the returned FetchResult instead
        // of throwing. A Location header is not followed here; it returns with redirect set, and
        // downloadWithRedirects follows it.
        FetchResult fetchResult = new FetchResult(rangeRequest.url);
        DownloadRecord downloadRecord = downloadTask.info;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            connection = (HttpURLConnection) new URL(rangeRequest.url).openConnection();
            connection.setInstanceFollowRedirects(false);
            // Connect and each individual read time out after 5 seconds.
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            long start = rangeRequest.start;
            long seekPosition;
            byte[] overlap;
            // A Range header is sent only when both bounds are known. Otherwise the whole resource
            // is requested.
            if (start != -1L && rangeRequest.end != -1L) {
                long length;
                if (randomAccessFile != null && DownloadDefaults.overlapSize > 0
                        && (length = randomAccessFile.length()) >= DownloadDefaults.overlapSize) {
                    // Re-request the last bytes already on disk to verify the resume point
                    seekPosition = length - DownloadDefaults.overlapSize;
                    // For example, with overlapSize 4, a file of 100 bytes and start 100, the read
                    // seeks to 96 and the request starts at 96. The buffer then holds 4 disk bytes
                    // followed by 4 received bytes.
                    start -= (long) DownloadDefaults.overlapSize;
                    overlap = new byte[DownloadDefaults.overlapSize * 2];
                } else {
                    seekPosition = -1L;
                    overlap = null;
                }
                // HTTP range ends are inclusive, so end is the last byte wanted.
                connection.setRequestProperty("Range", "bytes=" + start + "-" + rangeRequest.end);
            } else {
                seekPosition = -1L;
                overlap = null;
            }
            // getInputStream throws for a 4xx/5xx reply, whose code is reported below instead.
            inputStream = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            // Any Location header stops processing, whatever the response code.
            String location = connection.getHeaderField("location");
            if (location != null) {
                fetchResult.redirect = location;
                return fetchResult;
            }
            // The URL actually used by the connection is reported as the source.
            fetchResult.source = connection.getURL().toString();
            int responseCode = connection.getResponseCode();
            // A 200 reply carries the whole body even if a range was asked for. Its content-length
            // may fill an unknown totalSize, which is also stored under cacheKey(startTime), and
            // the body replaces the file at filePath(startTime, sourceTag).
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Lengths that are zero, negative or not numeric leave totalSize at -1.
                if (downloadRecord.totalSize == -1L) {
                    String contentLength = connection.getHeaderField("content-length");
                    if (contentLength != null) {
                        try {
                            long size = Long.parseLong(contentLength);
                            if (size > 0L) {
                                downloadRecord.totalSize = size;
                                storedLong(downloadTask.context, cacheKey(Long.valueOf(downloadRecord.startTime)), size);
                            }
                        } catch (NumberFormatException e) {
                            // the total size stays unknown
                        }
                    }
                }
                downloadTask.startTimer();
                String path = DownloadTask.filePath(downloadRecord.startTime, downloadTask.sourceTag);
                fileOutputStream = new FileOutputStream(path, false);
                byte[] buffer = new byte[DownloadDefaults.bufferSize];
                while (true) {
                    int read = inputStream.read(buffer);
                    // cancelled is checked once per buffer, so a stop leaves a partial file.
                    if (read == -1 || downloadTask.cancelled) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                return fetchResult;
            }
            // Only 206 continues past this point. Any other code, including a 3xx without
            // Location, becomes "Error - " plus the code.
            if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                fetchResult.error = "Error - " + responseCode;
                return fetchResult;
            }
            boolean matched = true;
            // valid marks that the server honoured the range, even if the overlap check below
            // fails.
            fetchResult.valid = true;
            if (randomAccessFile != null) {
                if (overlap != null) {
                    randomAccessFile.seek(seekPosition);
                    randomAccessFile.read(overlap, 0, DownloadDefaults.overlapSize);
                    // readFully blocks until all overlap bytes have arrived. A stream that ends
                    // early throws, which is reported as "Error - IOException".
                    new DataInputStream(inputStream).readFully(overlap, DownloadDefaults.overlapSize, DownloadDefaults.overlapSize);
                    for (int index = 0; index < DownloadDefaults.overlapSize; index++) {
                        int received = DownloadDefaults.overlapSize + index;
                        // The first differing byte ends the check with MISMATCHED_ERROR, and
                        // nothing is written to the file.
                        if (overlap[index] != overlap[received]) {
                            fetchResult.error = "MISMATCHED_ERROR";
                            matched = false;
                            break;
                        }
                    }
                }
                if (matched) {
                    byte[] buffer = new byte[DownloadDefaults.bufferSize];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1 || downloadTask.cancelled) {
                            break;
                        }
                        // After an overlap check the file pointer sits at seekPosition plus
                        // overlapSize, the old end, so new bytes are appended there. Without one,
                        // writing starts wherever the caller left the pointer.
                        randomAccessFile.write(buffer, 0, read);
                    }
                }
                return fetchResult;
            }
            // Without a target file, totalSize may come from content-range, e.g. "bytes 0-99/1000"
            // gives 1000. A "*" total fails to parse and stays unknown.
            if (downloadRecord.totalSize == -1L) {
                String contentRange = connection.getHeaderField("content-range");
                if (contentRange != null) {
                    int lastIndexOf = contentRange.lastIndexOf("/");
                    if (lastIndexOf != -1) {
                        String total = contentRange.substring(lastIndexOf + 1);
                        try {
                            long size = Long.parseLong(total);
                            if (size > 0L) {
                                downloadRecord.totalSize = size;
                                storedLong(downloadTask.context, cacheKey(Long.valueOf(downloadRecord.startTime)), size);
                            }
                        } catch (NumberFormatException e) {
                            // the total size stays unknown
                        }
                    }
                }
            }
            // A known total marks the record resumable.
            if (downloadRecord.totalSize != -1L) {
                downloadRecord.resumable = true;
            }
            // Only a single-thread download with a known total goes on to save this response as
            // the one chunk covering the whole file.
            if (downloadRecord.threads != 1) {
                return fetchResult;
            }
            long totalSize = downloadRecord.totalSize;
            if (totalSize == -1L) {
                return fetchResult;
            }
            // The chunk key spans byte 0 to total-1, e.g. a total of 1000 gives rangeKey(0, 999).
            String rangeKey = ChunkNames.rangeKey(0L, totalSize - 1L);
            File chunk = new File(downloadTask.partPath(rangeKey));
            // An existing non-empty chunk is kept, and the response body is left unread.
            if (chunk.length() != 0L) {
                return fetchResult;
            }
            // A non-null result from ensureFolder is reported as the error, and no chunk file is
            // created.
            String storageError = downloadTask.ensureFolder();
            if (storageError != null) {
                fetchResult.error = storageError;
                return fetchResult;
            }
            fileOutputStream = new FileOutputStream(chunk);
            byte[] buffer = new byte[DownloadDefaults.bufferSize];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            return fetchResult;
        } catch (MalformedURLException e) {
            fetchResult.error = "Error - MalformedURLException";
            return fetchResult;
        } catch (IOException e) {
            fetchResult.error = "Error - IOException";
            return fetchResult;
        } finally {
            // The finally block closes both streams and disconnects on every return path,
            // including the early ones above.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @TargetApi(21)
    public static String deleteSaf(FolderActivity1 activity, File file, Uri treeUri, Uri documentUri) {
        // A document Uri passed in is used directly. Otherwise it is built from the tree Uri and
        // the file path.
        if (documentUri == null) {
            documentUri = toDocumentUri(treeUri, file);
            if (documentUri == null) {
                return "Error: [DELETE SAF]Doc uri is null";
            }
        }
        try {
            // A false result from deleteDocument and a FileNotFoundException give separate error
            // strings.
            if (DocumentsContract.deleteDocument(activity.getContentResolver(), documentUri)) {
                return null;
            }
            return "Error: [SAF DELETE] File cannot be deleted";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "Error: [SAF DELETE] File not found exception";
        }
    }

    @TargetApi(21)
    public static String copyToSafTarget(FolderActivity1 activity, File source, File targetFolder, Uri treeUri, Uri targetUri, String name) {
        // A target Uri passed in is reused. Otherwise it is derived from the target folder, and a
        // folder under no SAF root ends the copy before any document is created.
        if (targetUri == null) {
            targetUri = toDocumentUri(treeUri, targetFolder);
            if (targetUri == null) {
                return "Error: [COPY SAF]Target folder uri is null";
            }
        }
        String detected = getMimeType(source.getName());
        // Files without a known type are created as application/octet-stream.
        String mimeType = detected == null ? "application/octet-stream" : detected;
        String closeError = "Error :[SAF COPY]Stream Closing IO Exception.";
        ParcelFileDescriptor descriptor = null;
        FileInputStream fileInputStream;
        FileOutputStream fileOutputStream;
        FileChannel inputChannel;
        FileChannel outputChannel;
        try {
            // The new document is created under the target folder with the given name, then opened
            // for writing through a file descriptor.
            Uri document = DocumentsContract.createDocument(activity.getContentResolver(), targetUri, mimeType, name);
            if (document == null) {
                return "Error : [SAF COPY]New doc creation failed.";
            }
            descriptor = activity.getContentResolver().openFileDescriptor(document, "w");
            if (descriptor == null) {
                descriptor = activity.getContentResolver().openFileDescriptor(document, "w");
            }
            if (descriptor == null) {
                return "Error: [SAF COPY]ParcelFileDescriptor is null";
            }
            fileInputStream = new FileInputStream(source);
            fileOutputStream = new FileOutputStream(descriptor.getFileDescriptor());
            inputChannel = fileInputStream.getChannel();
            outputChannel = fileOutputStream.getChannel();
        } catch (FileNotFoundException e) {
            // If a stream fails to open, the descriptor opened so far is closed before returning.
            try {
                if (descriptor != null) descriptor.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            return "Error : [SAF COPY]File not found.";
        }
        try {
            // transferAll throws when fewer than source.length() bytes arrive, which gives the
            // main IO error below.
            transferAll(inputChannel, outputChannel, source.length());
        } catch (IOException e) {
            e.printStackTrace();
            try {
                fileInputStream.close();
                fileOutputStream.close();
                descriptor.close();
                return "Error : [SAF COPY]Main IO Exception.";
            } catch (IOException closeException) {
                closeException.printStackTrace();
                return closeError;
            }
        } catch (Throwable throwable) {
            try {
                fileInputStream.close();
                fileOutputStream.close();
                descriptor.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            throw throwable;
        }
        // Successful copies still return the close error if any of the three closes fails.
        try {
            fileInputStream.close();
            fileOutputStream.close();
            descriptor.close();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return closeError;
        }
    }

    public static String copyFolderSaf(FolderActivity1 activity, File folder, File targetRoot, File targetDir, Uri treeUri, Uri targetUri, ArrayList<File> failed, CommandDialog commandDialog, TransferState transferState, boolean move, boolean rename) {
        // Handles only the direct files of folder and skips subfolders. processFileOrFolder calls
        // this once for each folder that scanFolder listed.
        File[] listFiles = folder.listFiles();
        String error = null;
        if (listFiles != null) {
            boolean stop = false;
            for (File child : listFiles) {
                // Cancellation is checked before each entry and returns the last file's result.
                if (transferState.cancelled) {
                    return error;
                }
                if (child.canRead() && !child.isDirectory()) {
                    updateProgressLabel(activity, commandDialog, child, new File(targetDir, child.getName()), transferState.info);
                    if (move) {
                        error = moveOrCopyFileSaf(activity, child, targetDir, rename, treeUri, targetUri, child.getName(), transferState);
                    } else {
                        error = copyToSafTarget(activity, child, targetDir, treeUri, targetUri, child.getName());
                    }
                    // A failed file is added to failed and the loop goes on. Only a vanished
                    // target root or folder, or lacksSpace reporting too little space, sets one of
                    // these two fixed strings and stops the walk. processFileOrFolder stops on the
                    // same two strings.
                    if (error != null) {
                        failed.add(child);
                        if (!targetRoot.exists() || !targetDir.exists()) {
                            error = "Target Folder Not Found";
                            stop = true;
                        }
                        if (!stop && FolderUtils.lacksSpace(targetRoot.getAbsolutePath(), child)) {
                            error = "Insufficient Storage";
                            stop = true;
                        }
                    }
                }
                if (stop) {
                    return error;
                }
            }
        }
        // The result reflects the last readable file only. Earlier failures are visible through
        // failed.
        return error;
    }

    public static String copyFolder(FolderActivity1 activity, File folder, File targetRoot, File targetDir, ArrayList<File> failed, CommandDialog commandDialog, TransferState transferState, boolean move, boolean rename) {
        // Same walk as copyFolderSaf, but with plain file paths: a move goes through
        // moveOrCopyFile and a copy through copyFile.
        File[] listFiles = folder.listFiles();
        String error = null;
        if (listFiles != null) {
            boolean stop = false;
            for (File child : listFiles) {
                if (transferState.cancelled) {
                    return error;
                }
                if (child.canRead() && !child.isDirectory()) {
                    File target = new File(targetDir, child.getName());
                    updateProgressLabel(activity, commandDialog, child, target, transferState.info);
                    if (move) {
                        error = moveOrCopyFile(activity, child, target, rename, transferState);
                    } else {
                        error = copyFile(child, target);
                    }
                    if (error != null) {
                        failed.add(child);
                        if (!targetRoot.exists() || !targetDir.exists()) {
                            error = "Target Folder Not Found";
                            stop = true;
                        }
                        if (!stop && FolderUtils.lacksSpace(targetRoot.getAbsolutePath(), child)) {
                            error = "Insufficient Storage";
                            stop = true;
                        }
                    }
                }
                if (stop) {
                    return error;
                }
            }
        }
        return error;
    }

    public static String getImageSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is allocated, e.g. a full-HD image gives
        // "1920x1080". A file that cannot be decoded leaves non-positive sizes and gives null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        return width + "x" + height;
    }

    /**
     * Copies, deletes or moves one entry, file or folder. For a single file, copy wins over delete
     * and delete over move. For moves, path "yes" or "no" overrides the check; otherwise
     * the source and target count as one storage when they share a SAF root. One storage means a
     * rename instead of a copy plus delete.
     */
    public static String processFileOrFolder(File source, File target, File targetFolder, ArrayList<File> failed, boolean copy, boolean move, boolean delete, FolderActivity1 activity, CommandDialog commandDialog, TransferState transferState) {
        boolean sameStorage;
        String action;
        if (move) {
            // sameStorage selects a rename instead of a copy plus delete. isInStorageRoot gives
            // true only when the source and the target folder share the first root that contains
            // the source.
            sameStorage = transferState.sameStorage.equals("yes") ? true
                    : transferState.sameStorage.equals("no") ? false
                    : isInStorageRoot(source.getAbsolutePath(), targetFolder.getAbsolutePath());
            action = "Move";
        } else {
            action = "Copy";
            sameStorage = false;
        }
        String error = null;
        if (source.isDirectory()) {
            ArrayList<File> folders = new ArrayList<>();
            // scanFolder lists the source first and then every readable subfolder, each parent
            // before its children.
            scanFolder(source, folders, null);
            if (!copy && !move) {
                if (delete) {
                    // Deepest folders first, so every folder is empty when it gets deleted
                    Collections.reverse(folders);
                    // Each folder's files are deleted first. The first failure records the file
                    // and the folder and ends the whole delete.
                    for (File folder : folders) {
                        if (transferState.cancelled) {
                            return error;
                        }
                        File[] listFiles = folder.listFiles();
                        if (listFiles != null) {
                            for (File child : listFiles) {
                                if (transferState.cancelled) {
                                    return error;
                                }
                                if (!child.isDirectory()) {
                                    // The label shows each deleted file, and target is passed as
                                    // the label's target.
                                    updateProgressLabel(activity, commandDialog, child, target, transferState.info);
                                    error = deleteFile(child);
                                    if (error != null) {
                                        failed.add(child);
                                        break;
                                    }
                                }
                            }
                        }
                        if (error != null) {
                            failed.add(folder);
                            return error;
                        }
                        // Because of the deepest-first order, the folder has no subfolders left
                        // when its own delete runs. A failure here records it and stops the loop
                        // with that error.
                        error = deleteFile(folder);
                        if (error != null) {
                            failed.add(folder);
                            break;
                        }
                    }
                }
            } else {
                // The target's name becomes the name of the copied root folder.
                String name = target.getName();
                if (move) {
                    // A move runs deepest first, so each folder's files are moved and the folder
                    // removed before its parent. A copy keeps the parent-first order.
                    Collections.reverse(folders);
                }
                for (File folder : folders) {
                    if (transferState.cancelled) {
                        return error;
                    }
                    // The source path is replaced by the target name to give a path relative to
                    // the target folder, e.g. source "/sd/Photos", target name "Photos(1)" and
                    // folder "/sd/Photos/2020" give "Photos(1)/2020". quoteReplacement keeps "$"
                    // or "\" in the name literal.
                    String rootPattern = "(?i)^" + Pattern.quote(source.getAbsolutePath());
                    String relativePath = folder.getAbsolutePath().replaceFirst(rootPattern, Matcher.quoteReplacement(name));
                    File targetDir = new File(targetFolder, relativePath);
                    // mkdirs also creates any missing parents. The exists check after it detects a
                    // failed creation.
                    if (!targetDir.exists()) {
                        targetDir.mkdirs();
                    }
                    if (targetDir.exists()) {
                        if (copy) {
                            error = copyFolder(activity, folder, targetFolder, targetDir, failed, commandDialog, transferState, false, false);
                            if (transferState.cancelled) {
                                return error;
                            }
                        } else {
                            // Passing sameStorage as rename makes each file a single rename when
                            // source and target share a root.
                            error = copyFolder(activity, folder, targetFolder, targetDir, failed, commandDialog, transferState, true, sameStorage);
                            if (transferState.cancelled) {
                                return error;
                            }
                            // A moved folder is deleted only when the last file in it moved
                            // without error. The delete result is ignored, so a folder that still
                            // holds files stays behind.
                            if (error == null) {
                                if (transferState.directDelete) {
                                    deleteFile(folder);
                                } else {
                                    deleteSource(activity, folder, transferState.writeModes);
                                }
                            }
                        }
                        // Only the two fixed stop errors end the whole operation. Other file
                        // errors continue with the next folder.
                        if (error != null
                                && (error.equals("Target Folder Not Found") || error.equals("Insufficient Storage"))) {
                            return error;
                        }
                    } else {
                        // A folder that could not be created is recorded, and the walk goes on
                        // with the next one.
                        error = "Error: [CM NORMAL]" + action + "  folder creation failure";
                        failed.add(folder);
                    }
                }
            }
        } else {
            updateProgressLabel(activity, commandDialog, source, target, transferState.info);
            // For a single file, copy is checked before delete and delete before move. With no
            // flag set, nothing happens and the result is null.
            if (copy) {
                error = copyFile(source, target);
            } else if (delete) {
                error = deleteFile(source);
            } else if (move) {
                error = moveOrCopyFile(activity, source, target, sameStorage, transferState);
            } else {
                error = null;
            }
            if (error != null) {
                failed.add(source);
                if (copy || move) {
                    // A missing target folder overrides the file error. Otherwise lacksSpace may
                    // replace it with the storage error.
                    if (!targetFolder.exists()) {
                        error = "Target Folder Not Found";
                    }
                    if (!error.equals("Target Folder Not Found") && FolderUtils.lacksSpace(targetFolder.getAbsolutePath(), source)) {
                        error = "Insufficient Storage";
                    }
                }
            }
        }
        return error;
    }

    /**
     * Joins all lines without their line breaks, e.g. "a\nb" gives "ab", using the platform
     * default charset. A read failure is logged and gives null.
     */
    public static String readStream(InputStream inputStream) {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                sb.append(readLine);
            }
            return sb.toString();
        } catch (IOException e) {
            ProcessLog.error("error converting input stream to string", e);
            return null;
        }
    }

    public static String cacheKey(Object value) {
        // For example, 1700 gives "1700CL". downloadChunk and loadDownloads use this as the
        // preference key for a download's total size.
        return value + "CL";
    }

    public static String getMimeType(String name) {
        if (name == null) {
            return null;
        }
        // The extension is everything from the last dot, lowercased, e.g. "a.tar.gz" looks up "gz"
        // and "Song.OPUS" maps to "audio/ogg". A name without a dot gives null.
        int lastIndexOf = name.lastIndexOf(".");
        String mimeType = null;
        String extension = lastIndexOf != -1 ? name.substring(lastIndexOf) : null;
        if (extension != null) {
            String lowerCase = extension.toLowerCase();
            // These five extensions are fixed here and take precedence over MimeTypeMap. Every
            // other extension is looked up without its dot.
            switch (lowerCase) {
                case ".webm":
                    mimeType = "video/webm";
                    break;
                case ".weba":
                    mimeType = "audio/webm";
                    break;
                case ".webp":
                    mimeType = "image/webp";
                    break;
                case ".opus":
                    mimeType = "audio/ogg";
                    break;
                case ".mkv":
                    mimeType = "video/x-matroska";
                    break;
                default:
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerCase.substring(1));
                    if (mimeType != null) {
                        mimeType = mimeType.toLowerCase();
                    }
                    break;
            }
        }
        return mimeType;
    }

    public static String makeKey(String name, long size) {
        if (name != null) {
            // The key is case-insensitive on the name but exact on the size, e.g. "Clip.MP4" and
            // "clip.mp4" of equal size share one key.
            return name.toLowerCase().hashCode() + "_" + size;
        }
        return null;
    }

    public static String appendMediaInfo(String text, String duration, File file, boolean video) {
        FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
        try {
            // If setDataSource rejects the file, the retriever is released and text comes back
            // unchanged, without even the Duration entry.
            retriever.setDataSource(file.getAbsolutePath());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            retriever.release();
            retriever = null;
        }
        if (retriever != null) {
            if (video) {
                String width = retriever.extractMetadata("video_width");
                String height = retriever.extractMetadata("video_height");
                // Video adds Screen, with "0x0" when either dimension is missing. Audio adds only
                // the tags that exist.
                text = text + "<|>Screen=" + (width != null && height != null ? width + "x" + height : "0x0");
            } else {
                String title = retriever.extractMetadata("title");
                String artist = retriever.extractMetadata("artist");
                String album = retriever.extractMetadata("album");
                if (title != null) {
                    text = text + "<|>Song=" + title;
                }
                if (artist != null) {
                    text = text + "<|>Artist=" + artist;
                }
                if (album != null) {
                    text = text + "<|>Album=" + album;
                }
            }
            if (duration != null) {
                text = text + "<|>Duration=" + duration;
            }
            // The retriever is released on both paths, after the last metadata read.
            retriever.release();
        }
        return text;
    }

    public static String buildShingle(String[] tokens, int start, int count) {
        // Joins count tokens from start with single spaces, e.g. tokens a, b, c, d with start 1
        // and count 2 give "b c". Too few tokens gives an empty result after calling a.b.j.a.C.o
        // with a message.
        if (tokens.length < start + count) {
            a.b.j.a.C.o("Unable to construct shingle");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int index = start; index < (start + count) - 1; index++) {
            sb.append(tokens[index]);
            sb.append(' ');
        }
        sb.append(tokens[(start + count) - 1]);
        return sb.toString();
    }

    /**
     * Rebuilds the root list and SafUtils.safRoots with the primary first. The primary is tagged
     * with a marker file; like the save folder, it falls back to the external storage directory
     * when its path can't be used. If the marker can't be created there, the first other root
     * where creation works becomes the primary; with none, the previous primary path stays.
     */
    public static ArrayList<File> getStorageRoots(Context context) {
        ArrayList<File> roots = new ArrayList<>();
        File primary = new File(FolderActivity1.primaryStoragePath);
        // The saved primary must be both readable and writable. Otherwise the external storage
        // directory is used.
        if (!primary.canRead() || !primary.canWrite()) primary = Environment.getExternalStorageDirectory();
        File marker = new File(primary, ".internal_storage_ph");
        if (!marker.exists()) {
            try {
                if (!marker.createNewFile()) {
                    primary = null;
                }
            } catch (IOException e) {
                primary = null;
            }
        }
        if (primary != null) {
            roots.add(primary);
        }
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        // Entries of getExternalFilesDirs can be null for volumes that are not available, so they
        // are skipped.
        for (File dir : dirs) {
            if (dir != null && dir.canRead()) {
                // Removes the app-specific folder and everything after it, ignoring case, to get
                // the volume root, e.g. "/storage/card/Android/data/fb.downloader.bitmatic/files"
                // gives "/storage/card".
                String rootPath = dir.getAbsolutePath()
                        .replaceFirst("(?i)" + Pattern.quote("/Android/data/fb.downloader.bitmatic") + ".*", "");
                File root = new File(rootPath);
                File rootMarker = new File(root, ".internal_storage_ph");
                // Roots that already carry the marker are left out, so the primary found above is
                // not listed twice.
                if (!rootMarker.exists()) {
                    if (primary == null) {
                        try {
                            if (rootMarker.createNewFile()) {
                                primary = root;
                            }
                        } catch (IOException e) {
                            // this root is still listed below
                        }
                    }
                    roots.add(root);
                }
            }
        }
        // A null primary keeps the path saved earlier, which is still used for excludedPaths
        // below.
        if (primary != null) FolderActivity1.primaryStoragePath = primary.getAbsolutePath();
        if (FolderActivity1.rootPath == null) {
            FolderActivity1.rootPath = System.getenv("ANDROID_STORAGE");
            if (FolderActivity1.rootPath == null) {
                FolderActivity1.rootPath = "/storage";
            }
        }
        // excludedPaths[0] is the primary's parent and excludedPaths[1] is the storage directory.
        FolderActivity1.excludedPaths[0] = new File(FolderActivity1.primaryStoragePath).getParent();
        FolderActivity1.excludedPaths[1] = FolderActivity1.rootPath;
        // The primary, when found, is stored first, so prefix matches against safRoots try it
        // before the other volumes.
        SafUtils.safRoots = new String[roots.size()];
        int size = roots.size();
        for (int index = 0; index < size; index++) {
            SafUtils.safRoots[index] = roots.get(index).getAbsolutePath();
        }
        return roots;
    }

    /**
     * Folders come first, then files, each part sorted on its own; a sortMode of -1 keeps the
     * listing order. Unreadable entries are skipped, as are names starting with a dot unless
     * savedShowHidden is nonzero. An absent or unreadable folder gives an empty list.
     */
    public static ArrayList<FileItem> loadFolderItems(FolderActivity1 activity, String path, int sortMode) {
        ArrayList<FileItem> files = new ArrayList<>();
        ArrayList<FileItem> folders = new ArrayList<>();
        File file = new File(path);
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    // Unreadable entries are skipped before createFileItem, so they never consume
                    // an item id.
                    if (child.canRead() && (FolderActivity1.savedShowHidden != 0 || !child.getName().startsWith("."))) {
                        FileItem fileItem = createFileItem(activity, child);
                        if (fileItem.isFolder) {
                            folders.add(fileItem);
                        } else {
                            files.add(fileItem);
                        }
                    }
                }
                if (sortMode != -1) {
                    sortItems(files, sortMode);
                    sortItems(folders, sortMode);
                }
            }
        }
        // The returned list is the folders list with the files appended.
        folders.addAll(files);
        return folders;
    }

    public static ArrayList<FileItem> loadFileItems(FolderActivity1 activity, ArrayList<File> list, int sortMode) {
        // Same split and order as loadFolderItems, but over a given list of files. Entries that no
        // longer exist are dropped too.
        ArrayList<FileItem> files = new ArrayList<>();
        ArrayList<FileItem> folders = new ArrayList<>();
        for (File file : list) {
            if (file.exists() && file.canRead() && (FolderActivity1.savedShowHidden != 0 || !file.getName().startsWith("."))) {
                FileItem fileItem = createFileItem(activity, file);
                if (fileItem.isFolder) {
                    folders.add(fileItem);
                } else {
                    files.add(fileItem);
                }
            }
        }
        if (sortMode != -1) {
            sortItems(files, sortMode);
            sortItems(folders, sortMode);
        }
        folders.addAll(files);
        return folders;
    }

    public static ArrayList<FileItem> sortItems(ArrayList<FileItem> items, int sortMode) {
        // Sorts in place with FileItemComparator and returns the same list.
        Collections.sort(items, new FileItemComparator(sortMode));
        return items;
    }

    public static Set<String> storedStringSet(Context context, String key, HashSet<String> values) {
        SharedPreferences sp = context.getSharedPreferences("fb.downloader.bitmatic", Context.MODE_PRIVATE);
        // A null set means read. The set returned by getStringSet must not be modified, which is
        // why saveDownload copies it before adding an id. Writes return null.
        if (values == null) {
            return sp.getStringSet(key, null);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(key, values);
        editor.apply();
        return null;
    }

    public static void offerTop(int limit, long value, String text, int index, PriorityQueue<ScoredItem> queue) {
        // Keeps at most limit items in the queue, with the head being the least by the queue's
        // ordering.
        ScoredItem scoredItem = new ScoredItem(value, text, index);
        // When the queue is full, a candidate is dropped if the head has a larger index or a
        // larger value.
        if (queue.size() == limit && (queue.peek().index > scoredItem.index || queue.peek().value > scoredItem.value)) {
            return;
        }
        // An equal item already present is not added a second time.
        if (queue.contains(scoredItem)) {
            return;
        }
        queue.add(scoredItem);
        // The item only just added pushes the size over the limit, and polling drops the current
        // head.
        if (queue.size() > limit) {
            queue.poll();
        }
    }

    public static void deleteDownloadFiles(long id, String path) {
        if (path != null) {
            // The finished file at path is deleted first, then the same three locations that
            // getDownloadedSize counts.
            new File(path).delete();
        }
        File file = new File(DownloadTask.filePath(id, null));
        if (file.exists()) {
            file.delete();
        }
        File extraFile = new File(DownloadTask.filePath(id, "extra"));
        if (extraFile.exists()) {
            extraFile.delete();
        }
        File chunkDir = new File(DownloadTask.hiddenPath(id));
        if (chunkDir.exists()) {
            File[] listFiles = chunkDir.listFiles();
            if (listFiles != null) {
                for (File chunk : listFiles) {
                    chunk.delete();
                }
            }
            // The hidden chunk folder is removed after its files. The delete fails if it still
            // holds a subfolder.
            chunkDir.delete();
        }
    }

    public static void openFile(Context context, File file, boolean share, View view, String mimeType) {
        // The content Uri comes from FileProvider. Its authority string has to match the provider
        // declared by the app.
        Uri uri = FileProvider.getUriForFile(context, "fb.downloader.bitmatic", file);
        if (mimeType == null) {
            mimeType = getMimeType(file.getName());
        }
        // Sharing sends the Uri through a chooser. The type is set only when known.
        if (share) {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            if (mimeType != null) {
                sendIntent.setType(mimeType);
            }
            sendIntent.putExtra("android.intent.extra.STREAM", uri);
            // The flag grants the receiving app read access to the content Uri.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(sendIntent, "Send to"));
        } else if (mimeType == null && view != null) {
            PopupMenu popupMenu = new PopupMenu(context, view);
            popupMenu.getMenuInflater().inflate(R.menu.lxfm_open_as, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new OpenWithMenuListener(context, file, share, view));
            popupMenu.show();
        } else {
            // APK files install through INSTALL_PACKAGE with the content Uri on API 24 and up.
            // Earlier versions get a file Uri and the mime type.
            boolean isApk = mimeType != null && matchesPattern(file.getName(), ".apk", true);
            Intent intent = new Intent("android.intent.action.VIEW");
            if (isApk) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent = new Intent("android.intent.action.INSTALL_PACKAGE");
                    intent.setData(uri);
                } else {
                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                }
            } else {
                intent.setDataAndType(uri, mimeType);
            }
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the
            // intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Resolving the intent before starting it avoids the exception that startActivity
            // throws when no app can handle it, and shows an error dialog instead.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                showErrorDialog(context, null, "No application found that can open this type of file");
            }
        }
    }

    public static void showAlert(Context context, String title, String message) {
        // Shows a platform AlertDialog titled "Alert" when title is null, with one OK button that
        // dismisses it.
        new AlertDialog.Builder(context).setTitle(title == null ? "Alert" : title).setMessage(message).setNegativeButton("OK", new DismissOnClickListener()).create().show();
    }

    public static void startHttpTask(Context context, String url, String data, HttpRequest httpRequest, String extra) {
        android.support.v7.app.AlertDialog loaderDialog = createLoaderDialog(context);
        // The loader is shown before the task starts and is handed to HttpTask. The thread pool
        // executor lets several requests run at the same time.
        loaderDialog.show();
        new HttpTask(url, data, httpRequest, loaderDialog, context, extra).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * With text, the text is appended to the private file (MODE_APPEND). Otherwise, with
     * values, the file is replaced by one "key=value" line per entry, in HashMap order. Bytes use
     * the platform default charset, and write errors are ignored.
     */
    public static void writePrefsFile(Context context, String fileName, String text, HashMap<String, String> values) {
        FileOutputStream fileOutputStream = null;
        try {
            // Text wins over values. Each call replaces the file or appends to it, and never does
            // both.
            if (text != null) {
                fileOutputStream = context.openFileOutput(fileName, Context.MODE_APPEND);
                fileOutputStream.write(text.getBytes());
            } else if (values != null) {
                fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
                }
                fileOutputStream.write(sb.toString().getBytes());
            }
        } catch (IOException e) {
            // write failures are ignored
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }

    public static void openFolder(FolderBrowserDialog folderBrowserDialog, String path, String shownPath, int sortOrder) {
        folderBrowserDialog.recyclerView.stopScroll();
        if (path != null) {
            String currentPath = folderBrowserDialog.getHeaderText();
            // The list position is saved under the header's current text before switching, and the
            // header's tag is set to the new path. A null path skips both steps.
            folderBrowserDialog.adapter.savedStates.put(currentPath, folderBrowserDialog.recyclerView.getLayoutManager().onSaveInstanceState());
            folderBrowserDialog.header.setTag(path);
        }
        // ScrollRestoreTask runs on the thread pool with the sort order, the new path and the path
        // to show.
        new ScrollRestoreTask(folderBrowserDialog, sortOrder, path, shownPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static void loadFolderAsync(FolderAdapter folderAdapter, String path, String previousPath, boolean hideList, ArrayList<File> files) {
        TextView emptyView = folderAdapter.activity.emptyView;
        // The empty-state text is hidden before loading starts.
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            folderAdapter.activity.emptyView.setVisibility(View.GONE);
        }
        folderAdapter.activity.recyclerView.stopScroll();
        String currentPath = folderAdapter.activity.getCurrentPath();
        // The scroll state is saved under the path being left. restoreItems reads the same map
        // with the current path.
        folderAdapter.scrollStates.put(currentPath, folderAdapter.activity.recyclerView.getLayoutManager().onSaveInstanceState());
        folderAdapter.activity.pathScroll.setTag(path);
        folderAdapter.activity.progressBar.setVisibility(View.VISIBLE);
        // hideList hides the list while FolderLoadTask runs. The progress bar is shown either way.
        if (hideList) {
            folderAdapter.activity.recyclerView.setVisibility(View.GONE);
        }
        new FolderLoadTask(folderAdapter, files, path, hideList, previousPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static void scanFolder(File file, ArrayList<File> folders, FileInfo fileInfo) {
        // Adds the folder itself, then recurses, so the list is in pre-order, each folder before
        // its subfolders. A null list or null info skips that part of the work.
        if (folders != null) {
            folders.add(file);
        }
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File child : listFiles) {
                // Unreadable entries are skipped entirely, both for counting and for recursion.
                if (child.canRead()) {
                    if (child.isDirectory()) {
                        if (fileInfo != null && fileInfo.countFolders) {
                            fileInfo.folderCount++;
                        }
                        scanFolder(child, folders, fileInfo);
                    } else if (fileInfo != null) {
                        if (fileInfo.countFiles) {
                            fileInfo.fileCount++;
                        }
                        if (fileInfo.sumSizes) {
                            fileInfo.totalBytes += child.length();
                        }
                    }
                }
            }
        }
    }

    public static void destroyProcess(Process process) {
        if (process != null) {
            try {
                // Any exception from destroy is logged and swallowed.
                process.destroy();
            } catch (Exception e) {
                ProcessLog.error("progress destroy error", e);
            }
        }
    }

    public static boolean matchesPattern(String text, String suffix, boolean ignoreCase) {
        // Tests for the suffix at the end of the text, with the suffix quoted literally, e.g.
        // "App.APK" with ".apk" and ignoreCase true matches.
        String pattern = ".*" + Pattern.quote(suffix);
        return text.matches(ignoreCase ? "(?i)" + pattern : pattern);
    }

    public static Tracker[] getTrackers() {
        // Double-checked locking: the unlocked check avoids taking the lock once trackers is set,
        // and the check inside the lock makes only one thread create the array.
        if (trackers == null) {
            synchronized (Locks.LOCK) {
                if (trackers == null) {
                    trackers = new Tracker[0];
                }
            }
        }
        return trackers;
    }

    public static String[] tokenize(String text, boolean keepApostrophes) {
        // Splits text into words and single CJK characters, dropping everything else. For example,
        // "don't stop" gives "don't" and "stop" with keepApostrophes and "don", "t", "stop"
        // without it. Null text gives null.
        if (text == null) {
            return null;
        }
        ArrayList<String> tokens = new ArrayList<>();
        char[] chars = text.toCharArray();
        int length = text.length();
        int index = 0;
        boolean inWord = false;
        int wordStart = 0;
        int charCount;
        // The loop steps by code point, so surrogate pairs are read as one character.
        for (; index < length; index += charCount) {
            int codePoint = Character.codePointAt(chars, index);
            charCount = Character.charCount(codePoint);
            boolean isCjk;
            // Only letters are tested against the CJK blocks. Digits and marks from those ranges
            // are handled as ordinary word characters.
            if (Character.isLetter(codePoint)) {
                Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
                isCjk = block == Character.UnicodeBlock.BOPOMOFO || block == Character.UnicodeBlock.BOPOMOFO_EXTENDED
                        || block == Character.UnicodeBlock.CJK_COMPATIBILITY
                        || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                        || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT
                        || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                        || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                        || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                        || block == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS
                        || block == Character.UnicodeBlock.HANGUL_JAMO
                        || block == Character.UnicodeBlock.HANGUL_SYLLABLES || block == Character.UnicodeBlock.HIRAGANA
                        || block == Character.UnicodeBlock.KATAKANA
                        || block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS
                        // halfwidth katakana and hangul
                        || codePoint >= 65382 && codePoint <= 65437 || codePoint >= 65441 && codePoint <= 65500;
            } else {
                isCjk = false;
            }
            String token;
            if (!isCjk) {
                // Letters, digits and combining marks extend the current word or start a new one
                // at this index.
                if (Character.isLetterOrDigit(codePoint) || Character.getType(codePoint) == Character.NON_SPACING_MARK
                        || Character.getType(codePoint) == Character.COMBINING_SPACING_MARK) {
                    if (!inWord) {
                        wordStart = index;
                    }
                    inWord = true;
                    continue;
                }
                // An apostrophe is kept inside words only when keepApostrophes is set. Otherwise
                // it separates words like any other symbol.
                if (keepApostrophes && Character.charCount(codePoint) == 1 && Character.toChars(codePoint)[0] == '\'') {
                    if (!inWord) {
                        wordStart = index;
                    }
                    inWord = true;
                    continue;
                }
                // Separators outside a word produce nothing.
                if (!inWord) {
                    continue;
                }
                // A separator ends the word; the word runs from wordStart up to, but not
                // including, this index.
                token = new String(chars, wordStart, index - wordStart);
            } else {
                // every CJK character is a token of its own
                if (inWord) {
                    // A CJK character first closes any open word, e.g. "東京abc" gives "東", "京",
                    // "abc".
                    tokens.add(new String(chars, wordStart, index - wordStart));
                }
                token = new String(chars, index, charCount);
            }
            tokens.add(token);
            inWord = false;
        }
        // A word still open at the end of the text is added here.
        if (inWord) {
            tokens.add(new String(chars, wordStart, index - wordStart));
        }
        return tokens.toArray(new String[tokens.size()]);
    }

    public static int scaleDensity(int value) {
        // Multiplies by the system density and truncates, e.g. 30 at density 2.75 gives 82.
        return (int) (value * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int storedIntPref(Context context, String key, int value) {
        // Same read/write convention as storedInt, but the key is used without the
        // preferences-name prefix.
        SharedPreferences sp = context.getSharedPreferences("fb.downloader.bitmatic", Context.MODE_PRIVATE);
        if (value == -1) {
            return sp.getInt(key, -1);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
        return -1;
    }

    public static FetchResult downloadWithRedirects(RangeRequest rangeRequest, DownloadTask downloadTask, RandomAccessFile randomAccessFile) {
        // The first request is not counted. Each redirect replaces rangeRequest.url, so the caller
        // sees the last URL tried. Up to six redirects are followed before the error below.
        FetchResult fetchResult = downloadChunk(rangeRequest, downloadTask, randomAccessFile);
        int redirects = -1;
        while (true) {
            String redirect = fetchResult.redirect;
            // Cancellation returns the latest result as it is, even one that still carries a
            // redirect.
            if (redirect == null || downloadTask.cancelled) {
                return fetchResult;
            }
            if (++redirects > 5) {
                break;
            }
            rangeRequest.url = redirect;
            fetchResult = downloadChunk(rangeRequest, downloadTask, randomAccessFile);
        }
        fetchResult.error = "Too many URL redirections detected";
        return fetchResult;
    }

    public static String formatDuration(long millis) {
        // Drops the milliseconds and builds "h:mm:ss" or "m:ss", e.g. 3725000 gives "1:02:05",
        // 45000 gives "0:45" and 3605000 gives "1:00:05".
        long seconds = millis / 1000L;
        String minutes = "";
        String hours = "";
        while (true) {
            if (seconds <= 59L) {
                // Once below a minute, the seconds are padded to two digits. Empty minutes become
                // "0:" with no hours and "00:" after hours.
                return hours + (minutes.equals("") ? (hours.equals("") ? "0" : "00") + ":" : minutes)
                        + (seconds < 10L ? "0" : "") + seconds;
            }
            // Hours are taken first when at least 3600 seconds remain, and the loop runs again for
            // the minutes.
            if (seconds > 3599L) {
                hours = seconds / 3600L + ":";
                seconds %= 3600L;
                continue;
            }
            // Minutes get a leading zero when under 10.
            long minuteCount = seconds / 60L;
            minutes = (minuteCount >= 10L ? "" : "0") + minuteCount + ":";
            seconds %= 60L;
        }
    }

    public static String resolveMimeType(String name) {
        // Same lookup as getMimeType, including the five fixed extensions.
        if (name == null) {
            return null;
        }
        int lastIndexOf = name.lastIndexOf(".");
        String mimeType = null;
        String extension = lastIndexOf != -1 ? name.substring(lastIndexOf) : null;
        if (extension != null) {
            String lowerCase = extension.toLowerCase();
            switch (lowerCase) {
                case ".webm":
                    mimeType = "video/webm";
                    break;
                case ".weba":
                    mimeType = "audio/webm";
                    break;
                case ".webp":
                    mimeType = "image/webp";
                    break;
                case ".opus":
                    mimeType = "audio/ogg";
                    break;
                case ".mkv":
                    mimeType = "video/x-matroska";
                    break;
                default:
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerCase.substring(1));
                    if (mimeType != null) {
                        mimeType = mimeType.toLowerCase();
                    }
                    break;
            }
        }
        return mimeType;
    }

    public static void loadDownloads(Context context) {
        // The map is replaced first, so records from an earlier load are dropped even if nothing
        // is stored.
        DownloadManager.downloads = new HashMap<>();
        Set<String> ids = storedStringSet(context, "sp_dl_ids", null);
        if (ids != null) {
            for (String id : ids) {
                // Each id names the preference key under which saveDownload stored that record's
                // JSON.
                String json = storedPrefString(context, id, null);
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        DownloadRecord downloadRecord = new DownloadRecord();
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // optString turns stored numbers into text, which is why threads and
                            // id are parsed back from strings.
                            String value = jsonObject.optString(key, null);
                            if (value != null) {
                                if (key.equals("id")) {
                                    downloadRecord.startTime = Long.valueOf(value);
                                } else if (key.equals("dl_name")) {
                                    downloadRecord.title = value;
                                } else if (key.equals("dl_url")) {
                                    downloadRecord.url = value;
                                } else if (key.equals("dl_from")) {
                                    downloadRecord.source = value;
                                } else if (key.equals("dl_threads")) {
                                    downloadRecord.threads = Integer.valueOf(value);
                                }
                            }
                        }
                        // The total size comes from its own key and is -1 when no response has
                        // stored one yet.
                        downloadRecord.totalSize = storedLong(context, cacheKey(id), -1L);
                        String progressText = formatProgressText(context, downloadRecord);
                        if (progressText == null) {
                            // A record with nothing on disk and an unknown total shows "0 B/" plus
                            // the infinity entity, which fromHtml renders.
                            progressText = "0 B/&#8734;";
                        }
                        downloadRecord.progressText = clickToDownloadText(progressText);
                        DownloadManager.downloads.put(Long.valueOf(id), downloadRecord);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void saveDownload(Context context, DownloadRecord downloadRecord) {
        // The id is the record's startTime as text, and it is used both in the id set and as the
        // key of the JSON.
        String id = String.valueOf(downloadRecord.startTime);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("dl_name", downloadRecord.title);
            jsonObject.put("dl_url", downloadRecord.url);
            jsonObject.put("dl_from", downloadRecord.source);
            jsonObject.put("dl_threads", downloadRecord.threads);
            Set<String> ids = storedStringSet(context, "sp_dl_ids", null);
            // The stored set is copied before adding, because a set returned by SharedPreferences
            // must not be modified.
            HashSet<String> updatedIds = ids != null ? new HashSet<>(ids) : new HashSet<String>();
            updatedIds.add(id);
            storedStringSet(context, "sp_dl_ids", updatedIds);
            storedPrefString(context, id, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showErrorDialog(Context context, String title, String message) {
        // Same dialog as showAlert.
        new AlertDialog.Builder(context).setTitle(title == null ? "Alert" : title).setMessage(message).setNegativeButton("OK", new DismissOnClickListener()).create().show();
    }

    public static boolean isInStorageRoot(String sourcePath, String targetPath) {
        // The first root containing the source decides: the result is true only if the target
        // starts with the same root. A source under no root gives false.
        for (String root : SafUtils.safRoots) {
            if (sourcePath.startsWith(root)) {
                return targetPath.startsWith(root);
            }
        }
        return false;
    }

    public static boolean matchesPrefix(String text, String prefix, boolean ignoreCase) {
        // Matches when the text starts with the quoted prefix, e.g. "/storage/card/x" with
        // "/storage/card".
        String pattern = Pattern.quote(prefix) + ".*";
        return text.matches(ignoreCase ? "(?i)" + pattern : pattern);
    }

    public static android.support.v7.app.AlertDialog createLoaderDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.simple_loader, null);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        // The loader layout is set as the dialog's whole content.
        builder.setView(view);
        return builder.create();
    }

    public static File uniqueTargetFile(String folderPath, String fileName) {
        String baseName = "file";
        // A null or blank name becomes "file", and surrounding spaces are trimmed.
        if (fileName != null) {
            String trimmed = fileName.trim();
            if (!trimmed.equals("")) {
                baseName = trimmed;
            }
        }
        int lastIndexOf = baseName.lastIndexOf(".");
        String extension;
        if (lastIndexOf != -1) {
            extension = baseName.substring(lastIndexOf);
            baseName = baseName.substring(0, lastIndexOf);
        } else {
            extension = "";
        }
        // A trailing counter such as "(3)" is removed before numbering, e.g. "photo(3).jpg" tries
        // "photo(1).jpg", then "photo(2).jpg", and so on. A counter is always added, even when the
        // plain name is free.
        String stripped = baseName.replaceAll("\\(\\d*\\)$", "");
        File file = new File(folderPath, stripped + "(1)" + extension);
        int counter = 1;
        while (file.exists()) {
            counter++;
            file = new File(folderPath, stripped + "(" + counter + ")" + extension);
        }
        return file;
    }

    public static String formatLeftTime(long seconds) {
        String days = "";
        String hours = "";
        String minutes = "";
        // Builds "d h m s" text, e.g. 90061 seconds gives "1d 1h 1m 1s left" and 120 gives "2m
        // left". Zero seconds are left out, so 0 gives just "left".
        while (seconds > 59L) {
            long unit = 86400L;
            // unit starts as one day. The hours branch switches it to 3600, and the minutes branch
            // reduces the seconds itself and skips the shared modulo.
            if (seconds > 86399L) {
                days = seconds / 86400L + "d ";
            } else {
                unit = 3600L;
                if (seconds <= 3599L) {
                    minutes = seconds / 60L + "m ";
                    seconds %= 60L;
                    continue;
                }
                hours = seconds / 3600L + "h ";
            }
            seconds %= unit;
        }
        return days + hours + minutes + (seconds != 0L ? seconds + "s " : "") + "left";
    }

    public static void showInfoListDialog(Context context, String title, String info) {
        View view = LayoutInflater.from(context).inflate(R.layout.lxfm_info_dia, null);
        if (title != null) {
            ((TextView) view.findViewById(R.id.lxfm_info_title)).setText(title);
        }
        ((ListView) view.findViewById(R.id.lxfm_fol_act_info_lv)).setAdapter(new InfoAdapter(info));
        // Lists the info text through InfoAdapter, with one Dismiss button handled by
        // CancelDialogListener.
        new AlertDialog.Builder(context).setView(view).setNegativeButton("Dismiss", new CancelDialogListener()).create().show();
    }

    public static boolean matchesPrefixPattern(String text, String prefix, boolean ignoreCase) {
        // Same as matchesPrefix, except that null text gives false.
        if (text == null) {
            return false;
        }
        String pattern = Pattern.quote(prefix) + ".*";
        return text.matches(ignoreCase ? "(?i)" + pattern : pattern);
    }

    public static float toFloatScale(long value) {
        return value * 0.3f;
    }

    public static Spanned finishedText(String detail) {
        // DownloadManager.colorHex follows the '#' in the font color, so it must hold the hex
        // digits only.
        String finished = "<font color='#" + DownloadManager.colorHex + "'><b>&#10004; Download finished</b></font>";
        return fromHtml(detail != null
                ? finished + "<font color='#" + DownloadManager.colorHex + "'> &#9679; <b>" + detail + "</b></font>"
                : finished);
    }

    public static File getFfmpegDir(Context context) {
        File filesDir = context.getFilesDir();
        return new File(filesDir, "ffmpeg");
    }

    // Joins "done/total" and drops the unit of the first part when both share it
    public static String joinSizes(String done, String total) {
        // Compares the last two characters as the unit, e.g. "1.5 MB" and "3.0 MB" give "1.5/3.0
        // MB", "512 B" and "900 B" give "512/900 B", and "900 KB" and "3.0 MB" stay "900 KB/3.0
        // MB". done must be at least two characters long.
        int unitStart = done.length() - 2;
        if (done.substring(unitStart).equals(total.substring(total.length() - 2))) {
            return done.substring(0, unitStart).trim() + "/" + total;
        }
        return done + "/" + total;
    }

    public static Spanned errorText(String detail) {
        // A detail is appended in red after a separator entity.
        return fromHtml(detail != null
                ? "<font color='red'>&#10008; Error - Click to view details</font><font color='red'> &#9679; " + detail
                + "</font>" : "<font color='red'>&#10008; Error - Click to view details</font>");
    }

    public static ImageRequestManager requestsFor(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

    public static String formatDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Date time = calendar.getTime();
        // Formats in the default locale and time zone with a new formatter on every call.
        return new SimpleDateFormat("dd MMM yyyy, HH:mm").format(time);
    }

    public static String appPrefString(Context context, String key, String value) {
        // A null value reads. "_remove" deletes the key, and any other value is stored. Keys carry
        // the preferences-name prefix, and writes return null.
        SharedPreferences sp = context.getSharedPreferences("fb.downloader.bitmatic", 0);
        if (value != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (value.equals("_remove")) {
                editor.remove("fb.downloader.bitmatic" + key);
            } else {
                editor.putString("fb.downloader.bitmatic" + key, value);
            }
            editor.apply();
            return null;
        }
        return sp.getString("fb.downloader.bitmatic" + key, null);
    }

    public static Spanned clickToDownloadText(String detail) {
        // A detail, when given, follows a separator entity in the same line, as loadDownloads does
        // with the progress text.
        return fromHtml(detail != null ? "&#10148; Click to download" + " &#9679; " + detail
                : "&#10148; Click to download");
    }

    public static String appPrefValue(Context context, String key, String value) {
        // Same behaviour as appPrefString.
        SharedPreferences sp = context.getSharedPreferences("fb.downloader.bitmatic", 0);
        if (value != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (value.equals("_remove")) {
                editor.remove("fb.downloader.bitmatic" + key);
            } else {
                editor.putString("fb.downloader.bitmatic" + key, value);
            }
            editor.apply();
            return null;
        }
        return sp.getString("fb.downloader.bitmatic" + key, null);
    }

    public static Spanned queuedText(String detail) {
        // Same pattern as clickToDownloadText, with the queued label.
        return fromHtml(detail != null ? "&#10149; Queued for downloading" + " &#9679; " + detail
                : "&#10149; Queued for downloading");
    }

    public static String storedPrefString(Context context, String key, String value) {
        // A null value reads, and "[fxdl_sp_remove]" deletes the key. Keys are used without
        // prefix, which is how saveDownload stores a record's JSON under its bare id.
        SharedPreferences sp = context.getSharedPreferences("fb.downloader.bitmatic", Context.MODE_PRIVATE);
        if (value == null) {
            return sp.getString(key, null);
        }
        SharedPreferences.Editor editor = sp.edit();
        if (value.equals("[fxdl_sp_remove]")) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
        return null;
    }

    public static Spanned fromHtml(String html) {
        // FROM_HTML_MODE_LEGACY matches the single-argument form used below API
        // 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
