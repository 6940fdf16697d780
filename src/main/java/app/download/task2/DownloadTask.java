/*
 * Runs a download end to end on its own thread, using the DownloadRecord found in
 * DownloadManager.downloads and mutating it directly. run first picks the URL, which is either the
 * extra track from FfmpegMerge state or the main URL, and then calls startDownload. startDownload
 * probes the URL and ends through one of three paths: finishDownload, stop, or parallel
 * ChunkWorkers that register their keys with setActive. The notification field has to be set
 * before run, because several paths dereference it. Both finishing paths clear running, cancel the
 * timer and leave DownloadManager.activeTasks. After that, finishDownload either enqueues the next
 * waiting record or stops DlService, while stop always stops DlService.
 */
package app.download.task2;

import android.support.v4.app.NotificationManagerCompat;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.format.Formatter;
import android.view.View;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.bxdl.DlService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one download. It probes the URL, then does one of three things: finishes directly, merges
 * parts already on disk, or splits the byte range across the record's threads, one ChunkWorker each.
 */
public class DownloadTask implements Runnable {

    /**
     * This is the shared record read every second by ProgressTimerTask and shown in notifications.
     * Fields written here are visible to those readers.
     */
    public DownloadRecord info;
    public Context context;

    public ProgressTimer timer;
    public DownloadNotification notification;

    /**
     * Holds the keys of workers that are still registered. Access goes through the synchronized
     * setActive, because workers run on their own threads.
     */
    public HashSet<String> activeKeys = new HashSet<>();
    /**
     * When true, stop deletes the download files instead of writing progress text and posting an
     * error notice.
     */
    public boolean localOnly = false;
    /**
     * Set by setError and checked after every blocking fetch in startDownload.
     */
    public boolean cancelled;

    /**
     * Prefix used by filePath: null for the main track, "extra" for the second track, and
     * "extra_exit" once FfmpegCallback has merged the tracks.
     */
    public String sourceTag;

    public DownloadTask(Context context, long downloadId) {
        this.context = context;
        info = DownloadManager.downloads.get(downloadId);
    }

    public void run() {

        String extraPath = FfmpegMerge.readExtraState(context, info.startTime);
        // Stored extra state means this run fetches the second track. url is replaced with it, and
        // origUrl is read back from the stored JSON record under "dl_url".
        if (extraPath != null) {
            sourceTag = "extra";

            info.extraUrl = extraPath;
            info.url = extraPath;

            String storedRecord = FileOps.storedPrefString(context, String.valueOf(info.startTime), null);
            if (storedRecord != null) {
                try {
                    JSONObject record = new JSONObject(storedRecord);
                    // A malformed record leaves origUrl as it was.
                    info.origUrl = record.getString("dl_url");
                } catch (JSONException e) {
                }
            }
        }
        else {
            // For a main-track run, the current url becomes origUrl, and extraUrl is loaded from
            // preferences. extraUrl may be null.
            info.origUrl = info.url;
            info.extraUrl = FileOps.storedPrefString(context, FfmpegMerge.extraKey(info.startTime), null);
        }
        startDownload();
    }

