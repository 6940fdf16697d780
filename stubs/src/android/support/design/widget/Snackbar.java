// Stand-in for android.support.design.widget.Snackbar: a bar with the text and an optional action
// button, added at the bottom of the nearest CoordinatorLayout or the window's content view, and
// removed after its duration (LENGTH_INDEFINITE -2 stays until its action is clicked).
package android.support.design.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * show() adds the bar to the parent make() found and posts its own removal; unlike the real
 * Snackbar, an earlier bar is not dismissed first, so several can show together.
 */
public final class Snackbar {
    public static final int LENGTH_SHORT = -1;
    final ViewGroup parent;
    final LinearLayout view;
    final Button action;
    final int duration;

    Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setBackgroundColor(0xFF323232);
        view.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = new TextView(parent.getContext());
        message.setText(text);
        message.setTextColor(0xFFFFFFFF);
        message.setPadding(24, 24, 24, 24);
        view.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = new Button(parent.getContext());
        action.setVisibility(View.GONE);
        view.addView(action);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup fallback = null;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof CoordinatorLayout || v.getId() == android.R.id.content && v instanceof FrameLayout)
                return new Snackbar((ViewGroup) v, text, duration);
            if (v instanceof FrameLayout) fallback = (ViewGroup) v;
        }
        if (fallback == null) throw new IllegalArgumentException("No suitable parent found from the given view.");
        return new Snackbar(fallback, text, duration);
    }

    /**
     * Unlike the library, a null listener or empty text still shows the button, and a null
     * listener then throws on click.
     */
    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public void show() {
        if (view.getParent() == null)
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (duration != -2) view.postDelayed(this::dismiss, duration == LENGTH_SHORT ? 1500 : duration == 0 ? 2750 : duration);
    }

    void dismiss() {
        if (view.getParent() == parent) parent.removeView(view);
    }
}
