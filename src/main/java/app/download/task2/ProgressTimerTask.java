/*
 * Runs on the timer thread once a second. Each tick samples the bytes on disk for a DownloadTask,
 * writes speed, percent, time left and progress text into its record, and refreshes the
 * notification. State 1 measures part files or the target file, state 3 the .fxdl target, and
 * state 50 the merge output. When the task is cancelled or no longer running, it cancels its own
 * timer instead.
 */
package app.download.task2;

import android.text.format.Formatter;

import app.files.ops.FileOps;

import java.io.File;
import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {

    public final ProgressTimer owner;

    public ProgressTimerTask(ProgressTimer owner){
        this.owner = owner;
    }

    public void run() {

        DownloadTask task = owner.task;
        DownloadRecord info = task.info;
        // running stays true while a download is active: enqueue sets it, and finishDownload and
        // stop clear it. So either a cleared flag or cancellation ends the timer.
        boolean shouldCancel = task.cancelled || !info.running;

        if(!shouldCancel){
            switch (info.state){
                case 1: {

                    long sizeInBytes = 0;
                    // While resumable is set, progress is the sum of the part files; otherwise it
                    // is the length of the single target file.
                    if(info.resumable){
                        File folder = new File(DownloadTask.hiddenPath(info.startTime));
                        if(folder.exists()){
                            File[] parts = folder.listFiles();
                            if(parts != null) {
                                for (File file : parts) {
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
                    // first tick lastBytes is 0 and speed equals the size, so it is forced to 0
                    // rather than counting bytes already on disk as speed.
                    long speed = sizeInBytes - owner.lastBytes;
                    owner.lastBytes = sizeInBytes;
                    if(speed == sizeInBytes){
                        speed = 0;
                    }
                    // A zero or negative difference, such as files shrinking, shows "0 b/s".
                    String speedText = "0 b/s";
                    if(speed > 0){
                        speedText = Formatter.formatFileSize(owner.context, speed);
                        speedText += "/s";
                    }
                    info.speedText = speedText;
                    String progressText = null;
                    if (info.totalSize > 0) {
                        // Clamped to 0..100, for example 30 MB of 120 MB gives 25. info.percent
                        // carries the percent, and -1 means the length is unknown.
                        int percent = Math.round(((float) sizeInBytes / (float) info.totalSize) * 100);
                        if (percent < 0) {
                            percent = 0;
                        }
                        else if (percent > 100) {
                            percent = 100;
                        }
                        info.percent = percent;
                        String total = Formatter.formatFileSize(owner.context, info.totalSize);
                        progressText = percent + "% &#9679; " + FileOps.joinSizes(Formatter.formatFileSize(owner.context, sizeInBytes), total);
                        if (speed > 0) {
                            // Time left is bytesLeft divided by speed, in seconds. For example, 90
                            // MB left at 3 MB/s gives 30. When one second's speed covers the rest,
                            // it shows "1s left".
                            long bytesLeft = info.totalSize - sizeInBytes;
                            if (bytesLeft <= speed) {
                                info.timeText = "1s left";
                            }
                            else {
                                int timeRemaining = Math.round((1f / (float)speed) * (float)bytesLeft);
                                info.timeText = FileOps.formatLeftTime(timeRemaining);
                            }
                        }
                        else {
                            info.timeText = null;
                        }
                    }
                    else {
                        info.percent = -1;
                        info.timeText = null;
                    }
                    // When the size is unknown, only the downloaded amount is shown.
                    if(progressText == null){
                        progressText = Formatter.formatFileSize(owner.context, sizeInBytes) + " downloaded...";
                    }
                    info.progressText = FileOps.fromHtml(progressText);

                    // state is read again because another thread may have changed it during this
                    // tick.
                    if(info.state == 1){
                        FileOps.updateNotification(owner.task, 3, true);
                    }
                    break;
                }
                case 3:
                case 50: {
                    File f;
                    // State 3 follows the .fxdl target named with sourceTag, and state 50 follows
                    // FfmpegMerge's output file.
                    if(info.state == 3){
                        f = new File(DownloadTask.filePath(info.startTime, owner.task.sourceTag));
                    }
                    else {
                        f = new File(FfmpegMerge.outputPath(info));
                    }

                    long sizeInBytes = f.length();
                    String total = Formatter.formatFileSize(owner.task.context, info.totalSize);

                    // Unlike state 1, totalSize is not checked here. With 0, the float division
                    // yields NaN or infinity, which Math.round and the clamp turn into 0 or 100.
                    int percent = Math.round(((float) sizeInBytes / (float) info.totalSize) * 100f);
                    if (percent < 0) {
                        percent = 0;
                    }
                    else if (percent > 100) {
                        percent = 100;
                    }
                    info.percent = percent;
                    info.progressText = FileOps.fromHtml(percent + "% &#9679; " +
                            FileOps.joinSizes(Formatter.formatFileSize(owner.task.context, sizeInBytes), total));

                    // lastChunk is kept apart from lastBytes, so switching from downloading to
                    // building does not mix the two counters. There is no first-tick zeroing on
                    // this path.
                    long speed = sizeInBytes - owner.lastChunk;
                    long bytesLeft = info.totalSize - sizeInBytes;
                    if(speed > 0){
                        if (bytesLeft <= speed) {
                            info.timeText = "1s left";
                        }
                        else {
                            int timeRemaining = Math.round((1f / (float)speed) * (float)bytesLeft);
                            info.timeText = FileOps.formatLeftTime(timeRemaining);
                        }
                    }
                    else {
                        info.timeText = null;
                    }
                    owner.lastChunk = sizeInBytes;
                    if(info.state == 3 || info.state == 50){
                        FileOps.updateNotification(owner.task, 3, true);
                    }
                }
            }
        }
        if(shouldCancel){
            owner.task.cancelTimer();
        }
    }
}
