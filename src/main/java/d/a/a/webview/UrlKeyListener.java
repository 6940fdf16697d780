package d.a.a.webview;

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
        // Acts only on key-down of Enter (action 0, key code 66). Other keys pass on to the field.
        if (event.getAction() != 0 || keyCode != 66) {
            return false;
        }
        EditText addressEdit = (EditText) v;
        String s = addressEdit.getText().toString().trim();
        if (s.isEmpty()) {
            // Empty input shows an error and consumes the Enter.
            FileOps.showEditDialog(this.controller.webView, "Error", "Enter a valid URL to proceed.", addressEdit);
            return true;
        }
        if (!s.contains("://")) {
            String host = Uri.parse("http://" + s).getHost();
            if (host != null && host.matches(new StringBuilder(".+").append(Pattern.quote(".")).append("[a-zA-Z]+$").toString())) {
                s = "http://" + s;
            }
        }
        if (!s.matches("(?i)https?://.+")) {
            StringBuilder append = new StringBuilder();
            append.append("https://www.google.com/search?q=");
            append.append(Uri.encode(s));
            s = append.toString();
        }
        // Progress starts at 5 so the bar shows something before the page reports any.
        this.controller.webView.progressBar.setProgress(5);
        this.controller.webView.progressBar.setVisibility(View.VISIBLE);
        if (FileOps.matchesPrefixPattern(s, "https", true)) {
            this.controller.webView.lockIcon.setVisibility(View.VISIBLE);
        } else {
            this.controller.webView.lockIcon.setVisibility(View.GONE);
        }
        // The address bar shows the final URL and the edit field is hidden before loading starts.
        this.controller.webView.addressBar.setText(s);
        addressEdit.setVisibility(View.GONE);
        this.controller.webView.clearButton.setVisibility(View.GONE);
        this.controller.webView.addressBar.setVisibility(View.VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) this.controller.webView.getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        this.controller.webView.webView.loadUrl(s);
        return true;
    }
}
