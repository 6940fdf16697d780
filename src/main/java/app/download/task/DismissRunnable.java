package app.download.task;

/**
 * Closes the progress dialog and shows the adapter's item count again.
 */
public class DismissRunnable implements Runnable {
    public final FileOperationTask owner;

    public DismissRunnable(FileOperationTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressDialog.alertDialog.dismiss();
        if (owner.adapter.actionMode != null) owner.adapter.actionMode.finish();
        FolderUtils.showItemCount(owner.adapter);
    }
}
