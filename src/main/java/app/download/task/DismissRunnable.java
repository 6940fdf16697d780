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
        owner.logger.dialog.dismiss();
        if (owner.session.actionMode != null) owner.session.actionMode.a();
        FolderUtils.showItemCount(owner.session);
    }
}
