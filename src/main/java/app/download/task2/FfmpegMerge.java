/*
 * Merges a downloaded video with a separate audio track through an ffmpeg process, in two phases
 * driven by runMerge. When the video finishes, runMerge reads an audio url stored under extraKey,
 * saves it with a trailing "<|xtra|>" separator and restarts the same task on that url with
 * sourceTag "extra". When that download finishes, it checks both files and free space, then runs a
 * stream copy into outputPath. resetItem undoes the first phase using the separator-marked url,
 * and readExtraState reports whether that phase is underway.
 */
package app.download.task2;

import android.content.Context;
import android.text.format.Formatter;

import app.files.ops.FileOps;

import java.io.File;
import java.util.regex.Pattern;

public class FfmpegMerge {
    /**
     * When split on the separator with the other arguments, this becomes the two tokens -c and
     * copy.
     */
    public static String COPY_ARGS = "-c<|xtra|>copy";

    public static int RUNNING = 1, NONE = -1, mergeCount = 0;

    public static String outputPath(DownloadRecord info) {
        String title = info.title;
        String ext = ".mkv";
        // The extension is taken from the last dot of the title, dot included: a title a.b.webm
        // gives downloadDir/<startTime>.webm, and a title with no dot gives .mkv.
        int dotIndex = title.lastIndexOf(".");
        if (dotIndex != -1) {
            ext = title.substring(dotIndex);
        }
        return DownloadManager.downloadDir + File.separator + info.startTime + ext;
    }

    public static String extraKey(Object id) {
        // For id 1234 the key is 1234extra.
        return id + "extra";
    }

    public static void resetItem(Context context, DownloadRecord item) {
        long id = item.startTime;
        item.resumable = false;
        item.totalSize = -1L;
        FileOps.storedLong(context, FileOps.cacheKey(Long.valueOf(id)), -0xB72L);
        // The url is restored and the record saved only when no string is stored under the plain
        // id key.
        if (FileOps.storedPrefString(context, String.valueOf(id), null) == null) {
            // origUrl, when set, replaces url here and again at the end.
            item.url = item.origUrl == null ? item.url : item.origUrl;
            FileOps.saveDownload(context, item);
        }

        // a trailing separator is stripped again to restore the stored audio url
        String extra = FileOps.storedPrefString(context, extraKey(id), null);
        String extraReset = null;
        if (extra != null) {
            // A separator-marked value was written by runMerge, and stripping the separator stores
            // the plain audio url again. A plain value gives null, so nothing is rewritten.
            extraReset = extra.endsWith("<|xtra|>")
                    ? extra.replaceFirst(Pattern.quote("<|xtra|>") + '$', "")
                    : null;
        } else {
            // With nothing stored, extraUrl is written under the extra key, unless it is null.
            extraReset = item.extraUrl;
        }
        if (extraReset != null) {
            FileOps.storedPrefString(context, extraKey(id), extraReset);
        }
        if (item.origUrl != null) {
            item.url = item.origUrl;
        }
    }

    // read audio url from preferences
    public static String readExtraState(Context context, Object id) {
        String key = extraKey(id);
        String extra = FileOps.storedPrefString(context, key, null);

        // Gives the audio url only while it carries the trailing separator: A<|xtra|> gives A, and
        // a plain A gives null. Pattern.quote escapes the | characters, and $ removes only the
        // final separator.
        return extra == null || !extra.endsWith("<|xtra|>") ? null
                : extra.replaceFirst(Pattern.quote("<|xtra|>") + '$', "");
    }

    // source tag not null means ffm merge activated
    public static boolean runMerge(DownloadTask task) {
        // Returns true when it has taken over the task (merge started, audio download started, or
        // error raised). It returns false when the caller should finish normally: no audio url,
        // tag extra_exit, or only audio missing.
        DownloadRecord info = task.info;
        if (task.sourceTag != null) {
            if (task.sourceTag.equals("extra_exit")) {
                return false;
            }
            File video = new File(DownloadTask.filePath(info.startTime, null));
            File audio = new File(DownloadTask.filePath(info.startTime, "extra"));
            if (video.exists() && audio.exists()) {
                long totalLength = video.length() + audio.length();
                File rootPath = new File(DownloadManager.downloadDir);
                long available = rootPath.getUsableSpace();
                // A 300 MB video and 50 MB audio need 350 MB plus DownloadManager.chunkSize.
                long threshold = totalLength + DownloadManager.chunkSize;
                if (available < threshold) {
                    StringBuilder errorText = new StringBuilder("Ffmpeg - Not sufficient storage available\n\n");
                    errorText.append("Minimum storage needed: ");
                    errorText.append(Formatter.formatFileSize(task.context, threshold));
                    errorText.append("\nAvailable space: ");
                    errorText.append(Formatter.formatFileSize(task.context, available));
                    task.setError(errorText.toString());
                    task.stop();
                    return true;
                }
                info.totalSize = totalLength;
                info.state = 50;
                info.speedText = "Building...";

                String output = outputPath(info);
                // Splitting gives seven tokens: -i, video path, -i, audio path, -c, copy, output
                // path.
                String[] mergeArgs = new StringBuilder("-i")
                        .append("<|xtra|>")
                        .append(video.getAbsolutePath())
                        .append("<|xtra|>")
                        .append("-i")
                        .append("<|xtra|>")
                        .append(audio.getAbsolutePath())
                        .append("<|xtra|>")
                        .append(COPY_ARGS)
                        .append("<|xtra|>")
                        .append(output)
                        .toString().split(Pattern.quote("<|xtra|>"));

                app.process.ProcessCore.get(task.context).execute(mergeArgs, new FfmpegCallback(output, task));
            } else {
                if (video.exists()) {
                    // only the audio file is missing
                    return false;
                }
                // video file is missing, restore the original item
                resetItem(task.context, info);
                task.setError("Ffmpeg - Video file is missing on FfmpegMerge @[return_execution]");
                task.stop();
            }
            return true;
        }

        // read AUDIO url from preferences
        String audioUrl = FileOps.storedPrefString(task.context, extraKey(info.startTime), null);
        if (audioUrl == null) {
            return false;
        }
        // The non-null tag sends the next call, after the audio download, into the merge branch.
        task.sourceTag = "extra";
        String extraState = audioUrl + "<|xtra|>";

        // save audio url -> for restoring if merge failure occurs
        FileOps.storedPrefString(task.context, extraKey(info.startTime), extraState);
        FileOps.storedLong(task.context, FileOps.cacheKey(Long.valueOf(info.startTime)), -0xB72L);
        // download the audio url next
        info.totalSize = -1L;
        info.url = audioUrl;
        info.resumable = false;
        info.percent = -1;
        info.speedText = null;
        info.timeText = null;
        info.progressText = null;
        info.state = 1;
        task.startDownload();

        return true;
    }
}
