/*
 * Forwards the WebView's loading progress, 0 to 100, to the activity's progress bar;
 * UrlWebViewClient.onPageFinished hides the bar.
 */
package d.a.a.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import fb.downloader.bitmatic.cxwbv.ActivityWebView;

public class ProgressChromeClient extends WebChromeClient {
    public ActivityWebView activity;

    public ProgressChromeClient(ActivityWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        this.activity.progressBar.setProgress(newProgress);
    }
}
