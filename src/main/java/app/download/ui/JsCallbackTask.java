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

	public JsCallbackTask(JsBridge instance, String json) {
		this.bridge = instance;
		this.json = json;
	}

	@Override
	public void run() {
		try {
			JSONObject original = new JSONObject(json);
			String callbackId = original.getString("interface_cb_id");
			JSONObject data;

			switch (callbackId) {
				case "if_cb_fab":

					JSONArray videoArray = original.getJSONArray("data");
					int size = videoArray.length();

					if (size > 0) {
						bridge.webView.webView.onPause();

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

						FragmentTransaction transaction = bridge.webView.getSupportFragmentManager().beginTransaction();
						transaction.replace(R.id.fragment, fragment);
						transaction.addToBackStack(null);
						transaction.commit();
					} else {
						// No video found.
						FileOps.showMessageDialog(bridge.webView, "Message",
								"No downloadable videos found.\n\n"
										+ "If there are videos but you are getting this message, then please"
										+ " refresh the page and click the download button again.");
					}
					break;

				case "if_cb_http":

					data = original.getJSONObject("data");
					String url = data.getString("url");
					String cb_id = data.getString("callback_id");

					JSONObject request;
					HttpRequest httpRequest = null;

					if ((request = data.optJSONObject("http_request")) != null) {
						httpRequest = new HttpRequest();
						if (request.optBoolean("cookies", false))
							httpRequest.cookies = CookieManager.getInstance().getCookie(url);

						JSONObject headers;
						if ((headers = request.optJSONObject("headers")) != null) {
							httpRequest.headers = new HashMap<String, String>();
							Iterator<String> keys = headers.keys();

							while (keys.hasNext()) {
								String key = keys.next();
								String value = headers.optString(key);
								httpRequest.headers.put(key, value);
							}
						}
						httpRequest.method = request.optString("method", null);
						httpRequest.data = request.optString("data", null);
						httpRequest.id = request.optString("id", null);
					}
					FileOps.startHttpTask(bridge.webView, url, cb_id, httpRequest, null);
					break;

				case "if_cb_dl_options": // download options
					data = original.getJSONObject("data");
					String txt = data.getString("from");
					JSONArray jarray = data.getJSONArray("payload");
					FileOps.showDownloadOptions(bridge.webView, txt, jarray);
			}
		} catch (JSONException e) {
			FileOps.showAlert(bridge.webView, "Error", "JsInterface - " + e.getMessage());
		}
	}
}
