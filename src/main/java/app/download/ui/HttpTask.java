/*
 * Performs one HTTP request off the UI thread and routes the result back on the UI thread.
 * doInBackground builds the connection from the optional HttpRequest, writes a body when data is
 * set, and either collects a 200 response or records an error text. onPostExecute dismisses the
 * progress dialog, then shows the error or dispatches by callback id. Web results reach the page
 * through JsBridge.dataStore and an injected script. Main results configure ads, dialogs, download
 * defaults and page scripts in FileOps.
 */
package app.download.ui;

import android.content.Context;
import android.os.AsyncTask;

import app.download.task2.DownloadDefaults;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.cxwbv.ActivityWebView;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import android.support.v7.app.AlertDialog;

public final class HttpTask extends AsyncTask<Void, Void, HttpResult> {

	public final String url;
	public final String callbackName;
	public final HttpRequest request;
	public final AlertDialog dialog;
	public final Context context;
	public final String message;
	
	/**
	 * @param message: For any message after process finishes.
	 */
	
	public HttpTask(String url, String callbackName, HttpRequest request, AlertDialog dialog, Context context, String message)
	{
		this.url = url;
		this.callbackName = callbackName;
		this.request = request;
		this.dialog = dialog;
		this.context = context;
		this.message = message;
	}
	
