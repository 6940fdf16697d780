/*
 * Dialog button handler that ignores which button was pressed and calls the activity's
 * onBackPressedSuper without dismissing the dialog itself.
 */
package d.a.a.webview;

import android.content.DialogInterface;

import fb.downloader.bitmatic.cxwbv.ActivityWebView;

public final class ReloadClickListener implements DialogInterface.OnClickListener {
    public final ActivityWebView activity;

    public ReloadClickListener(ActivityWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.onBackPressedSuper();
    }
}
