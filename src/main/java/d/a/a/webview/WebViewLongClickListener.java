/*
 * Starts a drag by setting the activity's busy flag, which DragTouchListener checks; returning
 * true consumes the long click.
 */
package d.a.a.webview;

import android.view.View;

import fb.downloader.bitmatic.cxwbv.ActivityWebView;

public class WebViewLongClickListener implements View.OnLongClickListener {
    public final ActivityWebView activity;

    public WebViewLongClickListener(ActivityWebView activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        this.activity.busy = true;
        return true;
    }
}
