/*
 * An in-app browser. onCreate binds the address bar, progress bar, floating button and bottom
 * navigation, then sets up the WebView with JavaScript, DOM and database storage, zoom,
 * third-party cookies on newer API levels, a JavaScript bridge and its clients and listeners, and
 * loads a fixed start page. The address bar switches between a read-only TextView and an EditText
 * for typing. Back presses unwind in order: stacked fragments first, then edit mode, then a
 * confirmation dialog. While fragments are on the back stack, onResume leaves the WebView paused;
 * popFragment resumes it, collapses fragmentContainer and brings the bottom bar back when the last
 * fragment leaves.
 */
package fb.downloader.bitmatic.cxwbv;

import android.support.v4.app.FragmentManagerImpl;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.files.ops.FileOps;

import app.download.ui.AdManager;
import app.download.ui.JsBridge;
import app.download.ui.VideoListFragment;

import d.a.a.webview.BottomNavListener;
import app.download.ui.DismissOnClickListener;
import d.a.a.webview.DownloadListener;
import d.a.a.webview.DragTouchListener;
import d.a.a.webview.ProgressChromeClient;
import d.a.a.webview.ReloadClickListener;
import d.a.a.webview.UrlWebViewClient;
import d.a.a.webview.WebViewController;
import d.a.a.webview.WebViewLongClickListener;

import fb.downloader.bitmatic.AppSettingsActivity;
import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.bxdl.DlActivity;

public class ActivityWebView extends AppCompatActivity
{
    public boolean busy;
    public BottomNavigationView bottomNav;
    public TextView addressBar;
    public EditText addressEdit;
    public FloatingActionButton fab;
    public ImageButton clearButton;
    public WebView webView;
    public ProgressBar progressBar;
    public ImageView lockIcon;
    public FrameLayout fragmentContainer;
    
    @Override
    public void onBackPressed() {
        if (this.popFragment()) {
            return;
        }
        // Edit mode is recognised by the EditText or the clear button being visible. In that case
        // back leaves edit mode and the bar shows the current page URL again, with no dialog.
        if (this.addressEdit.getVisibility() != View.VISIBLE && this.clearButton.getVisibility() != View.VISIBLE) {
            View view = LayoutInflater.from(this).inflate(R.layout.cxwbv_custom_dia, null);
            ((TextView) view.findViewById(R.id.cxwbv_cust_title)).setText("Confirmation");
            ((TextView) view.findViewById(R.id.cxwbv_cust_text)).setText("Are you sure you want to close the browser window?");
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final AlertController.AlertParams params = builder.P;
            params.mView = view;
            params.mViewLayoutResId = 0;
            params.mViewSpacingSpecified = false;
            params.mPositiveButtonText = "Yes";
            // Yes is handled by a ReloadClickListener built with this activity; No only dismisses
            // the dialog.
            params.mPositiveButtonListener = new ReloadClickListener(this);
            params.mNegativeButtonText = "No";
            params.mNegativeButtonListener = new DismissOnClickListener();
            builder.create().show();
            return;
        }
        this.addressEdit.clearFocus();
        this.addressBar.setText(this.webView.getUrl());
        this.addressEdit.setVisibility(View.GONE);
        this.clearButton.setVisibility(View.GONE);
        this.addressBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * With fromNavigation true the ad shows when showOnWebNav is set; showOnWebOpen shows it in
     * either case. onCreate passes false.
     */
    public void maybeShowAd(boolean fromNavigation) {
        // With no AdManager in FileOps.appStatus, nothing happens.
        final AdManager adManager = FileOps.appStatus;
        if (adManager != null && (fromNavigation && adManager.showOnWebNav || adManager.showOnWebOpen)) {
        	adManager.bindActivity(this);
        }
    }
    
    /**
     * Switches the bar to edit mode. The clicked view is hidden and the EditText is shown with the
     * whole address selected, so typing replaces it, and the soft keyboard is requested.
     */
    public void addres_bar_click(final View view) {
        // Before the first page commits the WebView has no URL; the bar's own text is used then.
        final String url = this.webView.getUrl();
        final String address = (url != null ? url : this.addressBar.getText().toString()).trim();
        this.addressEdit.setText(address);
        view.setVisibility(View.GONE);
        this.addressEdit.setVisibility(View.VISIBLE);
        this.addressEdit.setSelection(0, address.length());
        this.addressEdit.requestFocus();
        ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.addressEdit, InputMethodManager.SHOW_IMPLICIT);
    }
    
    /**
     * Hides the clicked clear button and empties the edit field; the EditText itself stays
     * visible.
     */
    public void clear_add_bar(final View view) {
        view.setVisibility(View.GONE);
        this.addressEdit.setText((CharSequence)null);
    }
    
