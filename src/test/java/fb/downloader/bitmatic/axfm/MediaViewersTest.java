/*
 * Builds small real media files with the ffmpeg command inside a JUnit temporary folder, then
 * opens the image viewer and the video player under Robolectric, passing each file's path and MIME
 * type as intent extras. Shared helpers click a view found by its text or its content description
 * and then drain the main looper, read the info dialog's texts, and unwrap the share chooser. The
 * image test checks the bitmap size, the header toggled by taps, sharing, info and back. The
 * player test checks play-when-ready across pause and resume, repeat, rotation kept in storage,
 * sharing, info and release on destroy.
 */
package fb.downloader.bitmatic.axfm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import app.files.ops.FileOps;
import fb.downloader.bitmatic.AppEnv;
import fb.downloader.bitmatic.R;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The in-app image viewer and player, on media made with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewersTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The output file exists before ffmpeg runs, so "-y" lets ffmpeg overwrite it without asking;
     * the caller's input arguments come first and the path last. waitFor blocks until ffmpeg
     * exits, and any exit code other than 0 fails the test.
     */
    File media(String name, String... input) throws Exception {
        File out = tmp.newFile(name);
        List<String> cmd = new ArrayList<>(asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(asList(input));
        cmd.add(out.getPath());
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    static Intent extras(File file, String mime) {
        return new Intent().putExtra("intent_media_file", file.getPath()).putExtra("intent_media_mime", mime);
    }

    /**
     * Text lookup is tried first and content description second; if neither matches, v is null and
     * performClick throws, failing the test. Idling the looper afterwards lets work posted by the
     * click run before the caller asserts.
     */
    static void click(Activity a, String label) {
        View v = AppEnv.find(a.getWindow().getDecorView(), label);
        if (v == null) v = findByDescription(a.getWindow().getDecorView(), label);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first, and the first match in child order wins. String.valueOf turns a null
     * description into text, so views without one are compared without throwing.
     */
    static View findByDescription(View v, String label) {
        if (label.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findByDescription(((android.view.ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * The asserts on its result expect the dialog's texts joined by newlines, starting with the
     * title.
     */
    static String info() {
        AppEnv.waitFor("the info", () -> AppEnv.dialog() != null);
        return AppEnv.texts(AppEnv.dialog().getWindow().getDecorView());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next activity
     * started after the share click. The real send intent is wrapped in a chooser titled "Send
     * to", and its stream must be a content URI under the app's provider root.
     */
    static String sentType(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals("Send to", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://fb.downloader.bitmatic/root/"));
        return send.getType();
    }

    @Test
    public void imageViewerShowsTheImageATapTogglesTheHeaderAndItSharesAndTells() throws Exception {
        // A single 64x48 frame, so the width assert below can check the decoded bitmap.
        File png = media("p.png", "-f", "lavfi", "-i", "testsrc=size=64x48", "-frames:v", "1");
        FolderActivityImageViewer v = Robolectric.buildActivity(FolderActivityImageViewer.class, extras(png, "image/png")).setup().get();
        ImageView image = v.findViewById(R.id.lxfm_viewer_image);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, v.headerLayout.getVisibility());
        // Each tap is a down and an up 50 ms apart, and idling one second lets any delayed tap
        // handling finish before the header is checked.
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, v.headerLayout.getVisibility());
        // The second tap starts 2000 ms after the first, so it is handled as a separate tap that
        // shows the header again.
        image.dispatchTouchEvent(MotionEvent.obtain(t + 2000, t + 2000, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t + 2000, t + 2050, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, v.headerLayout.getVisibility());
        click(v, "Share");
        assertEquals("image/png", sentType(v));
        click(v, "Info");
        assertTrue(info(), info().startsWith("Info\nFile\np.png\nScreen\n64x48\nType\nimage/png\nSize\n"));
        AppEnv.dialog().dismiss();
        click(v, "Back");
        assertTrue(v.isFinishing());
    }

    @Test
    public void playerKeepsPlayOrPauseAcrossPauseAndResumeRepeatsRotatesSharesAndTells() throws Exception {
        // The orientation field is static and outlives activities, so it is reset here to keep a
        // value from another test from leaking in.
        FolderActivityExo.screenOrientation = -1;
        // Two lavfi inputs give a 2-second 320x240 video with a sine audio track.
        File mp4 = media("v.mp4", "-f", "lavfi", "-i", "testsrc=duration=2:size=320x240", "-f", "lavfi", "-i", "sine=duration=2");
        ActivityController<FolderActivityExo> c = Robolectric.buildActivity(FolderActivityExo.class, extras(mp4, "video/mp4")).setup();
        FolderActivityExo p = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppEnv.find(p.headerLayout, "v.mp4") != null);
        assertEquals(3, p.player.player.playbackInfo.playbackState); // ready
        assertTrue(p.player.getPlayWhenReady());
        // A pause and resume coming from the system stop and restart playback, while a pause
        // chosen by the user below survives them.
        c.pause();
        assertFalse(p.player.getPlayWhenReady());
        c.resume();
        assertTrue(p.player.getPlayWhenReady());
        click(p, "Pause"); // the user pauses: it stays paused after the app comes back
        c.pause().resume();
        assertFalse(p.player.getPlayWhenReady());
        click(p, "Play");
        assertTrue(p.player.getPlayWhenReady());
        p.playerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0)); // the header follows the controls
        assertEquals(View.GONE, p.headerLayout.getVisibility());
        p.playerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, p.headerLayout.getVisibility());

        click(p, "Repeat");
        // Each Repeat click switches the mode between 1 and 0.
        assertEquals(1, p.player.player.repeatMode);
        click(p, "Repeat");
        assertEquals(0, p.player.player.repeatMode);
        click(p, "Rotate");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        // Rotation is stored as an int under this key; -1 is only the default if nothing is
        // stored.
        assertEquals(2, FileOps.storedInt(p, "SP_SCREEN_ORIEN", -1));
        FolderActivityExo.screenOrientation = -1; // a new process reads the setting
        FolderActivityExo again = Robolectric.buildActivity(FolderActivityExo.class, extras(mp4, "video/mp4")).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, again.getRequestedOrientation());

        click(p, "Share");
        assertEquals("video/mp4", sentType(p));
        click(p, "Info");
        assertTrue(info(), info().startsWith("Info\nFile\nv.mp4\nScreen\n320x240\nType\nvideo/mp4\nSize\n"));
        // With the media loaded, the loading indicator must be hidden.
        assertEquals(View.GONE, p.progressBar.getVisibility());
        click(p, "Back");
        assertTrue(p.isFinishing());
        // Destroying the activity releases the player and clears the field.
        c.destroy();
        assertNull(p.player);
    }
}
