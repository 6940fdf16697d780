/*
 * Starts a download from the JSON attached to a list item. It needs videoURL and name, takes the
 * optional extra and from fields, and passes all four to DownloadFragment.startDownloadActivity. A
 * missing JSON object, URL or name each ends in an error dialog instead.
 */
package app.download.ui;

import android.view.View;

import app.files.ops.FileOps;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;
    public final JSONObject json;

    public DownloadClickListener(DownloadFragment fragment, JSONObject json) {
        this.fragment = fragment;
        this.json = json;
    }

    @Override
    public void onClick(View v)
    {
        if(json != null) {
            try {
                // The null fallback makes an absent videoURL key detectable before anything else
                // is read.
                String url = json.optString("videoURL", null);
                // at least url and name is necessary
                if(url == null) {
                    FileOps.showAlert(fragment.getContext(), "Error", "No Available Video To Download");
                    return;
                }
                // getString throws JSONException when name is absent, which lands in the catch
                // below.
                String name = json.getString("name");
                String extra = json.optString("extra", null);
                String from = json.optString("from", null);
                DownloadFragment.startDownloadActivity(fragment.getContext(), name, url, from, extra);
            } catch (JSONException e) {
                FileOps.showMessageDialog(fragment.getContext(), "Error", "Name is missin");
            }
        } else {
            FileOps.showMessageDialog(fragment.getContext(), "Error", "JSON string is missing");
        }
    }
}