    public void startDownload(){
        // Probe request for bytes 0 to 50. Later requests use fetchResult.source rather than
        // info.url.
        FetchResult fetchResult = FileOps.downloadWithRedirects(new RangeRequest(info.url, 0, 50), this, null);
        // A cancellation during the blocking fetch is handled by stop, which also records any
        // error text.
        if(cancelled){
            stop();
            return ;
        }
        final String probeError = fetchResult.error;
        // A non-null probeError is recorded as the error text.
        if (probeError != null) {
            setError(probeError);
            stop();
            return ;
        }
        // A probe that is invalid but has no error skips downloading and goes straight to
        // finishing with the target path.
        if(!fetchResult.valid) {
            finishDownload(filePath(info.startTime, sourceTag));
            return ;
        }

        // A totalSize of -1 means the length is unknown, so the whole resource is fetched in
        // one -1..-1 request instead of being split.
        if(info.totalSize == -1){
            fetchResult = FileOps.downloadWithRedirects(new RangeRequest(fetchResult.source, -1, -1), this, null);
            if(cancelled){
                stop();
                return ;
            }
            final String fetchError = fetchResult.error;
            if(fetchError != null){
                setError(fetchError);
                stop();
                return ;
            }
            finishDownload(filePath(info.startTime, sourceTag));
            return ;
        }
        // With several threads and the .fxdl target already on disk, the parts are merged rather
        // than fetched again. Setting state 3 makes ProgressTimerTask track the target file's
        // length.
        if(info.threads > 1 && (new File(filePath(info.startTime, sourceTag)).exists())){
            info.state = 3;
            info.speedText = "Building...";
            FileOps.updateNotification(this, 3, true);

            final String error = ChunkWorker.merge(this);
            if(error != null){
                setError(error);
                stop();
                return ;
            }
            finishDownload(filePath(info.startTime, sourceTag));
            return;
        }

        // The hidden folder holds the part files, and failing to create it ends the download with
        // an error.
        final String err = ensureFolder();
        if(err != null){
            setError(err);
            stop();
            return;
        }
        // The timer is created only once per task, so a repeated startDownload does not stack
        // timers that tick every second.
        if(timer == null) {
            timer = new ProgressTimer(context, this);
            timer.start();
        }
        // While workers run, the notification's close button shows a pause icon.
        notification.remoteViews.setImageViewResource(R.id.fxdl_dl_close, R.drawable.fxdl_ic_pause_d);
        ChunkWorker[] chunkWorkers = new ChunkWorker[info.threads];
        // totalSize is split over the threads, for example 1000 bytes over 3 threads gives an
        // interval of 333. The ranges are 0-332, 333-665 and 666-999, with the last worker taking
        // the remainder. threads must be at least 1, and at most one per byte.
        if(info.totalSize < info.threads) info.threads = (int) Math.max(1, info.totalSize);
        long byteInterval = info.totalSize / info.threads;
        for (int j = 0; j < info.threads; j++) {
            // Ranges use 1-based i, so each end is i times the interval. For example, 10 bytes
            // over 3 threads gives 0-2, 3-5 and 6-9.
            int i = j + 1;
            long end = i * byteInterval;
            long start = end - byteInterval;
            ChunkWorker chunkWorker = new ChunkWorker(this, fetchResult.source, start, i == info.threads ? info.totalSize - 1 : end - 1);
            // Every worker is registered before any thread starts, so the active count cannot drop
            // to zero while others are still being created.
            setActive(chunkWorker.key, true);
            chunkWorkers[j] = chunkWorker;
        }
        for (ChunkWorker worker: chunkWorkers){
            new Thread(worker).start();
        }
    }

    /**
     * For example, downloadDir "/d" and id 42 give "/d/.42". The path is read from the static
     * downloadDir at call time.
     */
    public static String hiddenPath(long downloadId){
        return DownloadManager.downloadDir + File.separator + "." + downloadId;
    }

    /**
     * For example, id 42 with tag "extra" gives "/d/extra42.fxdl", and with a null tag gives
     * "/d/42.fxdl".
     */
    public static String filePath(long downloadId, String tag){
        return DownloadManager.downloadDir + File.separator + (tag == null ? "" : tag) + downloadId + ".fxdl";
    }

    /**
     * Writes the "[fxdl_sp_remove]" marker for the record key and its extra key, and stores a
     * fixed long under cacheKey. It then drops the id from the "sp_dl_ids" set and saves a new
     * copy of that set.
     */
    public static void removePrefs(Context context, String id) {
        FileOps.storedPrefString(context, id, "[fxdl_sp_remove]");
        FileOps.storedPrefString(context, FfmpegMerge.extraKey(id), "[fxdl_sp_remove]");

        FileOps.storedLong(context, FileOps.cacheKey(id), -2930L);

        String key = "sp_dl_ids";
        Set<String> set = FileOps.storedStringSet(context, key, null);
        if(set != null){
            set.remove(id);
            FileOps.storedStringSet(context, key, new HashSet<String>(set));
        }
    }

