/*
 * Handles the quality dialog's positive button. With no row chosen it shows an alert and leaves
 * the dialog open. Otherwise it dismisses the dialog and starts the chosen option's download,
 * passing pageUrl where DownloadClickListener passes the JSON from field.
 */
package app.download.ui;

import android.content.DialogInterface;
import android.view.View;

import app.files.ops.FileOps;

public class QualitySelectListener implements View.OnClickListener {

    public final QualityDialogShowListener showListener;
    public final QualityAdapter adapter;
    public final DialogInterface dialog;

    public QualitySelectListener(QualityDialogShowListener showListener, QualityAdapter adapter, DialogInterface dialog) {
        this.showListener = showListener;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(adapter.selectedIndex == -1){
            FileOps.showAlert(showListener.context, "Alert", "Select a quality to begin downloading.");
        } else {
            dialog.dismiss();
            // selectedIndex indexes options directly, as set by QualityViewHolder's click handler.
            QualityOption selectedOption = adapter.options[adapter.selectedIndex];
            DownloadFragment.startDownloadActivity(showListener.context, selectedOption.name, selectedOption.url,
                    showListener.pageUrl, selectedOption.urlExtra);
        }
    }
}
