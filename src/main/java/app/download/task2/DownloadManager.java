package app.download.task2;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.bxdl.DlActivity;
import fb.downloader.bitmatic.bxdl.DlService;

import java.util.HashMap;
import android.support.v4.content.ContextCompat;

/**
 * Shared static state: only one download runs at a time, and the rest wait ordered by queuedAt.
 */
public class DownloadManager {
    public static long nextId() {
        // The counter keeps ids distinct when two are requested within the same millisecond.
        return System.currentTimeMillis() + ++idCounter;
    }

    public static long chunkSize = 15 * 1024 * 1024;

    public static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    public static String threadsPrefKey = "sp_threads", sdcardPath = "/sdcard";
    public static int threadCount = -1;

    public static String colorHex, storageDir, storageRoots[];

    public static int idCounter = 0;
    public static HashMap<Long, DownloadRecord> downloads = null;
    public static HashMap<Long, DownloadTask> activeTasks = new HashMap<>();

    public static void enqueue(Context context, DownloadRecord info, boolean isServiceRunning) {
        if (colorHex == null) {
            // substring(2) drops the alpha byte of the ARGB hex string.
            colorHex = Integer.toHexString(ContextCompat.getColor(context, R.color.colorPrimary)).substring(2);
        }
        downloadDir = MainActivity.getSaveDirectory(context);
        long activeId = findActiveId();

        // When something is already active, info is only queued and gets a waiting stamp unless it is
        // the running one. Otherwise it is reset and the service is started.
        if (activeId != -1) {
            if (info.startTime != activeId) {
                // With the service running, the id itself is the stamp; otherwise a fresh nextId
                // places it last.
                info.queuedAt = isServiceRunning ? info.startTime : nextId();
            }

            if (isServiceRunning && DlActivity.handler != null) {
                DlActivity.handler.obtainMessage(11, info).sendToTarget();
            }
        }
        else {
            info.speedText = null;
            info.timeText = null;
            info.progressText = null;
            info.filePath = null;
            info.error = null;
            // -1 marks it as not waiting, so finishDownload's queue scan skips it.
            info.queuedAt = -1;

            info.running = true;
            info.state = 1;
            info.percent = -1;

            if (DlActivity.handler != null) {
                if (!isServiceRunning) {
                    DlActivity.handler.obtainMessage(10, info).sendToTarget();
                } else {
                    DlActivity.handler.obtainMessage(11, info).sendToTarget();
                }
            }

            Intent intent = new Intent(context, DlService.class);
            intent.setAction("action_download");
            intent.putExtra("intent_dl_id", info.startTime);
            context.startService(intent);
        }
    }

    /**
     * Returns the first download that is running or has a task, or -1 when there is none or
     * downloads is null. HashMap iteration order decides which comes first.
     */
    public static long findActiveId(){
        long activeId = -1;
        if (downloads != null) {
            for (long key : downloads.keySet()) {
                DownloadRecord info = downloads.get(key);
                if (info != null && (info.running || activeTasks.containsKey(info.startTime))) {
                    activeId = info.startTime;
                    break;
                }
            }
        }
        return activeId;
    }
}