    /**
     * Returns how many keys remain after the change. Adding a duplicate key or removing an absent
     * one leaves the count unchanged.
     */
    public synchronized int setActive(String key, boolean active) {
        if(active){
            activeKeys.add(key);
        }
        else {
            activeKeys.remove(key);
        }
        return activeKeys.size();
    }

    /**
     * Moves the record to state 2 and shows "Stopping". percent is set to -1 and speed and time
     * are cleared, so no stale progress shows.
     */
    public void setStopping(){
        info.state = 2;
        info.progressText = FileOps.fromHtml("Stopping");
        info.percent = -1;

        info.speedText = null;
        info.timeText = null;
    }

    /**
     * Returns null when the folder already exists or was created, and an error message otherwise.
     */
    public String ensureFolder(){
        File folder = new File(hiddenPath(info.startTime));
        if (!folder.exists() && !folder.mkdirs()) {
            return "Resumeable downloads folder creation failure";
        }
        return null;
    }

    /**
     * Synchronized so that concurrent worker failures cannot both pass the null check on
     * info.error.
     */
    public synchronized void setError(String message){
        if(!cancelled){
            cancelled = true;
        }
        // Only the first error is kept in error; later messages are dropped. When FileOps.isLowOnSpace reports
        // true for the download folder, the text becomes "OUT OF MEMORY".
        if(info.error == null) {
            if(!message.equals("OUT OF MEMORY") && FileOps.isLowOnSpace(DownloadManager.downloadDir)){
                message = "OUT OF MEMORY";
            }
            info.error = message;
        }
    }

    /**
     * For example, key "k" for id 42 gives "/d/.42/k.fxdl" inside the hidden folder.
     */
    public String partPath(String key){
        return hiddenPath(info.startTime) + File.separator + key + ".fxdl";
    }

    public void finishDownload(String file){
        // A true result defers finishing: FfmpegCallback.onInfo calls back here later with the merged
        // output.
        if (FfmpegMerge.runMerge(this)) {
            return;
        }
        // The timer is cancelled before running is cleared, so no further tick overwrites the
        // finished text.
        cancelTimer();
        info.running = false;
        info.state = -1;

        File tempFile = new File(file), finalFile;
        long sizeInBytes = tempFile.length();
        String size = Formatter.formatFileSize(context, sizeInBytes);
        info.progressText = FileOps.finishedText(size);

        // The file is renamed to info.title. If that name is taken, FileOps.uniqueTargetFile supplies another File.
        finalFile = new File(DownloadManager.downloadDir, info.title);
        if(finalFile.exists()){
            finalFile = FileOps.uniqueTargetFile(DownloadManager.downloadDir, info.title);
        }
        boolean renamed = tempFile.renameTo(finalFile);
        if(!renamed){
            // Pattern.quote makes the dot literal. For example, temp "42.fxdl" with title
            // "clip.mp4" gives "42.mp4", and with tag "extra" gives "extra42.mp4".
            String name = tempFile.getName().replaceAll(Pattern.quote(".fxdl"), "");

            int indexOfExt = info.title.lastIndexOf(".");
            if(indexOfExt != -1){
                name += info.title.substring(indexOfExt);
            }
            finalFile = new File(DownloadManager.downloadDir, name);
            if(finalFile.exists()){
                finalFile = FileOps.uniqueTargetFile(DownloadManager.downloadDir, name);
            }
            renamed = tempFile.renameTo(finalFile);
        }
        // filePath ends up holding the final path. If both renames fail, it still points at the
        // .fxdl file.
        if(renamed){
            info.filePath = finalFile.getAbsolutePath();
            info.title = finalFile.getName();
        }
        else {
            info.filePath = tempFile.getAbsolutePath();
            info.title = tempFile.getName();
        }
        final String id = String.valueOf(info.startTime);

        removePrefs(context, id);
        // After running is cleared and the task is removed, findActiveId no longer reports this
        // download, so the enqueue below can start the next one.
        DownloadManager.activeTasks.remove(info.startTime);

        FileOps.updateNotification(DownloadTask.this, 0, true);

        //perform queue
        ArrayList<DownloadRecord> list = new ArrayList<>();
        // Entries whose queuedAt is not -1 are waiting. enqueue sets -1 on the one it starts, so
        // this download is excluded. The smallest stamp goes next.
        for(Long key: DownloadManager.downloads.keySet()){
            DownloadRecord queued = DownloadManager.downloads.get(key);
            if(queued != null && queued.queuedAt != -1){
                list.add(queued);
            }
        }
        int queuedCount = list.size();
        // The earliest-queued record is passed with isServiceRunning false. With nothing active,
        // enqueue resets that record and starts DlService for it.
        if(queuedCount > 0){
            if(queuedCount > 1) {
                Collections.sort(list, new QueuedAtComparator(this));
            }
            this.showNotification(false, size);
            DownloadManager.enqueue(context, list.get(0), false);
        }
        else {
            // With nothing waiting, the service is stopped and the ongoing notification under id
            // 12 is cancelled.
            this.showNotification(false, size);

            Intent intent = new Intent(context, DlService.class);
            context.stopService(intent);
            notification.cancel(12);
        }
    }

