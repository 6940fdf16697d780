package app.download.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.files.ops.FileOps;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import fb.downloader.bitmatic.axfm.FolderActivity1;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Glide loader for FileItem thumbnails (registered by MyAppGlideModule): a video frame, an audio
 * file's embedded art, or an APK's icon. Media durations found on the way go to
 * FolderActivity1.durations and are appended to dur_tmp.txt, which FolderOpenTask reads at the
 * next start. A value ending in a space marks a file with no thumbnail, so it isn't tried again.
 */
public class LocalThumbLoaderFactory implements ModelLoaderFactory<FileItem, Bitmap>, ModelLoader<FileItem, Bitmap> {
    public final Context context;

    public LocalThumbLoaderFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public ModelLoader<FileItem, Bitmap> build() {
        return this;
    }

    @Override
    public Bitmap load(FileItem item, int width, int height) {
        String path = item.file.getAbsolutePath();
        Bitmap bitmap = null;
        String duration = null;
        if (item.kind == 4) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                // The icon is read from the archive only when it is named as the app's source.
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
                bitmap = toBitmap(appInfo.loadIcon(packageManager));
            }
        } else {
            FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String millis = retriever.extractMetadata("duration");
                if (millis != null) duration = FileOps.formatDuration(Long.parseLong(millis));
                String mimeType = FileOps.getMimeType(item.name);
                if (mimeType != null && mimeType.startsWith("video")) {
                    bitmap = retriever.getFrameAtTime();
                } else {
                    byte[] art = retriever.getEmbeddedPicture();
                    if (art != null) bitmap = BitmapFactory.decodeByteArray(art, 0, art.length);
                }
            } catch (RuntimeException e) {
                // an unreadable file gets no thumbnail
            } finally {
                retriever.release();
            }
        }
        if (duration != null || bitmap == null) {
            String value = (duration == null ? "" : duration) + (bitmap == null ? " " : "");
            item.duration = value;
            if (!value.equals(FolderActivity1.durations.get(item.mediaKey))) {
                FolderActivity1.durations.put(item.mediaKey, value);
                FileOps.writePrefsFile(context, "dur_tmp.txt", item.mediaKey + "=" + value + "\n", null);
            }
        }
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
