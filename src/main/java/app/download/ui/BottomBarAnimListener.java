/*
 * Slides a bottom navigation bar by copying each integer frame of a ValueAnimator into its bottom
 * margin; VideoListFragment.animateBottomBar attaches it.
 */
package app.download.ui;

import android.animation.ValueAnimator;
import android.support.design.widget.BottomNavigationView;
import android.widget.RelativeLayout;

public final class BottomBarAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomNavigationView bottomNav;

    public BottomBarAnimListener(BottomNavigationView bottomNav) {
        this.bottomNav = bottomNav;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomNav.getLayoutParams();
        // The casts need an animator built with ofInt and a bar whose parent is a RelativeLayout.
        params.bottomMargin = (Integer) animator.getAnimatedValue();
        bottomNav.setLayoutParams(params);
    }
}