    public void stop(){
        cancelTimer();

        info.running = false;
        info.state = -1;

        String message = null;
        // A local-only stop deletes the files. Otherwise the progress text is wrapped as error
        // text when error is set, or as click-to-download text when it is not.
        if(localOnly){
            FileOps.deleteDownloadFiles(info.startTime, info.filePath);
        }
        else {
            message = FileOps.formatProgressText(context, info);
            info.progressText = (info.error != null) ? FileOps.errorText(message) : FileOps.clickToDownloadText(message);
            FileOps.updateNotification(DownloadTask.this, 0, true);
        }
        DownloadManager.activeTasks.remove(info.startTime);

        // A separate notice is posted only for errors on downloads that are not local-only.
        boolean showNotice = (!localOnly && info.error != null);
        boolean errored = info.error != null;
        if(showNotice){
            showNotification(errored, message);
        }
        Intent intent = new Intent(context, DlService.class);
        context.stopService(intent);
        notification.cancel(12);
    }

    /**
     * Builds a fresh DownloadNotification under this download's own id, so it survives
     * cancellation of id 12. Progress and close views are hidden, and a non-null message is
     * appended in bold. finishDownload passes the file size as that message.
     */
    public void showNotification(boolean errored, String message){
        DownloadNotification resultNotification = new DownloadNotification(context);
        resultNotification.showProgress(info.startTime);
        long downloadId = info.startTime;
        resultNotification.remoteViews.setViewVisibility(R.id.fxdl_dl_progress, View.GONE);
        resultNotification.remoteViews.setViewVisibility(R.id.fxdl_dl_close, View.GONE);

        Spanned span;
        if (errored) {
            span = FileOps.errorText(message);
            resultNotification.builder.mNotification.icon = android.R.drawable.stat_notify_error;
        }
        else {
            String text = "<b>&#" +
                    "10004; Download finished" +
                    "</b>";
            if (message != null) {
                text += " &#9679; <b>" + message + "</b>";
            }
            span = FileOps.fromHtml(text);
            resultNotification.builder.mNotification.icon = android.R.drawable.stat_sys_download_done;
        }
        resultNotification.remoteViews.setTextViewText(R.id.fxdl_dl_percent, span);

        Notification built = resultNotification.builder.build();
        NotificationManagerCompat notificationManager = new NotificationManagerCompat(resultNotification.context);
        notificationManager.notify(DownloadNotification.toNotificationId(downloadId), built);
    }

    /**
     * Does nothing while a timer already exists.
     */
    public void startTimer(){
        if(timer == null){
            timer = new ProgressTimer(context, this);
            timer.start();
        }
    }
    /**
     * Cancels the task and the Timer, purges the Timer and nulls both fields, so a later
     * startTimer builds a fresh timer. ProgressTimerTask calls this from the timer thread itself.
     */
    public void cancelTimer(){
        if(timer != null){
            if(timer.timerTask != null){
                timer.timerTask.cancel();
                timer.timerTask = null;
            }
            if(timer.timer != null){
                timer.timer.cancel();
                timer.timer.purge();
                timer.timer = null;
            }
            timer = null;
        }
    }
}
