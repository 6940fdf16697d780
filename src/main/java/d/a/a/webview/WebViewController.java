/*
 * Attaches both address-field listeners in the constructor, so the activity's addressEdit must
 * already exist when this is built.
 */
package d.a.a.webview;

import fb.downloader.bitmatic.cxwbv.ActivityWebView;

public class WebViewController {
    public ActivityWebView activity;

    public WebViewController(ActivityWebView activity) {
        this.activity = activity;
        this.activity.addressEdit.addTextChangedListener(new UrlTextWatcher(this));
        this.activity.addressEdit.setOnKeyListener(new UrlKeyListener(this));
    }
}
