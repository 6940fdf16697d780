// Stand-in for Google Mobile Ads' AdView (the banner MainActivity holds); see BaseAdView.
package c.c.b.b.a;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