	@Override
	public HttpResult doInBackground(Void... voids)
	{
		String url = this.url;
		String callbackName = this.callbackName;
		HttpRequest request = this.request;
		
		// The default cookie handler is installed only once.
		if (!FileOps.shown)
		{
			// The shared flag is set first so later tasks skip this step; without a default
			// CookieManager, cookies from responses are not stored for later connections.
			FileOps.shown = true;
			CookieHandler.setDefault(new CookieManager());
		}
		HttpResult result = new HttpResult(callbackName);
		HttpURLConnection conn = null;
		FilterOutputStream out = null;
		InputStream is = null;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 5000 ms, and a timeout ends in the IOException branch.
			conn.setReadTimeout(5000);
			conn.setConnectTimeout(5000);
			
			if (request != null)
			{
				// requestId is copied even when every other field is null, so the web callback can
				// echo it back to the page.
				result.requestId = request.id;
			 	if (request.headers != null)
				{
					for (Map.Entry<String, String> header : request.headers.entrySet())
					{
						conn.addRequestProperty(header.getKey(), header.getValue());
					}
				}
				if (request.cookies != null)
				{
					conn.addRequestProperty("Cookie", request.cookies);
				}
				if (request.method != null)
				{
					conn.setRequestMethod(request.method);
				}
				if (request.data != null)
				{
					conn.setDoOutput(true);
					conn.setDoInput(true);
					// A chunk length of 0 selects the default chunk size, so the body is streamed
					// without knowing its length beforehand.
					conn.setChunkedStreamingMode(0);
					// setDoOutput must come before getOutputStream; when a body is written and no
					// method is given, HttpURLConnection sends POST.
					out = new BufferedOutputStream(conn.getOutputStream());
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
					writer.write(request.data);
					writer.flush();
					// Closing the writer closes out as well, ending the body before the response
					// code is read.
					writer.close();
				}
			}
			int responseCode = conn.getResponseCode();
            // Only 200 counts as success; any other code, such as 204 or 404, becomes error text
            // like "HTTP response code - 404".
            if (responseCode == HttpURLConnection.HTTP_OK)
			{
				is = conn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder builder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null)
				{
					// readLine drops line breaks, so a multi-line body is joined into one line;
					// JSON still parses, but text that depends on newlines changes.
					builder.append(line);
				}
				result.response = builder.toString();
			}
            else 
			{
				result.error = "HTTP response code - " + responseCode;
			}
		}
        catch(MalformedURLException e)
		{
			result.error = "MalformedURLException on Http[@HTTP_CALL]";
		}
        catch(IOException e)
		{
			result.error = "IOException on Http[@HTTP_CALL]";
		}
        finally
		{
			// Each close is guarded on its own, so a failing close cannot skip the disconnect.
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e) {}
			}
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e) {}
			}
			
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		return result;
	}

	@Override
	public void onPostExecute(HttpResult result)
	{
		super.onPostExecute(result);
		// dialog must be non-null here because it is dismissed unconditionally.
		dialog.dismiss();
		
		Context context = this.context;
		
		// Errors return here, so the optional message at the end appears only after success.
		if (result.error != null)
		{
			FileOps.showMessageDialog(context, "Error", result.error);
			return;
		}        
		
		// callbackId must not be null, since a switch on a null string throws; an unknown id does
		// nothing apart from the optional message.
		switch (result.callbackId)
			{
				case "http_cb_web":
					
					String script;
					ActivityWebView web;
					
					// Runs only if a js_parser script was stored by an earlier main response and
					// the web view exists; context must be an ActivityWebView, as the cast is
					// unchecked.
					if ((script = FileOps.savedExtra) != null &&
						(web = (ActivityWebView) context) != null &&
						web.webView != null)
					{
						// The body travels through dataStore under a random key, so only short ids
						// are spliced into the script and the page reads the body with getData.
						String responseId = String.valueOf(Math.random());
						JsBridge.dataStore.put(responseId, result.response);
						
						String ids = "{req_id:\"" + result.requestId + "\",res_id:\"" + responseId + "\"}";
						// Only the first placeholder is replaced, and quoting makes its pipes
						// literal; request id 7 gives {req_id:"7",res_id:"0.42..."}.
						script = script.replaceFirst(Pattern.quote("<|alex_replace|>"), ids);
						
						web.webView.loadUrl("javascript:" + script);
					}
					break;

				case "http_cb_main":
					
					String response = result.response;
					
					try
					{
						// A body that is not a JSON object raises JSONException, which is reported
						// through showAlert below.
						JSONObject jobj = new JSONObject(response);
						JSONObject temp;
						
						if ((temp = jobj.optJSONObject("ads")) != null)
						{
							FileOps.savedLabel = temp.optString("purchase_sku_id", null);
							
							// If the stored purchase state says ads were removed, billing
							// re-checks the purchase and temp is set to null, so setupAds is
							// skipped.
							String state = FileOps.appPrefString(context, "sp_ads_remove", null);
							
							if (state != null && state.equals("ph_ads_removed_ok"))
							{
								if (context instanceof MainActivity)
								{
									FileOps.startBilling((MainActivity) context,
										 "purchase_check",
										 FileOps.savedLabel, temp);
								}
								temp = null;
							}
						}
						if (temp != null)
						{
							AdsHelper.setupAds(context, temp);
						}
						if ((temp = jobj.optJSONObject("rate_exit")) != null)
						{
							// rate_exit is only stored for later with id 1, while greetings gets
							// id 2 and is shown right away.
							FileOps.rateDialogSpec = AdsHelper.parseDialog(temp, 1);
						}
						if ((temp = jobj.optJSONObject("greetings")) != null)
						{
							DownloadRequest greeting = AdsHelper.parseDialog(temp, 2);
							FileOps.showRateDialog(context, greeting);
						}
						if ((temp = jobj.optJSONObject("dl_settings")) != null)
						{
							// Absent keys reset each setting to its fallback: 4, 5120 (80 << 6),
							// -1, 51200 (200 * 256) and 1.
							DownloadDefaults.overlapSize = temp.optInt("partial_mismatched_compare_size", 4);
							DownloadDefaults.minChunk = temp.optInt("partial_mismatched_truncate_size", 80 << 6);
							DownloadDefaults.unlimited = temp.optInt("partial_download_range", -1);
							DownloadDefaults.bufferSize = temp.optInt("buffer_size", 200 * 256);
							DownloadDefaults.minThreads = temp.optInt("threads_default", 1);
						}
						if ((temp = jobj.optJSONObject("dl_btn")) != null)
						{
							// getString makes both keys required; a missing one throws
							// JSONException, which skips the js_parser and js_fab updates below.
							FileOps.storedConfig = new StringPair(temp.getString("name"), temp.getString("js_btn"));
						}
						// Absent keys store null and clear the scripts from an earlier response;
						// savedExtra is the script used by the http_cb_web case.
						FileOps.savedExtra = jobj.optString("js_parser", null);
						FileOps.savedMessage = jobj.optString("js_fab", null);
					}
					catch (JSONException e)
					{
						FileOps.showAlert(context, "Error", e.getMessage());
					}
			}
		if (result.error == null && message != null)
		{
			FileOps.showMessageDialog(context, "Message", message);
		}
	}
}
