/*
 * Drives the download engine through its user-facing entry points. Each test adds records through
 * DlDia and runs DlService from the intent the app started. It then waits for the record to go
 * idle and checks the saved bytes, preferences, notifications and queue state. DlTestBase resets
 * the engine statics and serves a.bin before every test, so each test depends only on the order of
 * its own calls. The service runs only when a test calls runService, so an intent left unread
 * shows that the app queued a download rather than ran it. The ffmpeg test also needs the ffmpeg
 * and ffprobe executables on the host path.
 */
package fb.downloader.bitmatic.bxdl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import app.download.task2.DownloadRecord;
import app.download.task2.DownloadManager;
import app.download.task2.DownloadNotification;
import app.download.task2.DownloadTask;
import app.download.task2.FfmpegMerge;
import app.files.ops.FileOps;
import downloader.app.core.engine.ChunkNames;
import java.nio.file.Files;
import fb.downloader.bitmatic.AppEnv;
import fb.downloader.bitmatic.StartApp;
import fb.downloader.bitmatic.AppSettingsActivity;
import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.R;
import java.io.File;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DlServiceTest extends DlTestBase {
    @Test
    public void addChecksTheFieldsSavesTheRecordAndStartsIt() throws Exception {
        // The intent is built the way the browser hands off a download: the URL as data and a
        // suggested name without extension in intent_dl_name.
        Intent i = new Intent(app, DlDia.class).setData(Uri.parse(server.base + "/files/a.bin")).putExtra("intent_dl_name", "clip");
        DlDia dia = Robolectric.buildActivity(DlDia.class, i).setup().get();
        // Waits for dataReady, the flag DlDia raises once its list is loaded, so the buttons act
        // on a ready dialog.
        AppEnv.waitFor("the list", () -> dia.dataReady);
        View root = dia.getWindow().getDecorView();
        ((EditText) dia.findViewById(R.id.fxdl_dl_dia_url)).setText(" ");
        // A blank URL is refused with an error dialog, and the activity stays open so the field
        // can be corrected.
        withText(root, "Download").performClick();
        assertTrue(AppEnv.texts(AppEnv.dialog().getWindow().getDecorView()).contains("Invalid file name or url detected."));
        assertFalse(dia.isFinishing());
        ((EditText) dia.findViewById(R.id.fxdl_dl_dia_url)).setText(server.base + "/files/a.bin");
        withText(root, "Download").performClick();
        // With a valid URL the dialog closes, and the title takes the extension from the URL path:
        // clip plus a.bin gives clip.bin.
        assertTrue(dia.isFinishing());
        DownloadRecord info = DownloadManager.downloads.values().iterator().next();
        assertEquals("clip.bin", info.title);
        // startTime serves as the record id in three places: the sp_dl_ids set, the name of the
        // preference holding its JSON, and the intent_dl_id extra of the service intent.
        String id = String.valueOf(info.startTime);
        assertTrue(FileOps.storedStringSet(app, "sp_dl_ids", null).contains(id));
        assertEquals(server.base + "/files/a.bin", new JSONObject(FileOps.storedPrefString(app, id, null)).getString("dl_url"));
        // The download is started as a service intent that this test only reads; no service is run
        // here.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(info.startTime, started.getLongExtra("intent_dl_id", -1));

        // A second dialog for the same URL is cancelled, which must add no record and start no
        // service.
        DlDia other = Robolectric.buildActivity(DlDia.class, i).setup().get();
        withText(other.getWindow().getDecorView(), "Cancel").performClick();
        assertTrue(other.isFinishing());
        assertEquals(1, DownloadManager.downloads.size());
        assertNull(shadowOf(app).getNextStartedService());
        // An intent with no data at all gives a different message from the blank-field case above.
        Robolectric.buildActivity(DlDia.class, new Intent(app, DlDia.class)).setup();
        assertTrue(AppEnv.texts(AppEnv.dialog().getWindow().getDecorView()).contains("Invalid URL detected."));
    }

    @Test
    public void downloadsInPartsNotifiesRenamesAndStartsTheNextOne() throws Exception {
        // Three threads split the 1,200,000-byte a.bin into three part files in the hidden folder,
        // which the wait below counts.
        FileOps.storedIntPref(app, "sp_threads", 3);
        // Stalling the server keeps the first download running, so the second add finds the engine
        // busy.
        server.stall = true;
        DownloadRecord first = add("clip.bin", server.base + "/files/a.bin", null);
        runService();
        File parts = new File(DownloadTask.hiddenPath(first.startTime));
        AppEnv.waitFor("three parts", () -> parts.list() != null && parts.list().length == 3);
        // Notification id 12 carries the progress view, and the second text in that view reads
        // Downloading... while the parts are fetched.
        assertEquals("Downloading...", notification(12).split("\n")[1]);
        DownloadRecord second = add("clip.bin", server.base + "/files/a.bin", null);
        // While another download runs, the new record gets a queuedAt and no service intent is
        // sent, so its runService can only come after the first one ends.
        assertNotEquals(-1, second.queuedAt);
        assertNull(shadowOf(app).getNextStartedService());
        server.stall = false;
        await(first);
        assertArrayEquals(data, bytes(first.filePath));
        assertEquals("clip.bin", new File(first.filePath).getName());
        // Once the parts are joined, the part folder is removed and the id leaves sp_dl_ids.
        assertFalse(parts.exists());
        assertFalse(FileOps.storedStringSet(app, "sp_dl_ids", null).contains(String.valueOf(first.startTime)));
        // Each finished download gets its own notification id derived from startTime, separate
        // from progress id 12.
        shows(DownloadNotification.toNotificationId(first.startTime), "Download finished");

        // The end of the first download starts the queued one, so a service intent is waiting
        // here.
        runService();
        await(second);
        // clip.bin already exists in the save folder, so the second copy gets the (1) suffix
        // before its extension.
        assertEquals("clip(1).bin", new File(second.filePath).getName());
        assertArrayEquals(data, bytes(second.filePath));
        // The progress notification is withdrawn once no download is active.
        AppEnv.waitFor("no progress notification", () -> notification(12) == null);

        // A one-byte file, still with three threads set, checks that the smallest body is saved
        // intact.
        Files.write(new File(served, "one.bin").toPath(), new byte[] {7});
        DownloadRecord tiny = add("tiny.bin", server.base + "/files/one.bin", null);
        runService();
        await(tiny);
        assertArrayEquals(new byte[] {7}, bytes(tiny.filePath));
    }

    /**
     * Adds a record for a path on the test server, runs its service and waits until it stops;
     * callers then check filePath or error.
     */
    DownloadRecord fetch(String path) {
        DownloadRecord info = add("x.bin", server.base + path, null);
        runService();
        await(info);
        return info;
    }

    @Test
    public void takesWholeBodiesFollowsRedirectsAndReportsErrors() throws Exception {
        // The /plain/ route leaves the size unknown, so totalSize stays -1, yet the whole body
        // still arrives despite two threads being set.
        FileOps.storedIntPref(app, "sp_threads", 2);
        DownloadRecord plain = fetch("/plain/a.bin");
        assertArrayEquals(data, bytes(plain.filePath));
        assertEquals(-1, plain.totalSize);
        // Six redirect hops are followed. Seven end with the redirection error instead of a file.
        assertArrayEquals(data, bytes(fetch("/redirect/6/a.bin").filePath));
        DownloadRecord loop = fetch("/redirect/7/a.bin");
        assertEquals("Too many URL redirections detected", loop.error);
        // A missing file leaves filePath null and puts the HTTP status in the error text, with its
        // own error notification.
        DownloadRecord missing = fetch("/files/none.bin");
        assertNull(missing.filePath);
        assertEquals("Error - 404", missing.error);
        shows(DownloadNotification.toNotificationId(missing.startTime), "Error - Click to view details");
    }

    @Test
    public void stopsFromTheNotificationAndResumesFromThePopup() throws Exception {
        FileOps.storedIntPref(app, "sp_threads", 3);
        server.stall = true;
        DownloadRecord info = add("clip.bin", server.base + "/files/a.bin", null);
        DlService service = runService();
        File parts = new File(DownloadTask.hiddenPath(info.startTime));
        AppEnv.waitFor("three parts", () -> parts.list() != null && parts.list().length == 3);
        // Waits until the close button in the progress view is visible before clicking it.
        AppEnv.waitFor("the stop button", () -> notificationView(12).findViewById(R.id.fxdl_dl_close).getVisibility() == View.VISIBLE);
        // The click sends an action_close intent, which the test hands to the running service
        // itself with a new start id.
        notificationView(12).findViewById(R.id.fxdl_dl_close).performClick();
        Intent close = shadowOf(app).getNextStartedService();
        assertEquals("action_close", close.getAction());
        service.onStartCommand(close, 0, 2);
        // The stop is not immediate: the progress view shows Stopping until the download ends.
        assertTrue(notification(12).contains("Stopping"));
        server.stall = false;
        await(info);
        AppEnv.waitFor("no progress notification", () -> notification(12) == null);
        // A stopped download keeps its partial parts. Their total must be above zero and below
        // 1,200,000 bytes, with no error set, and the row offers Click to download.
        long kept = 0;
        for (File part : parts.listFiles()) kept += part.length();
        assertTrue(kept > 0 && kept < data.length);
        assertNull(info.error);
        assertTrue(info.progressText.toString().contains("Click to download"));

        // Resuming goes through the downloads screen: the Start entry of row 0's popup sends a new
        // action_download intent for the same record.
        DlActivity act = open(-1);
        popup(act, 0, R.id.fxdl_rv_popup_start);
        runService();
        await(info);
        assertArrayEquals(data, bytes(info.filePath));
    }

    @Test
    public void restartsFromScratchAndRunsTheQueueInItsOrder() throws Exception {
        // c, d and e.bin do not exist yet, so these three fetches end with 404 and stay in the
        // list as stopped records.
        DownloadRecord c = fetch("/files/c.bin"), d = fetch("/files/d.bin"), e = fetch("/files/e.bin");
        // Writing the files afterwards lets the restart and the queued runs succeed.
        for (String name : new String[] {"c.bin", "d.bin", "e.bin"}) Files.write(new File(served, name).toPath(), data);
        // A part named for e's whole byte range and filled with zero bytes is planted in its
        // hidden folder. The final comparison with data proves that a restart does not keep it.
        File stale = new File(DownloadTask.hiddenPath(e.startTime), ChunkNames.rangeKey(0, data.length - 1) + ".fxdl");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), new byte[data.length]);
        server.stall = true;
        // With -1 the screen lists every record, newest first: row 0 is e, row 1 is d and row 2 is
        // c.
        DlActivity act = open(-1);
        popup(act, 0, R.id.fxdl_rv_popup_restart);
        runService();
        // With e running, d and c are queued. Unqueuing c clears its queuedAt, and its row shows
        // Click to download again.
        popup(act, 1, R.id.fxdl_rv_popup_queue);
        popup(act, 2, R.id.fxdl_rv_popup_queue);
        popup(act, 2, R.id.fxdl_rv_popup_unqueue);
        assertEquals(-1, c.queuedAt);
        assertTrue(row(act, 2).contains("Click to download"));
        assertTrue(row(act, 1).contains("Queued"));
        // Queuing c again puts it behind d, so the run order follows the order of the queue
        // clicks.
        popup(act, 2, R.id.fxdl_rv_popup_queue);
        server.stall = false;
        await(e);
        assertArrayEquals(data, bytes(e.filePath));
        // Each finish starts only the next queued record, d before c, as activeTasks shows.
        runService();
        assertTrue(DownloadManager.activeTasks.containsKey(d.startTime));
        await(d);
        runService();
        assertTrue(DownloadManager.activeTasks.containsKey(c.startTime));
        await(c);
        assertArrayEquals(data, bytes(c.filePath));
    }

    /**
     * Runs an external command with stderr merged into stdout and returns the output. A non-zero
     * exit fails the test, with that output as the message. Reading the output to the end before
     * waitFor keeps a verbose process from blocking on a full pipe.
     */
    static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void joinsVideoAndAudioWithFfmpegAndReportsAFailedJoin() throws Exception {
        server.stop();
        server = StartApp.host(app, served);
        // NONE is reset to -1 so that building MainActivity has to set it, and the assertion
        // expects it to end equal to RUNNING.
        FfmpegMerge.NONE = -1;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(FfmpegMerge.RUNNING, FfmpegMerge.NONE);
        String dir = served.getAbsolutePath();
        // One second of generated video and one second of sine tone give a real video-only input
        // and a real audio-only input.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x48:rate=10", "-c:v", "mpeg4", dir + "/v.mp4");
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=1", "-c:a", "aac", dir + "/a.m4a");
        // The extra URL is the audio track. With both URLs set, the engine downloads two files and
        // joins them under the record's name.
        DownloadRecord info = add("movie.mp4", server.base + "/files/v.mp4", server.base + "/files/a.m4a");
        runService();
        shows(DownloadNotification.toNotificationId(info.startTime), "Download finished");
        assertEquals("movie.mp4", new File(info.filePath).getName());
        // ffprobe lists one video stream and then one audio stream in the joined file.
        assertEquals("video\naudio\n", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", info.filePath));
        // Both downloaded inputs, the main one (null suffix) and the extra one, are deleted after
        // the join.
        assertFalse(new File(DownloadTask.filePath(info.startTime, null)).exists());
        assertFalse(new File(DownloadTask.filePath(info.startTime, "extra")).exists());

        // Random bytes given as audio make ffmpeg fail. The error starts with Ffmpeg and carries
        // its message, and no output file is left.
        DownloadRecord bad = add("bad.mp4", server.base + "/files/v.mp4", server.base + "/files/a.bin");
        runService();
        shows(DownloadNotification.toNotificationId(bad.startTime), "Error");
        assertTrue(bad.error, bad.error.startsWith("Ffmpeg - ") && bad.error.contains("Invalid data"));
        assertFalse(new File(FfmpegMerge.outputPath(bad)).exists());
    }

    @Test
    public void theConfigTheThreadSettingAndLowSpaceTuneTheEngine() throws Exception {
        // savedMessage is cleared so the wait below sees the config fetched in this test.
        FileOps.savedMessage = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reporting the storage permission result starts the config fetch. Result 0 is
        // PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        AppEnv.waitFor("the config", () -> FileOps.savedMessage != null);
        // With threadCount reset and sp_threads unset, a new record takes 2 threads.
        assertEquals(2, add("x.bin", server.base + "/files/a.bin", null).threads);

        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // Row 1 of the settings list opens the thread-count dialog; idling the main looper lets it
        // show.
        settings.recyclerView.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = AppEnv.dialog();
        SeekBar bar = dialog.findViewById(R.id.fxdl_settings_progress);
        assertEquals(2, bar.getProgress());
        // A count of 0 is refused with a message, and the dialog stays open. 4 is then accepted,
        // saved to sp_threads and shown in the list row.
        bar.setProgress(0);
        withText(dialog.getWindow().getDecorView(), "Apply").performClick();
        assertTrue(AppEnv.texts(AppEnv.dialog().getWindow().getDecorView()).contains("greater than 0"));
        AppEnv.dialog().dismiss();
        bar.setProgress(4);
        withText(dialog.getWindow().getDecorView(), "Apply").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(4, FileOps.storedIntPref(app, "sp_threads", -1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppEnv.texts(settings.recyclerView).contains("No. of threads : 4"));
        DownloadManager.downloads.clear();
        assertEquals(4, add("y.bin", server.base + "/files/a.bin", null).threads);

        DownloadManager.downloads.clear();
        // runService takes the next started intent, so intents left by earlier adds are dropped
        // first.
        shadowOf(app).clearStartedServices();
        // One storage root and a chunk size of Long.MAX_VALUE make the space check fail, so the
        // fetch ends with OUT OF MEMORY rather than the 404 the missing file would give.
        DownloadManager.storageRoots = new String[] {saveDir.getParent()};
        DownloadManager.chunkSize = Long.MAX_VALUE;
        assertEquals("OUT OF MEMORY", fetch("/files/none.bin").error);
    }
}
