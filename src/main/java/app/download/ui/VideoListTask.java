/*
 * Builds VideoInfo rows from the activity's JSON array in the background. If the activity is still
 * active, it then hides the progress bar and installs a VideoListAdapter on the activity's
 * recycler view.
 */
package app.download.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import fb.downloader.bitmatic.ActivityVidList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoListTask extends AsyncTask<Void, Void, ArrayList<VideoInfo>>
{

	public final ActivityVidList activity;

	public VideoListTask(ActivityVidList activity)
	{
		this.activity = activity;
	}

	@Override
	public ArrayList<VideoInfo> doInBackground(Void[] params)
	{
		ArrayList<VideoInfo> videoItems = new ArrayList<VideoInfo>();
		// A null array yields an empty list, so the adapter shows no rows.
		JSONArray array = activity.data;
		
		if (array != null)
		{
			try
			{
				int size = array.length();
				for (int i=0;i<size;i++)
				{
					VideoInfo item = new VideoInfo();
					JSONObject entry = array.getJSONObject(i);
					item.json = entry;
					item.tag = entry.optString("duration");
					// A missing duration becomes an empty string and a missing thumb becomes null,
					// which VideoListAdapter treats as no thumbnail.
					item.label = entry.optString("thumb", null);
					videoItems.add(item);
				}
			}
			catch (JSONException e)
			{
				// A non-object entry stops parsing, but rows built before it are still returned.
				Log.i("=========ERROR===>", e.getMessage());
			}
		}
		return videoItems;
	}

	@Override
	public void onPostExecute(ArrayList<VideoInfo> result)
	{
		super.onPostExecute(result);
		
		// The active flag keeps the views from being changed after the activity is no longer
		// active.
		if (activity.active)
			{
			activity.progressBar.setVisibility(View.GONE);
			VideoListAdapter adapter = new VideoListAdapter(activity, result, activity.getSupportFragmentManager());
			activity.recyclerView.setAdapter(adapter);
			}
	}

}
