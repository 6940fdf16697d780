/*
 * Maps bottom navigation taps onto the activity's WebView. Back, forward, reload and scroll-to-top
 * act on the page and then call maybeShowAd(true). The folder item opens FolderActivity1 on the
 * save directory and skips that call. Every path returns false, so the tapped item is never shown
 * as selected.
 */
package d.a.a.webview;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.cxwbv.ActivityWebView;

public class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final ActivityWebView activity;

    public BottomNavListener(ActivityWebView activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cxwbv_bnav_back:
                this.activity.webView.goBack();
                break;
            case R.id.cxwbv_bnav_folder:
                Intent intent = new Intent(this.activity, FolderActivity1.class);
                intent.putExtra("dir_path", MainActivity.getSaveDirectory(this.activity));
                intent.putExtra("intent_label_info", true);
                this.activity.startActivity(intent);
                // Returning here rather than breaking keeps the folder action out of the ad call
                // below.
                return false;
            case R.id.cxwbv_bnav_forward:
                this.activity.webView.goForward();
                break;
            case R.id.cxwbv_bnav_refresh:
                this.activity.webView.reload();
                break;
            case R.id.cxwbv_bnav_up:
                // Scrolls the page content back to its top-left origin.
                this.activity.webView.scrollTo(0, 0);
                break;
            default:
                return false;
        }
        this.activity.maybeShowAd(true);
        return false;
    }
}
