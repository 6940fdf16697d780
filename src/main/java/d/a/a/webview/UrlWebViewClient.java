/*
 * Routes WebView navigation. YouTube and Play Store hosts, and any URL that is not http or https,
 * are offered to other apps through an ACTION_VIEW intent, while other http(s) links stay in the
 * WebView. Page start and finish drive the activity's progress bar, lock icon and address bar
 * text. Both shouldOverrideUrlLoading overloads repeat the same steps: the request overload serves
 * API 24 and up, the string overload older devices.
 */
package d.a.a.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.cxwbv.ActivityWebView;

public class UrlWebViewClient extends WebViewClient {
    public ActivityWebView activity;

    public UrlWebViewClient(ActivityWebView activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        Intent intent = new Intent("android.intent.action.VIEW");
        if (host != null) {
            // The host match is suffix-based and case-insensitive, so m.youtube.com matches. If no
            // app resolves, a message is shown and the URL falls through to the http check below,
            // loading in the WebView.
            if (host.matches("(?i).*youtube\\.com")) {
                intent.setData(uri);
                if (startExternalIntent(view.getContext(), intent)) {
                    return true;
                }
            }
            if (host.matches("(?i).*play\\.google\\.com")) {
                intent.setData(uri);
                if (startExternalIntent(view.getContext(), intent)) {
                    return true;
                }
            }
        }
        // Returning false lets the WebView load http(s) links itself.
        if (url.matches("(?i)https?://.+")) {
            return false;
        }
        // Non-web schemes such as mailto are handed to other apps; when nothing resolves, the base
        // class result is returned.
        intent.setData(uri);
        if (startExternalIntent(view.getContext(), intent)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        Intent intent = new Intent("android.intent.action.VIEW");
        if (host != null) {
            if (host.matches("(?i).*youtube\\.com")) {
                intent.setData(uri);
                if (startExternalIntent(view.getContext(), intent)) {
                    return true;
                }
            }
            if (host.matches("(?i).*play\\.google\\.com")) {
                intent.setData(uri);
                if (startExternalIntent(view.getContext(), intent)) {
                    return true;
                }
            }
        }
        if (url.matches("(?i)https?://.+")) {
            return false;
        }
        intent.setData(uri);
        if (startExternalIntent(view.getContext(), intent)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Progress starts at 5, as in UrlKeyListener on Enter, so the bar is visible before the first
     * progress callback. The lock icon follows the https prefix test on the URL.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.activity.progressBar.setProgress(5);
        this.activity.progressBar.setVisibility(View.VISIBLE);
        if (FileOps.matchesPrefixPattern(url, "https", true)) {
            this.activity.lockIcon.setVisibility(View.VISIBLE);
        } else {
            this.activity.lockIcon.setVisibility(View.GONE);
        }
        this.activity.addressBar.setText(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.progressBar.setVisibility(View.GONE);
    }

    /**
     * Starts the intent only when some activity resolves it, which avoids the exception
     * startActivity throws for an unresolved intent. Otherwise it shows a message dialog with no
     * field to refocus and returns false.
     */
    public static boolean startExternalIntent(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        FileOps.showEditDialog(context, "Message", "No Intent available to handle action", (EditText) null);
        return false;
    }
}
