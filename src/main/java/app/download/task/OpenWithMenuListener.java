/*
 * Handles the chosen entry of an "open as" popup menu. It maps the menu item to a MIME wildcard
 * and opens the file through FileOps.openFile, passing along the folder flag and the anchor view.
 */
package app.download.task;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;

import java.io.File;

public final class OpenWithMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final Context context;
    public final File file;
    public final boolean isFolder;
    public final View anchorView;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String type;
        switch (item.getItemId()) {
            case R.id.lxfm_fol_act_open_audio :
                type = "audio/*";
                break;
            case R.id.lxfm_fol_act_open_image :
                type = "image/*";
                break;
            case R.id.lxfm_fol_act_open_video :
                type = "video/*";
                break;
            // Any item other than audio, image or video falls back to text, so every choice still
            // opens something.
            default :
                type = "text/*";
                break;
        }
        FileOps.openFile(context, file, isFolder, anchorView, type);
        // Returning true marks the menu click as handled.
        return true;
    }
    public OpenWithMenuListener(Context context, File file, boolean isFolder, View anchorView) {
        this.context = context;
        this.file = file;
        this.isFolder = isFolder;
        this.anchorView = anchorView;
    }
}
