/*
 * Records in FullscreenHelper.uiState whether the system bars are shown or hidden, judged only by
 * the FULLSCREEN flag, so the next single tap knows which way to toggle.
 */
package app.download.task;

import android.view.View;

public class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final FullscreenHelper owner;
    @Override
    public void onSystemUiVisibilityChange(int visibilityFlags) {
        if ((visibilityFlags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {// Visible
            owner.uiState = "shown";
        } else {// Not visible
            owner.uiState = "hide";
        }
    }
    public UiVisibilityListener(FullscreenHelper owner) {
        this.owner = owner;
    }
}
