/*
 * Plain holder pairing a tag and a label with a JSON object.
 */
package app.download.ui;

import org.json.JSONObject;

public class VideoInfo {
    public String tag;
    public String label;
    public JSONObject json;
}
