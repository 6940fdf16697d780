/*
 * Writes FolderActivity1.durations to dur_file.txt through FileOps.writePrefsFile. It passes null
 * as the third argument.
 */
package app.download.task;

import android.content.Context;
import android.os.AsyncTask;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.axfm.FolderActivity1;

import java.util.HashMap;

/**
 * Saves a snapshot of FolderActivity1.durations off the main thread.
 */
public final class SaveDurationTask extends AsyncTask<Void, Void, Void> {

	public final Context context;

	public SaveDurationTask(Context context) {
		this.context = context;
	}

	@Override
	public Void doInBackground(Void[] params) {
		// The write works from this copy, so later changes to durations do not alter the entries
		// being written.
		HashMap<String, String> map = new HashMap<>(FolderActivity1.durations);
		FileOps.writePrefsFile(context, "dur_file.txt", null, map);
		return null;
	}
}
