/*
 * Opens the delete dialog for the row its holder currently shows, reading the position when
 * clicked rather than when bound.
 */
package app.download.task2;

import android.view.View;

import fb.downloader.bitmatic.bxdl.DlDia;

public class OptionsClickListener implements View.OnClickListener {
    public final DownloadAdapter.DownloadHolder holder;

    public OptionsClickListener(DownloadAdapter.DownloadHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        DlDia.showDeleteDialog(holder.adapter, position, null);
    }
}
