package d.a.a.webview;

import android.webkit.URLUtil;

import app.download.ui.DownloadFragment;

import fb.downloader.bitmatic.cxwbv.ActivityWebView;

/**
 * A link the WebView can't show goes to the download dialog, named from its headers, with the
 * current page as the source.
 */
public class DownloadListener implements android.webkit.DownloadListener {
    public ActivityWebView webView;

    public DownloadListener(ActivityWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DownloadFragment.startDownloadActivity(this.webView, URLUtil.guessFileName(url, contentDisposition, mimetype),
                url, this.webView.webView.getUrl(), null);
    }
}
