/*
 * A drag callback whose canDrag always returns false, so the AppBarLayout can't be moved by
 * dragging it; the constructor ignores its argument.
 */
package app.download.task;

import android.support.design.widget.AppBarLayout;

import fb.downloader.bitmatic.axfm.FolderActivityBehavior;

public class FolderAppBarBehavior extends AppBarLayout.Behavior.DragCallback {
    public FolderAppBarBehavior(FolderActivityBehavior activity) {}
    
    @Override
    public boolean canDrag(AppBarLayout abl) {
        return false;
    }
}
