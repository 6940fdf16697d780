package d.a.a.webview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class UrlTextWatcher implements TextWatcher {
    public final WebViewController controller;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public UrlTextWatcher(WebViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button appears only for non-blank text but hides only when the text is fully
        // empty. Text of only spaces therefore keeps an already visible button
        // shown.
        if (this.controller.activity.clearButton.getVisibility() != View.VISIBLE) {
            if (!this.controller.activity.addressEdit.getText().toString().trim().isEmpty()) {
                this.controller.activity.clearButton.setVisibility(View.VISIBLE);
            }
        } else if (this.controller.activity.addressEdit.getText().toString().isEmpty()) {
            this.controller.activity.clearButton.setVisibility(View.GONE);
        }
    }
}
