package d.a.a.webview;

import fb.downloader.bitmatic.cxwbv.ActivityWebView;

/**
 * Wires the address field's text watcher and Enter-key handler on construction.
 */
public class WebViewController {
    public ActivityWebView webView;

    public WebViewController(ActivityWebView webView) {
        this.webView = webView;
        this.webView.addressEdit.addTextChangedListener(new UrlTextWatcher(this));
        this.webView.addressEdit.setOnKeyListener(new UrlKeyListener(this));
    }
}
