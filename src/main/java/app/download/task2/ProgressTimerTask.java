package app.download.task2;

import android.text.format.Formatter;

import app.files.ops.FileOps;

import java.io.File;
import java.util.TimerTask;

/**
 * Runs once a second and refreshes info's status text, percent and time-left fields for the owning
 * task.
 */
public class ProgressTimerTask extends TimerTask {

    public final ProgressTimer owner;

    public ProgressTimerTask(ProgressTimer owner){
        this.owner = owner;
    }

    public void run() {

        DownloadTask task = owner.task;
        DownloadInfo2 info = task.info;
        // paused stays true while a download is active: enqueue sets it, and finishDownload and
        // stop clear it. So either a cleared flag or cancellation ends the timer.
        boolean shouldCancel = task.cancelled || !info.paused;

        if(!shouldCancel){
            switch (info.state){
                case 1: {

                    long sizeInBytes = 0;
                    // While completed is set, progress is the sum of the part files; otherwise it
                    // is the length of the single target file.
                    if(info.completed){
                        File f = new File(DownloadTask.hiddenPath(info.startTime));
                        if(f.exists()){
                            File[] fList = f.listFiles();
                            if(fList != null) {
                                for (File file : fList) {
                                    sizeInBytes += file.length();
                                }
                            }
                        }
                    }
                    else {
                        File f = new File(DownloadTask.filePath(info.startTime, task.sourceTag));
                        sizeInBytes = f.length();
                    }

                    // The tick is one second, so the byte difference is bytes per second. On the
                    // first tick lastBytes is 0, so speed equals the size and is shown as 0
                    // instead of as a jump.
                    long speed = sizeInBytes - owner.lastBytes;
                    owner.lastBytes = sizeInBytes;
                    if(speed == sizeInBytes){
                        speed = 0;
                    }
                    String speedText = "0 b/s";
                    if(speed > 0){
                        speedText = Formatter.formatFileSize(owner.context, speed);
                        speedText += "/s";
                    }
                    info.fileName = speedText;
                    String progressText = null;
                    if (info.lastModified > 0) {
                        // Clamped to 0..100, for example 30 MB of 120 MB gives 25. retryCount
                        // carries the percent, and -1 means the length is unknown.
                        int per = Math.round(((float) sizeInBytes / (float) info.lastModified) * 100);
                        if (per < 0) {
                            per = 0;
                        }
                        else if (per > 100) {
                            per = 100;
                        }
                        info.retryCount = per;
                        String total = Formatter.formatFileSize(owner.context, info.lastModified);
                        progressText = per + "% &#9679; " + FileOps.joinSizes(Formatter.formatFileSize(owner.context, sizeInBytes), total);
                        if (speed > 0) {
                            long bytesLeft = info.lastModified - sizeInBytes;
                            if (bytesLeft <= speed) {
                                info.mimeType = "1s left";
                            }
                            else {
                                // Seconds left are bytesLeft divided by speed, for example 90 MB
                                // left at 3 MB/s gives 30.
                                int timeRemaining = Math.round((1f / (float)speed) * (float)bytesLeft);
                                info.mimeType = FileOps.formatLeftTime(timeRemaining);
                            }
                        }
                        else {
                            info.mimeType = null;
                        }
                    }
                    else {
                        info.retryCount = -1;
                        info.mimeType = null;
                    }
                    if(progressText == null){
                        progressText = Formatter.formatFileSize(owner.context, sizeInBytes) + " downloaded...";
                    }
                    info.description = FileOps.fromHtml(progressText);

                    if(info.state == 1){
                        FileOps.updateNotification(owner.task, 3, true);
                    }
                    break;
                }
                // State 3 measures the target file being built, and state 50 measures the ffmpeg
                // output. Both compare against lastChunk rather than lastBytes.
                case 3:
                case 50: {
                    File f;
                    if(info.state == 3){
                        f = new File(DownloadTask.filePath(info.startTime, owner.task.sourceTag));
                    }
                    else {
                        f = new File(FfmpegMerge.outputPath(info));
                    }

                    long sizeInBytes = f.length();
                    String total = Formatter.formatFileSize(owner.task.context, info.lastModified);

                    int num = Math.round(((float) sizeInBytes / (float) info.lastModified) * 100f);
                    if (num < 0) {
                        num = 0;
                    }
                    else if (num > 100) {
                        num = 100;
                    }
                    info.retryCount = num;
                    info.description = FileOps.fromHtml(num + "% &#9679; " +
                            FileOps.joinSizes(Formatter.formatFileSize(owner.task.context, sizeInBytes), total));

                    long speed = sizeInBytes - owner.lastChunk;
                    long bytesLeft = info.lastModified - sizeInBytes;
                    if(speed > 0){
                        if (bytesLeft <= speed) {
                            info.mimeType = "1s left";
                        }
                        else {
                            int timeRemaining = Math.round((1f / (float)speed) * (float)bytesLeft);
                            info.mimeType = FileOps.formatLeftTime(timeRemaining);
                        }
                    }
                    else {
                        info.mimeType = null;
                    }
                    owner.lastChunk = sizeInBytes;
                    if(info.state == 3 || info.state == 50){
                        FileOps.updateNotification(owner.task, 3, true);
                    }
                }
            }
        }
        if(shouldCancel){
            // Cancelling from inside the task's own run is allowed; the current run still returns
            // normally.
            owner.task.cancelTimer();
        }
    }
}