    public void dl_stat_btn(final View view) {
        startActivity(new Intent(this, DlActivity.class));
    }
    
    /**
     * Runs the script held in FileOps.savedMessage in the current page by loading it as a
     * javascript: URL. With no saved script or no WebView, a message is shown instead.
     */
    public void fab_btn(final View view) {
        String script = FileOps.savedMessage;
        if (script != null && this.webView != null) {
            script = new StringBuilder().append("javascript:").append(FileOps.savedMessage).toString();
            this.webView.loadUrl(script);
        }
        else {
            FileOps.showEditDialog(this, "Message", "Please close the browser and re-open it again", (EditText) null);
        }
    }
    
    public void fragment_back(final View view) {
        this.popFragment();
    }
    
    /**
     * Reaches the platform back behaviour directly, bypassing the override above.
     */
    public void onBackPressedSuper() {
        super.onBackPressed();
    }
    
    /**
     * count is read before popBackStack() runs, so 1 means the last fragment is leaving. Then the
     * page is resumed, the container collapsed to height 0, the fab shown, and the bottom bar
     * animated back. Returns true when count was positive, which ends onBackPressed there.
     */
    public boolean popFragment() {
        final FragmentManagerImpl fragmentManager = this.getSupportFragmentManager();
        final int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            fragmentManager.popBackStack();
            if (count == 1) {
                this.webView.onResume();
                this.fragmentContainer.getLayoutParams().height = 0;
                this.fab.setVisibility(View.VISIBLE);
                VideoListFragment.animateBottomBar(-this.getResources().getDimensionPixelSize(R.dimen.cxwbv_actionBarSize), 0, this.bottomNav);
            }
        }
        return count > 0;
    }
    
    public void misc(final View view) {
        this.startActivity(new Intent(this, AppSettingsActivity.class));
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.cxwbv_webview_act1);
        // Called with false, so only showOnWebOpen can bind an ad here.
        maybeShowAd(false);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment);
        final RelativeLayout relativeLayout = (RelativeLayout)this.findViewById(R.id.cxwbv_web_act);
        this.lockIcon = (ImageView)this.findViewById(R.id.cxwbv_nav_bar_lock);
        this.addressBar = (TextView)this.findViewById(R.id.cxwbv_nav_bar_address_bar);
        this.addressEdit = (EditText)this.findViewById(R.id.cxwbv_nav_bar_edittext);
        this.progressBar = (ProgressBar)this.findViewById(R.id.cxwbv_progress);
        this.clearButton = (ImageButton)this.findViewById(R.id.cxwbv_nav_bar_clear);
        this.webView = (WebView)this.findViewById(R.id.cxwbv_webview);
        this.bottomNav = (BottomNavigationView)this.findViewById(R.id.cxwbv_navigation);
        this.fab = (FloatingActionButton)this.findViewById(R.id.cxwbv_fab);
        // Matches the URL loaded at the end of onCreate, so the bar already has text before the
        // first page commits, which addres_bar_click relies on.
        this.addressBar.setText("https://m.facebook.com/");
        // The controller is given this activity and is not kept in a field here.
        new WebViewController(this);
        this.fab.setOnTouchListener(new DragTouchListener(this));
        this.fab.setOnLongClickListener(new WebViewLongClickListener(this));
        // Page scripts reach the JsBridge object under the global name MYFBJS.
        this.webView.addJavascriptInterface(new JsBridge(this), "MYFBJS");
        // Applied from API level 21, where the call appeared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        // JavaScript and storage are enabled before the first loadUrl below, so the start page
        // already has them.
        final WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        this.webView.setWebChromeClient(new ProgressChromeClient(this));
        this.webView.setWebViewClient(new UrlWebViewClient(this));
        this.webView.setDownloadListener(new DownloadListener(this));
        this.webView.loadUrl("https://m.facebook.com/");
        // The selected item is set before the listener is attached, so this initial selection does
        // not reach BottomNavListener.
        this.bottomNav.setSelectedItemId(R.id.cxwbv_bnav_folder);
        this.bottomNav.setOnNavigationItemSelectedListener(new BottomNavListener(this));
    }
    
    @Override
    public void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        if (this.webView != null) {
            this.webView.destroy();
        }
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        if (this.webView != null) {
            // The WebView is paused together with the activity and resumed again in onResume.
            this.webView.onPause();
        }
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        final WebView webView = this.webView;
        if (webView != null) {
            // While fragments are on the back stack the WebView stays paused; popFragment resumes
            // it when the last one is popped.
            if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                return;
            }
            webView.onResume();
        }
    }
}
