/*
 * When the quality dialog is shown, fills its RecyclerView with a QualityAdapter built from the
 * options array and hands the positive button's clicks to QualitySelectListener.
 */
package app.download.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import org.json.JSONArray;

public final class QualityDialogShowListener implements DialogInterface.OnShowListener {

    public final Context context;
    public final RecyclerView recyclerView;
    public final JSONArray options;
    public final AlertDialog dialog;
    public final String pageUrl;

    public QualityDialogShowListener(Context context, RecyclerView recyclerView, JSONArray options, AlertDialog dialog, String pageUrl) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.options = options;
        this.dialog = dialog;
        this.pageUrl = pageUrl;
    }

    @Override
    public void onShow(DialogInterface dialogInterface)
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        QualityAdapter adapter = new QualityAdapter(options);
        recyclerView.setAdapter(adapter);
        // Setting the button's own click listener replaces the dialog's default handling, so the
        // dialog stays open until QualitySelectListener dismisses it. This is done in onShow
        // because the button is available once the dialog is shown.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new QualitySelectListener(this, adapter, dialogInterface));
    }

}
