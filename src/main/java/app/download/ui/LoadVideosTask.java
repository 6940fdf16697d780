/*
 * VideoListFragment.onActivityCreated starts this task, which reads owner.videoArray in
 * doInBackground and writes the owner's progress bar, title and RecyclerView in onPostExecute. The
 * owner fragment is the shared state, so videoArray must be set before the task starts.
 */
package app.download.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns owner.videoArray into VideoInfo items on a worker thread, then fills the list on the main
 * thread.
 */
public final class LoadVideosTask extends AsyncTask {
    public final VideoListFragment owner;

    public LoadVideosTask(VideoListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        ArrayList videos = new ArrayList();
        JSONArray array = owner.videoArray;
        // A null array yields an empty list, so the title reads "Downloadable Videos: 0".
        if (array != null) {
            try {
                int length = array.length();
                int i = 0;
                while (i < length) {
                    VideoInfo video = new VideoInfo();
                    JSONObject item = array.getJSONObject(i);
                    video.json = item;
                    video.tag = item.optString("duration");
                    video.label = item.optString("thumb", null);
                    videos.add(video);
                    i++;
                }
            } catch (JSONException e) {
                Log.i("=========ERROR===>", e.getMessage());
            }
        }
        return videos;
    }

    @Override
    public final void onPostExecute(Object result) {
        ArrayList videos = (ArrayList) result;
        super.onPostExecute(videos);
        // Views are touched only while owner.mRemoving is false.
        if (!owner.mRemoving) {
            owner.progressBar.setVisibility(View.GONE);
            owner.titleView.setText(new StringBuilder("Downloadable Videos: ").append(videos.size()).toString());
            VideoListAdapter adapter = new VideoListAdapter(owner.getContext(), videos, owner.mFragmentManager);
            owner.videoList.setAdapter(adapter);
        }
    }
}
