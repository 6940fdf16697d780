// Stand-in for android.support.v7.view.SupportMenuInflater (obfuscated name): the framework MenuInflater.
package a.b.j.f;

import android.content.Context;
import android.view.MenuInflater;

public class f extends MenuInflater {
    public f(Context context) { super(context); }
}
