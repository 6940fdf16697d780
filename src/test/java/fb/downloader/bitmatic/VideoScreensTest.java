/*
 * Tests the video list and download screens, which take their data from static pendingData maps
 * under a double id passed as an intent extra. setUp writes a small PNG into a temporary folder
 * and serves it with ConfigServer, so each video's thumbnail loads over HTTP; video(n) builds the
 * JSON object both screens read. FileOps.storedConfig is cleared so only the download test's own
 * value sets the second button.
 */
package fb.downloader.bitmatic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.download.ui.StringPair;
import app.files.ops.FileOps;
import downloader.example.ConfigServer;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ActivityVidList and ActivityDownload, started as their code expects: data under an id extra. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    ConfigServer server;
    String thumb;

    @Before
    public void setUp() throws Exception {
        File served = tmp.newFolder();
        // Type 1 is BufferedImage.TYPE_INT_RGB; every video points at this one image.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, 1), "png", new File(served, "thumb.png"));
        server = new ConfigServer(served);
        // Thumbnails are fetched from the served folder under /files.
        thumb = server.base + "/files/thumb.png";
        FileOps.storedConfig = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The duration string is "0:0" plus n, so n must be one digit: n = 2 gives "0:02", which the
     * list test reads back from the second row.
     */
    JSONObject video(int n) throws Exception {
        return new JSONObject().put("videoURL", server.base + "/files/v" + n + ".mp4").put("name", "v" + n + ".mp4")
                .put("thumb", thumb).put("duration", "0:0" + n);
    }

    @Test
    public void videoListShowsThePendingVideos() throws Exception {
        // Key 7.0 matches the extra below; the activity removes the entry when it takes it.
        ActivityVidList.pendingData.put(7.0, new JSONArray().put(video(1)).put(video(2)).put(video(3)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVidList.class).putExtra("activity_vidList_data_id", 7.0);
        ActivityVidList a = Robolectric.buildActivity(ActivityVidList.class, intent).setup().get();
        assertFalse(ActivityVidList.pendingData.containsKey(7.0));
        RecyclerView list = a.findViewById(R.id.activity_vlist_rv);
        // Rows are created before their thumbnails load, so the wait covers both the row count and
        // the last row's image.
        AppEnv.waitFor("the thumbnails", () -> list.getChildCount() == 3
                && ((ImageView) list.getChildAt(2).findViewById(R.id.act_vlist_thumb)).getDrawable() != null);
        assertEquals(View.GONE, a.findViewById(R.id.activity_vlist_progress).getVisibility());
        // Rows keep the order of the JSON array: the second row is video 2.
        assertEquals("0:02", ((TextView) list.getChildAt(1).findViewById(R.id.act_vlist_duration)).getText().toString());
        list.getChildAt(1).performClick(); // the video's download screen opens over the list
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:02", ((TextView) a.findViewById(R.id.act_dls_duration)).getText().toString());
        assertNotNull(a.findViewById(R.id.act_dls_btn1));
        // Up finishes the screen.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadScreenShowsThePendingVideo() throws Exception {
        // The stored config's key becomes the label of the download screen's second button.
        FileOps.storedConfig = new StringPair("QUALITIES", "void 0;");
        ActivityDownload.pendingData.put(3.0, video(4));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDownload.class).putExtra("activity_dl_data_raw_id", 3.0);
        ActivityDownload a = Robolectric.buildActivity(ActivityDownload.class, intent).setup().get();
        ImageView image = a.findViewById(R.id.act_dls_thumb);
        AppEnv.waitFor("the thumbnail", () -> image.getDrawable() != null);
        assertEquals("0:04", ((TextView) a.findViewById(R.id.act_dls_duration)).getText().toString());
        TextView second = a.findViewById(R.id.act_dls_btn2);
        assertEquals("QUALITIES", second.getText().toString());
        assertEquals(View.VISIBLE, second.getVisibility());

        // recreated after the process died: the id's entry is gone, and the screen opens empty
        ActivityDownload again = Robolectric.buildActivity(ActivityDownload.class, intent).setup().get();
        assertEquals("", ((TextView) again.findViewById(R.id.act_dls_duration)).getText().toString());
        // Without any id extra the screen opens empty, with no thumbnail.
        ActivityDownload empty = Robolectric.buildActivity(ActivityDownload.class).setup().get();
        assertEquals("", ((TextView) empty.findViewById(R.id.act_dls_duration)).getText().toString());
        assertNull(((ImageView) empty.findViewById(R.id.act_dls_thumb)).getDrawable());
    }
}
