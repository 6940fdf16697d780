/*
 * Sets the thumb's right margin to the negative of each integer that moveThumb's animator
 * produces, so a larger value gives a more negative margin. It reads the thumb through
 * FastScroller.getThumb and expects RelativeLayout parameters.
 */
package app.download.task;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

public class MarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final FastScroller owner;

    public MarginAnimatorListener(FastScroller owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) FastScroller.getThumb(this.owner).getLayoutParams();
        params.rightMargin = -((Integer) animator.getAnimatedValue()).intValue();
        FastScroller.getThumb(this.owner).setLayoutParams(params);
    }
}
