// Stand-in for FFmpegMediaMetadataRetriever: hands the file to Debian's ffprobe and reads its
// JSON. Keys: duration (ms), video_width, video_height and the container's tags (title, artist,
// album, ...); null when a key is absent. Frames and embedded pictures come from Debian's ffmpeg.
package wseemann.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Probes the file once in setDataSource with ffprobe, filling a map with lowercased format tags,
 * the duration rounded to milliseconds and the first video stream's size, which extractMetadata
 * then reads. The picture methods run ffmpeg again on the path stored there, so setDataSource must
 * come first.
 */
public class FFmpegMediaMetadataRetriever {
    private final Map<String, String> metadata = new HashMap<>();
    private String path;

    /** Runs the command; its output, or null when it fails. */
    private static byte[] run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        process.getOutputStream().close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return process.waitFor() == 0 ? out.toByteArray() : null;
    }

    /** Throws IllegalArgumentException when ffprobe can't read the file as media. */
    public void setDataSource(String path) {
        metadata.clear();
        this.path = path;
        JSONObject probe;
        try {
            byte[] out = run("ffprobe", "-v", "quiet", "-print_format", "json", "-show_format", "-show_streams", path);
            if (out == null) {
                throw new IllegalArgumentException("Not a media file: " + path);
            }
            probe = new JSONObject(new String(out, "UTF-8"));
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

    /** The first picture of the video stream (for audio, its cover) as PNG bytes, or null. */
    public byte[] getEmbeddedPicture() {
        try {
            byte[] png = run("ffmpeg", "-v", "quiet", "-i", path, "-an", "-frames:v", "1", "-f", "image2pipe", "-vcodec", "png", "-");
            return png == null || png.length == 0 ? null : png;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }

    public Bitmap getFrameAtTime() {
        byte[] png = getEmbeddedPicture();
        return png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /**
     * Only clears the map and keeps the path; the library's release also frees its native
     * resources.
     */
    public void release() {
        metadata.clear();
    }
}
