// Stand-in for ExoPlayer's PlayerView: a FrameLayout (usable from layout XML) that renders no
// video. It shows the default artwork behind its children, which act as the controller: a tap
// shows/hides them and tells the VisibilityListener; children with ids "exo_play"/"exo_pause"
// set the player's play-when-ready.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private final ImageView artwork;
    private Player player;
    private PlayerControlView.VisibilityListener visibilityListener;
    private boolean controllerVisible = true;
    private int showTimeoutMs = 5000;
    private final Runnable hideController = new Runnable() {
        @Override
        public void run() {
            setControllerVisible(false);
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        artwork = new ImageView(context);
        artwork.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(artwork, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Buttons are bound only at this call, so exo_play or exo_pause children added later stay
     * inert; the library's controller wires its own buttons itself.
     */
    public void setPlayer(Player player) {
        this.player = player;
        bindButton("exo_play", true);
        bindButton("exo_pause", false);
    }

    private void bindButton(String name, final boolean play) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View button = id == 0 ? null : findViewById(id);
        if (button != null) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        player.setPlayWhenReady(play);
                    }
                }
            });
        }
    }

    public void setControllerShowTimeoutMs(int timeoutMs) {
        showTimeoutMs = timeoutMs;
        setControllerVisible(controllerVisible);
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void setDefaultArtwork(Drawable drawable) {
        artwork.setImageDrawable(drawable);
    }

    /** onPause / onResume: only a GL video surface would need them; there is none. */
    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch and toggles on ACTION_UP even with no player set; the library view
        // leaves touches alone while it has no player.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setControllerVisible(!controllerVisible);
        }
        return true;
    }

    private void setControllerVisible(boolean visible) {
        removeCallbacks(hideController);
        if (visible && showTimeoutMs > 0) {
            postDelayed(hideController, showTimeoutMs);
        }
        if (visible == controllerVisible) {
            return;
        }
        controllerVisible = visible;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != artwork) {
                getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
            }
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(visible ? VISIBLE : GONE);
        }
    }
}
