// Stand-in for android.support.v7.app.AlertController; only its AlertParams is used, whose
// fields the code sets directly and which apply() puts on the dialog the builder makes.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

public class AlertController {
    /** Stand-in for AlertController.AlertParams. */
    public static class AlertParams {
        public final Context context;
        /** Title. */
        public CharSequence mTitle;
        public CharSequence message;
        /** Positive button text and listener. */
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        /** Negative button text and listener. */
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        /** Cancelable. */
        public boolean mCancelable = true;
        /** Layout id of the custom view, used when no view (z) is given. */
        public int mViewLayoutResId;
        public View mView;
        /** View spacing given: no spacing values are kept here, so the view is set as it is. */
        public boolean mViewSpacingSpecified;

        public AlertParams(Context context) { this.context = context; }

        public <D extends AlertDialog> D apply(D dialog) {
            if (mTitle != null) dialog.setTitle(mTitle);
            if (message != null) dialog.setMessage(message);
            View view = mView != null ? mView : mViewLayoutResId != 0 ? LayoutInflater.from(context).inflate(mViewLayoutResId, null) : null;
            if (view != null) dialog.setView(view);
            if (mPositiveButtonText != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener);
            if (mNegativeButtonText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener);
            dialog.setCancelable(mCancelable);
            return dialog;
        }
    }
}
