package app.download.task;

import app.files.ops.FileOps;

import java.util.ArrayList;

/**
 * Hands the items to FileOps.restoreItems for the owner's adapter.
 */
public class ListUpdateRunnable implements Runnable {
	public final FileOperationTask owner;
	public final ArrayList items;

	public ListUpdateRunnable(FileOperationTask owner, ArrayList items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void run() {
		FileOps.restoreItems(owner.adapter, items);
	}
}
