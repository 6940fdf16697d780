package d.a.a.webview;

import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.files.ops.FileOps;

import java.util.regex.Pattern;

public class UrlKeyListener implements View.OnKeyListener {
    public final WebViewController controller;

    public UrlKeyListener(WebViewController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on key-down of Enter. Other keys pass on to the field.
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        EditText addressEdit = (EditText) v;
        String url = addressEdit.getText().toString().trim();
        if (url.isEmpty()) {
            FileOps.showEditDialog(this.controller.activity, "Error", "Enter a valid URL to proceed.", addressEdit);
            return true;
        }
        if (!url.contains("://")) {
            String host = Uri.parse("http://" + url).getHost();
            if (host != null && host.matches(new StringBuilder(".+").append(Pattern.quote(".")).append("[a-zA-Z]+$").toString())) {
                url = "http://" + url;
            }
        }
        if (!url.matches("(?i)https?://.+")) {
            StringBuilder search = new StringBuilder();
            search.append("https://www.google.com/search?q=");
            search.append(Uri.encode(url));
            url = search.toString();
        }
        this.controller.activity.progressBar.setProgress(5);
        this.controller.activity.progressBar.setVisibility(View.VISIBLE);
        if (FileOps.matchesPrefixPattern(url, "https", true)) {
            this.controller.activity.lockIcon.setVisibility(View.VISIBLE);
        } else {
            this.controller.activity.lockIcon.setVisibility(View.GONE);
        }
        // The address bar shows the final URL, not the typed text, and takes the place of the
        // hidden edit field and clear button.
        this.controller.activity.addressBar.setText(url);
        addressEdit.setVisibility(View.GONE);
        this.controller.activity.clearButton.setVisibility(View.GONE);
        this.controller.activity.addressBar.setVisibility(View.VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) this.controller.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        this.controller.activity.webView.loadUrl(url);
        return true;
    }
}
