/*
 * Object exposed to page JavaScript on an ActivityWebView. Its annotated methods start downloads,
 * report and set ffmpeg options, show alerts, share strings through a static map, and pass JSON
 * messages to JsCallbackTask on the UI thread. dataStore is static, so every bridge and HttpTask
 * use the same map.
 */
package app.download.ui;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import app.download.task2.FfmpegMerge;
import app.process.ProcessCore;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.cxwbv.ActivityWebView;

import java.util.HashMap;

public class JsBridge {
	public ActivityWebView activity;
	public static HashMap<String, String> dataStore = new HashMap<>();

	public JsBridge(ActivityWebView activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void download(String name, String url, String from, String extra) {
		DownloadFragment.startDownloadActivity(activity, name, url, from, extra);
	}

	/**
	 * Checks once whether ffmpeg is supported on this device and caches the result.
	 */

	@JavascriptInterface
	public boolean ffmpegSupport() {
		// -1 marks the state as unchecked; after the first call, NONE holds RUNNING when supported
		// and mergeCount otherwise, so later calls only compare.
		if (FfmpegMerge.NONE == -1)
			FfmpegMerge.NONE = ProcessCore.get(activity).isSupported() ? FfmpegMerge.RUNNING : FfmpegMerge.mergeCount;
		return FfmpegMerge.NONE == FfmpegMerge.RUNNING;
	}

	/**
	 * Stores a custom ffmpeg command supplied by the page.
	 */

	@JavascriptInterface
	public void ffmpegCmd(String cmd) {
		FfmpegMerge.COPY_ARGS = cmd;
	}

	@JavascriptInterface
	public void test(final String arg) {
		// Page calls arrive on the bridge thread; the alert is built on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FileOps.showAlert(activity, "Alert", arg);
			}
		});
	}

	/**
	 * Key-value store shared with page scripts.
	 */

	@JavascriptInterface
	public void setData(String dataId, String data) {
		// Null keys or values are ignored, so a page can never store null through this method.
		if (dataId != null && data != null) dataStore.put(dataId, data);
	}

	@JavascriptInterface
	public String getData(String dataId, boolean overwrite) {
		// With overwrite set to true, the read happens once: the entry is removed after it is
		// fetched, and a second call returns null.
		String data = dataStore.get(dataId);
		if (data != null && overwrite) dataStore.remove(dataId);
		return data;
	}

	@JavascriptInterface
	public void interface_callback(String data) {
		// Parsing and dispatch run in JsCallbackTask on the UI thread, because they touch
		// fragments, views and dialogs.
		activity.runOnUiThread(new JsCallbackTask(this, data));
	}

	/**
	 * Gives the fragment container full height, hides the fab, and pushes the bottom navigation
	 * below the screen by one action-bar height through a negative bottom margin.
	 */
	public static void adjustWebLayout(ActivityWebView activity) {
		Resources resources = activity.getResources();

		activity.fragmentContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		activity.fab.setVisibility(View.GONE);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
		activity.bottomNav.getLayoutParams();
		params.bottomMargin = -resources.getDimensionPixelSize(R.dimen.cxwbv_actionBarSize);
	}

}
