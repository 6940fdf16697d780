/*
 * Receives the outcome of an ffmpeg merge for a DownloadTask and ends the task either way. On
 * error it deletes any partial output and stops the task with the message prefixed by "Ffmpeg - ".
 * On onInfo it deletes the main and "extra" track files, sets sourceTag to "extra_exit" and passes
 * outputPath to finishDownload. The close, line and finished hooks do nothing.
 */
package app.download.task2;

import java.io.File;

public final class FfmpegCallback extends app.process.NoOpListener {

    public final String outputPath;
    public final DownloadTask task;

    public FfmpegCallback(String outputPath, DownloadTask task){
        this.outputPath = outputPath;
        this.task = task;
    }

    @Override
    public void onClose() {
    }

    // ffmpeg failed: drop the partial output and stop with an error
    @Override
    public void onError(String text) {
        File output = new File(outputPath);
        if(output.exists()){
            output.delete();
        }
        task.setError("Ffmpeg - " + text);
        task.stop();
    }

    @Override
    public void onLine(String text) {
    }

    // ffmpeg succeeded: remove the source tracks and finish with the merged file
    @Override
    public void onInfo(String text) {
        DownloadRecord info = task.info;
        File video = new File(DownloadTask.filePath(info.startTime, null));
        File audio = new File(DownloadTask.filePath(info.startTime, "extra"));

        if(video.exists()){
            video.delete();
        }
        if(audio.exists()) {
            audio.delete();
        }
        task.sourceTag = "extra_exit";
        task.finishDownload(outputPath);
    }

    @Override
    public void onFinished() {
    }
}
