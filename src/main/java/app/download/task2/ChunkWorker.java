package app.download.task2;

import app.files.ops.FileOps;

import downloader.app.core.engine.ChunkNames;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Downloads the bytes start..end into its part file. The last worker of a task to end joins the
 * parts into the task's temp file and finishes the download, or stops it when it was cancelled.
 */
public class ChunkWorker implements Runnable {

    public final DownloadTask task;
    public final String url;
    public final long start, end;
    public final String key;

    public ChunkWorker(DownloadTask task, String url, long start, long end) {
        this.task = task;
        this.url = url;
        this.start = start;
        this.end = end;
        this.key = ChunkNames.rangeKey(start, end);
    }

    @Override
    public void run() {
        RandomAccessFile part = null;
        try {
            part = new RandomAccessFile(task.partPath(key), "rw");
            long length = part.length();
            // A part that already holds its whole range is not fetched again.
            if (length < end - start + 1) {
                // New bytes go after what the part holds; downloadChunk re-reads the last ones
                // first to check that they still match.
                part.seek(length);
                FetchResult result = FileOps.downloadWithRedirects(new RangeRequest(url, start + length, end), task, part);
                if (result.error != null) {
                    if (result.error.equals("MISMATCHED_ERROR")) {
                        // The tail is dropped, so the next resume compares older bytes.
                        part.setLength(Math.max(0L, length - DownloadDefaults.minChunk));
                    }
                    task.setError(result.error);
                }
            }
        } catch (IOException e) {
            task.setError("Error - IOException");
        } finally {
            if (part != null) {
                try {
                    part.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
            if (task.setActive(key, false) == 0) {
                finish(task);
            }
        }
    }

    /**
     * Runs once, on the thread of the last worker to end.
     */
    public static void finish(DownloadTask task) {
        if (task.cancelled) {
            task.stop();
            return;
        }
        DownloadRecord info = task.info;
        info.state = 3;
        info.speedText = "Building...";
        FileOps.updateNotification(task, 3, true);
        String error = merge(task);
        if (error != null) {
            task.setError(error);
            task.stop();
            return;
        }
        task.finishDownload(DownloadTask.filePath(info.startTime, task.sourceTag));
    }

    /**
     * Joins the part files, in the order of their starts, into the temp file and deletes them.
     * Returns the error text, or null. With no parts left the temp file is kept as it is.
     */
    public static String merge(DownloadTask task) {
        DownloadRecord info = task.info;
        File dir = new File(DownloadTask.hiddenPath(info.startTime));
        File target = new File(DownloadTask.filePath(info.startTime, task.sourceTag));
        File[] parts = dir.listFiles();
        if (parts == null || parts.length == 0) {
            return null;
        }
        Arrays.sort(parts);
        boolean complete = true;
        for (File part : parts) {
            // "<start>-<end>.fxdl"
            String[] range = part.getName().replace(".fxdl", "").split("-");
            if (part.length() != Long.parseLong(range[1]) - Long.parseLong(range[0]) + 1) {
                complete = false;
            }
        }
        // A server that answered a part with the whole body (200) left it in the temp file.
        if (!complete && target.length() != info.totalSize) {
            return "Error - Incomplete download";
        }
        if (complete) {
            byte[] buffer = new byte[DownloadDefaults.bufferSize];
            try (FileOutputStream out = new FileOutputStream(target, false)) {
                for (File part : parts) {
                    try (FileInputStream in = new FileInputStream(part)) {
                        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                            out.write(buffer, 0, read);
                        }
                    }
                }
            } catch (IOException e) {
                return "Error - IOException";
            }
        }
        for (File part : parts) {
            part.delete();
        }
        dir.delete();
        return null;
    }
}
