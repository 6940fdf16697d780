package app.download.task;

import java.io.File;

/**
 * Posted to the UI thread by FileOps.updateProgressLabel: the file being worked on with its size,
 * and how many of the files are done, as a percentage and as "processed/fileCount".
 */
public class LabelUpdater implements Runnable {
    public final CommandDialog dialog;
    public final File file;
    public final String sizeText;
    public final int processed;
    public final int fileCount;

    public LabelUpdater(CommandDialog dialog, File file, String sizeText, int processed, int fileCount) {
        this.dialog = dialog;
        this.file = file;
        this.sizeText = sizeText;
        this.processed = processed;
        this.fileCount = fileCount;
    }

    @Override
    public void run() {
        dialog.ongoingText.setText(file.getName() + " (" + sizeText + ")");
        if (fileCount > 0) dialog.percentText.setText(processed * 100 / fileCount + "%");
        dialog.totalText.setText(processed + "/" + fileCount);
    }
}
