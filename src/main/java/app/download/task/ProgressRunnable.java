/*
 * Runs on the UI thread and writes the status text and percentage computed by ProgressTimerTask
 * into the owning task's progress dialog views.
 */
package app.download.task;

public class ProgressRunnable implements Runnable {
    public final ProgressTimerTask owner;
    public final String message;
    public final int progress;

    public ProgressRunnable(ProgressTimerTask owner, String message, int progress) {
        this.owner = owner;
        this.message = message;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.owner.progressDialog.statusText.setText(message); // DISPLAY COPIED SIZE //
        owner.owner.progressDialog.progressBar.setProgress(progress);
    }
}
