package app.download.task2;

import android.os.AsyncTask;

import app.files.ops.FileOps;

/**
 * Runs FileOps.deleteDownloadFiles off the main thread. RestartTask makes the same call with a null path.
 */
public final class DeleteFilesTask extends AsyncTask<Void, Void, Void> {
    public final long id;
    public final String path;

    @Override
    public Void doInBackground(Void... voids) {
        FileOps.deleteDownloadFiles(id, path);
        return null;
    }

    public DeleteFilesTask(long id, String path) {
        this.id = id;
        this.path = path;
    }
}
