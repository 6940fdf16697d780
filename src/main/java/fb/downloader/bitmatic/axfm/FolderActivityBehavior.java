/*
 * Adds a FolderAppBarBehavior drag callback to the app bar's standard behaviour when the behaviour
 * is created from layout XML.
 */
package fb.downloader.bitmatic.axfm;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import app.download.task.FolderAppBarBehavior;

public class FolderActivityBehavior extends AppBarLayout.Behavior {
    public FolderActivityBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setDragCallback(new FolderAppBarBehavior(this));
    }
}
