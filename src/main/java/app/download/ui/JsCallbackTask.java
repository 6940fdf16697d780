/*
 * Handles one JSON message from page script on the UI thread, chosen by its interface_cb_id. A
 * list of found videos opens a download screen or a video list. An HTTP request description
 * becomes an HttpTask through FileOps.startHttpTask. Download options are shown through FileOps.
 * Any JSON error, including a missing required key, ends in an alert.
 */
package app.download.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.webkit.CookieManager;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsCallbackTask implements Runnable {

	public final JsBridge bridge;
	public final String json;

	public JsCallbackTask(JsBridge bridge, String json) {
		this.bridge = bridge;
		this.json = json;
	}

	@Override
	public void run() {
		try {
			JSONObject message = new JSONObject(json);
			// getString makes the id required; an id that matches no case does nothing.
			String callbackId = message.getString("interface_cb_id");
			JSONObject data;

			switch (callbackId) {
				case "if_cb_fab":

					JSONArray videoArray = message.getJSONArray("data");
					int size = videoArray.length();

					if (size > 0) {
						// The web view is paused before a fragment is placed over it.
						bridge.activity.webView.onPause();

						Fragment fragment;

						// A single video opens DownloadFragment directly, more open the video list.
						if (size <= 1) {
							DownloadFragment downloadFragment = new DownloadFragment();

							// Mark the fragment as opened without a video list.
							Bundle bundle = new Bundle();
							bundle.putBoolean(DownloadFragment.KEY_NO_VID_LIST, true);
							downloadFragment.setArguments(bundle);

							// Pass the original video information.
							downloadFragment.bindVideoInfo(videoArray.getJSONObject(0));

							fragment = downloadFragment;
						} else {
							VideoListFragment videoListFragment = new VideoListFragment();
							videoListFragment.videoArray = videoArray;
							fragment = videoListFragment;
						}

						// replace with addToBackStack lets Back remove the new fragment and show
						// the page again.
						FragmentTransaction transaction = bridge.activity.getSupportFragmentManager().beginTransaction();
						transaction.replace(R.id.fragment, fragment);
						transaction.addToBackStack(null);
						transaction.commit();
					} else {
						// No video found.
						FileOps.showMessageDialog(bridge.activity, "Message",
								"No downloadable videos found.\n\n"
										+ "If there are videos but you are getting this message, then please"
										+ " refresh the page and click the download button again.");
					}
					break;

				case "if_cb_http":

					data = message.getJSONObject("data");
					String url = data.getString("url");
					String callbackName = data.getString("callback_id");

					JSONObject requestJson;
					HttpRequest httpRequest = null;

					// Without http_request, httpRequest stays null and HttpTask sends a plain
					// request with default settings.
					if ((requestJson = data.optJSONObject("http_request")) != null) {
						httpRequest = new HttpRequest();
						// Cookies are read from the WebView cookie store for the target url, so
						// the request carries the page's session.
						if (requestJson.optBoolean("cookies", false))
							httpRequest.cookies = CookieManager.getInstance().getCookie(url);

						JSONObject headers;
						if ((headers = requestJson.optJSONObject("headers")) != null) {
							httpRequest.headers = new HashMap<String, String>();
							Iterator<String> keys = headers.keys();

							while (keys.hasNext()) {
								String key = keys.next();
								// optString turns non-string header values into their text form.
								String value = headers.optString(key);
								httpRequest.headers.put(key, value);
							}
						}
						// Missing method, data or id stay null, which HttpTask treats as not set;
						// any data present makes HttpTask write a request body.
						httpRequest.method = requestJson.optString("method", null);
						httpRequest.data = requestJson.optString("data", null);
						httpRequest.id = requestJson.optString("id", null);
					}
					FileOps.startHttpTask(bridge.activity, url, callbackName, httpRequest, null);
					break;

				case "if_cb_dl_options": // download options
					data = message.getJSONObject("data");
					String from = data.getString("from");
					JSONArray options = data.getJSONArray("payload");
					// from and payload are required; if either is missing, the alert is shown and
					// no options appear.
					FileOps.showDownloadOptions(bridge.activity, from, options);
			}
		} catch (JSONException e) {
			FileOps.showAlert(bridge.activity, "Error", "JsInterface - " + e.getMessage());
		}
	}
}
