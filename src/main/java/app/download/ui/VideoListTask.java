package app.download.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import fb.downloader.bitmatic.ActivityVidList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoListTask extends AsyncTask<Void, Void, ArrayList<VideoItem>>
{

	public final ActivityVidList activity;

	public VideoListTask(ActivityVidList activity)
	{
		this.activity = activity;
	}

	@Override
	public ArrayList<VideoItem> doInBackground(Void[] params)
	{
		ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();
		JSONArray save = activity.videoArray;
		
		if (save != null)
		{
			try
			{
				int size = save.length();
				for (int i=0;i<size;i++)
				{
					VideoItem item = new VideoItem();
					JSONObject each = save.getJSONObject(i);
					item.json = each;
					item.duration = each.optString("duration");
					item.thumb = each.optString("thumb");
					videoItems.add(item);
				}
			}
			catch (JSONException e)
			{
				Log.i("=========ERROR===>", e.getMessage());
			}
		}
		return videoItems;
	}

	@Override
	public void onPostExecute(ArrayList<VideoItem> result)
	{
		super.onPostExecute(result);
		
		if (activity.active)
			{
			activity.loadingView.setVisibility(View.GONE);
			VideoListAdapter adapter = new VideoListAdapter(activity, result, null);
			activity.recyclerView.setAdapter(adapter);
			}
	}

}
