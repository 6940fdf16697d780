package app.download.task2;

import java.io.File;

public final class FfmpegCallback extends e.a.a.c_2 {

    public final String outputPath;
    public final DownloadTask task;

    public FfmpegCallback(String outputPath, DownloadTask task){
        this.outputPath = outputPath;
        this.task = task;
    }

    @Override
    public void a() {
    }

    // ffmpeg failed: drop the partial output and stop with an error
    @Override
    public void a(String text) {
        File fxdl = new File(outputPath);
        if(fxdl.exists()){
            // The delete result is not checked; the error is recorded either way.
            fxdl.delete();
        }
        task.setError("Ffmpeg - " + text);
        task.stop();
    }

    @Override
    public void b(String text) {
    }

    // ffmpeg succeeded: remove the source tracks and finish with the merged file
    @Override
    public void c(String text) {
        DownloadInfo2 info = task.info;
        // Both source tracks are removed: the untagged file and the "extra"-tagged one.
        File fxdl = new File(DownloadTask.filePath(info.startTime, null));
        File extra = new File(DownloadTask.filePath(info.startTime, "extra"));

        if(fxdl.exists()){
            fxdl.delete();
        }
        if(extra.exists()) {
            extra.delete();
        }
        // Changed before finishDownload, which calls FfmpegMerge.runMerge again with this task.
        task.sourceTag = "extra_exit";
        task.finishDownload(outputPath);
    }

    @Override
    public void k() {
    }
}
