package app.download.task;

/**
 * Closes the progress dialog and shows the session's item count again.
 */
public class DismissRunnable implements Runnable {
    public final DownloadTask owner;

    public DismissRunnable(DownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.logger.alertDialog.dismiss();
        if (owner.session.touchHelper != null) owner.session.touchHelper.finish();
        FolderUtils.showItemCount(owner.session);
    }
}
