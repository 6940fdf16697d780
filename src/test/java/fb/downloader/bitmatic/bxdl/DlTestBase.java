/*
 * Gives each download test a fresh application and a temporary served folder holding a.bin, plus a
 * save folder set as the save location. It also resets the engine statics to small defaults. Tests
 * then call add to create a record through DlDia and runService to run the service for the intent
 * the app started. They then call await to poll until that record is idle. The other helpers read
 * notifications, list rows, popups and saved files.
 */
package fb.downloader.bitmatic.bxdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.net.Uri;
import android.os.Looper;
import app.download.task2.DownloadDefaults;
import app.download.task2.DownloadRecord;
import app.download.task2.DownloadManager;
import app.download.task2.FfmpegMerge;
import app.files.ops.FileOps;
import downloader.example.ConfigServer;
import fb.downloader.bitmatic.AppEnv;
import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.axfm.FolderActivity1;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the download tests share: a served folder with a.bin, a save folder, a clean engine. */
@RunWith(RobolectricTestRunner.class)
public abstract class DlTestBase {
    /**
     * TemporaryFolder deletes the served and save folders after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    public Application app;
    public ConfigServer server;
    public File served, saveDir;
    /**
     * 1,200,000 bytes filled from Random(1), so every run serves the same content and failures can
     * be reproduced.
     */
    public byte[] data = new byte[1_200_000];

    @Before
    public void setUpEngine() throws Exception {
        app = RuntimeEnvironment.getApplication();
        served = tmp.newFolder("served");
        saveDir = tmp.newFolder("save");
        server = AppEnv.serve(app, served);
        FileOps.appPrefString(app, "sp_save_loc", saveDir.getAbsolutePath());
        // Static state survives between tests in one runner, so each field the tests rely on is
        // reset before any activity or service is built.
        MainActivity.savePath = null;
        DownloadManager.downloads = null;
        DownloadManager.activeTasks.clear();
        DownloadManager.threadCount = -1;
        DownloadManager.chunkSize = 15 * 1024 * 1024;
        DownloadManager.storageRoots = null;
        // Small overlap, chunk and buffer sizes apply to the 1,200,000-byte test file; with three
        // threads the tests see three part files.
        DownloadDefaults.overlapSize = 4;
        DownloadDefaults.minChunk = 5120;
        DownloadDefaults.bufferSize = 51200;
        DownloadDefaults.minThreads = 1;
        DlActivity.handler = null;
        FileOps.appStatus = null;
        FolderActivity1.savedSpMediaAuto = -1;
        FfmpegMerge.COPY_ARGS = "-c<|xtra|>copy";
        new Random(1).nextBytes(data);
        Files.write(new File(served, "a.bin").toPath(), data);
    }

    @After
    public void stopServer() {
        // stall is cleared first so any request a test held back is released before the server
        // stops.
        server.stall = false;
        server.stop();
    }

    /** Fills DlDia as the browser would and presses its Download button; returns the new record. */
    public DownloadRecord add(String name, String url, String extra) {
        Intent i = new Intent(app, DlDia.class).setData(Uri.parse(url)).putExtra("intent_dl_name", name).putExtra("extra", extra);
        DlDia dia = Robolectric.buildActivity(DlDia.class, i).setup().get();
        AppEnv.waitFor("the list", () -> dia.dataReady);
        // confirm(null) presses Download without a view. The dialog must then be finishing, which
        // shows that its fields were accepted.
        dia.confirm(null);
        assertTrue(dia.isFinishing());
        // The newest record is the one with the largest startTime, which is its id.
        return Collections.max(DownloadManager.downloads.values(), Comparator.comparingLong(d -> d.startTime));
    }

    /** Runs the service for the download the app started last, as the system would. */
    public DlService runService() {
        Intent[] started = new Intent[1];
        // Polls until the app has started a service. The result goes into a one-element array
        // because a lambda can only capture effectively final locals.
        AppEnv.waitFor("a started service", () -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals("action_download", started[0].getAction());
        // Robolectric records started services without running them, so building one with the
        // intent and calling startCommand plays the system's part.
        return Robolectric.buildService(DlService.class, started[0]).create().startCommand(0, 1).get();
    }

    public void await(DownloadRecord info) {
        // Waits on both the running flag and activeTasks, so the next step sees the record
        // finished and its task gone from the engine.
        AppEnv.waitFor("the end of " + info.title, () -> !info.running && !DownloadManager.activeTasks.containsKey(info.startTime));
    }

    /** Notification id as the user sees it, or null when it is not shown. */
    public View notificationView(int id) {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
        // The RemoteViews are inflated into real views, so their texts can be read and their
        // buttons clicked.
        return n == null ? null : n.contentView.apply(app, null);
    }

    public String notification(int id) {
        View v = notificationView(id);
        return v == null ? null : AppEnv.texts(v);
    }

    /** Opens the downloads screen (on download id, or -1) and waits for its rows. */
    public DlActivity open(long id) {
        DlActivity act = Robolectric.buildActivity(DlActivity.class, new Intent(app, DlActivity.class).putExtra("intent_dl_id", id)).setup().get();
        AppEnv.waitFor("the rows", () -> act.adapter != null);
        return act;
    }

    /** The texts of row position as shown now. */
    public String row(DlActivity act, int position) {
        // Idling the main looper first lets pending row updates reach the view.
        shadowOf(Looper.getMainLooper()).idle();
        return AppEnv.texts(act.recyclerView.getChildAt(position));
    }

    /** Clicks row position of the list, then the popup entry popupId. */
    public void popup(DlActivity act, int position, int popupId) {
        act.recyclerView.getChildAt(position).performClick();
        AppEnv.dialog().findViewById(popupId).performClick();
    }

    public void shows(int id, String text) {
        AppEnv.waitFor("notification " + text, () -> notification(id) != null && notification(id).contains(text));
    }

    /** The first visible clickable view under root whose text is text. */
    public static View withText(View root, String text) {
        // Hidden views and everything under them are skipped. The search is depth first in child
        // order, and only a clickable TextView with exactly this text matches.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && root.isClickable() && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    public byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }
}
