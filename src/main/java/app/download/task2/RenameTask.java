package app.download.task2;

import android.os.AsyncTask;

import app.files.ops.FileOps;

/**
 * Runs the rename off the main thread. MergeTask makes the same call with a null name.
 */
public final class RenameTask extends AsyncTask<Void, Void, Void> {
    public final long id;
    public final String name;

    @Override
    public Void doInBackground(Void... voids) {
        FileOps.deleteDownloadFiles(id, name);
        return null;
    }

    public RenameTask(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
