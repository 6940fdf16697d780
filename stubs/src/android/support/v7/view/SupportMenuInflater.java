// Stand-in for android.support.v7.view.SupportMenuInflater: the framework MenuInflater.
package android.support.v7.view;

import android.content.Context;
import android.view.MenuInflater;

public class SupportMenuInflater extends MenuInflater {
    public SupportMenuInflater(Context context) { super(context); }
}
