package d.a.a.webview;

import android.webkit.URLUtil;

import app.download.ui.DownloadFragment;

import fb.downloader.bitmatic.cxwbv.ActivityWebView;

/**
 * A link the WebView can't show goes to the download dialog, named from its headers, with the
 * current page as the source.
 */
public class DownloadListener implements android.webkit.DownloadListener {
    public ActivityWebView activity;

    public DownloadListener(ActivityWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DownloadFragment.startDownloadActivity(this.activity, URLUtil.guessFileName(url, contentDisposition, mimetype),
                url, this.activity.webView.getUrl(), null);
    }
}
