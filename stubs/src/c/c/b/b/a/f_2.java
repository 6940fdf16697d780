// Stand-in for Google Mobile Ads' AdView under its obfuscated name f_2 (banners made for
// FolderActivity1, DlActivity and the fragments); see BaseAdView.
package c.c.b.b.a;

import android.content.Context;
import android.util.AttributeSet;

public class f_2 extends AdView {
    public f_2(Context context) {
        super(context);
    }

    public f_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
