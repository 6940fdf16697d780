// Stand-in for FFmpegMediaMetadataRetriever: hands the file to Debian's ffprobe and reads its
// JSON. Keys: duration (ms), video_width, video_height and the container's tags (title, artist,
// album, ...); null when a key is absent.
package wseemann.media;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FFmpegMediaMetadataRetriever {
    private final Map<String, String> metadata = new HashMap<>();

    /** Throws IllegalArgumentException when ffprobe can't read the file as media. */
    public void setDataSource(String path) {
        metadata.clear();
        JSONObject probe;
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "quiet", "-print_format", "json",
                    "-show_format", "-show_streams", path).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (process.waitFor() != 0) {
                throw new IllegalArgumentException("Not a media file: " + path);
            }
            probe = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalArgumentException("Cannot probe " + path, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalArgumentException("Interrupted probing " + path, e);
        }
        JSONObject format = probe.optJSONObject("format");
        if (format == null) {
            throw new IllegalArgumentException("Not a media file: " + path);
        }
        putTags(format.optJSONObject("tags"));
        double seconds = format.optDouble("duration", Double.NaN);
        if (!Double.isNaN(seconds)) {
            metadata.put("duration", String.valueOf(Math.round(seconds * 1000)));
        }
        JSONArray streams = probe.optJSONArray("streams");
        for (int i = 0; streams != null && i < streams.length(); i++) {
            JSONObject stream = streams.optJSONObject(i);
            if ("video".equals(stream.optString("codec_type")) && !metadata.containsKey("video_width")) {
                metadata.put("video_width", String.valueOf(stream.optInt("width")));
                metadata.put("video_height", String.valueOf(stream.optInt("height")));
            }
        }
    }

    private void putTags(JSONObject tags) {
        if (tags == null) {
            return;
        }
        for (Iterator<String> keys = tags.keys(); keys.hasNext(); ) {
            String key = keys.next();
            metadata.put(key.toLowerCase(java.util.Locale.ROOT), tags.optString(key));
        }
    }

    public String extractMetadata(String key) {
        return metadata.get(key);
    }

    public void release() {
        metadata.clear();
    }
}
