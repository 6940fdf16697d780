/*
 * Runs the script held in FileOps.storedConfig in the host activity's WebView for the attached
 * JSON, after putting the JSON text into JsBridge.dataStore. If the activity has no WebView or the
 * JSON is null, a message dialog is shown instead.
 */
package app.download.ui;

import android.view.View;
import android.webkit.WebView;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.cxwbv.ActivityWebView;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class ScriptInjectClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;
    public final JSONObject json;

    public ScriptInjectClickListener(DownloadFragment fragment, JSONObject json) {
        this.fragment = fragment;
        this.json = json;
    }

    @Override
    public void onClick(View v) {
        ActivityWebView activity = (ActivityWebView) fragment.getActivity();
        WebView webView = (activity != null) ? activity.webView : null;

        if ((webView != null) && (json != null)) {
            // store the json under a random key and hand only the key to the page script
            String key = String.valueOf(Math.random());
            JsBridge.dataStore.put(key, json.toString());
            // Pattern.quote makes the placeholder's | characters literal rather than regex
            // alternation. The key is wrapped in double quotes so the script receives it as a
            // string literal.
            webView.loadUrl("javascript:" + FileOps.storedConfig.value.replaceAll(Pattern.quote("<|lee_replace|>"), "\"" + key + "\""));
        } else {
            FileOps.showMessageDialog(fragment.getContext(), "Message", "Either Webview or JSON string is missing");
        }
    }
}
