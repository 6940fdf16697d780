/*
 * Tests the downloads screen on top of a shared base that provides a local test server, record
 * creation, a service run and waiting for a record to finish. Rows are read back as text, and
 * server.stall keeps a transfer running so in-progress states can be seen. The tests cover
 * newest-first order, highlighting and live updates, rows rebuilt from stored preferences after
 * the static caches are cleared, menu clear, select and delete, swipe removal, and the row popup's
 * copy, open, details and error actions. They also cover deleting a running multi-part download
 * and the notification tap that goes through DlNotiAct to the list with the right row highlighted.
 */
package fb.downloader.bitmatic.bxdl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import app.download.task2.DownloadRecord;
import app.download.task2.DownloadManager;
import app.download.task2.DownloadNotification;
import app.download.task2.DownloadTask;
import app.files.ops.FileOps;
import fb.downloader.bitmatic.AppEnv;
import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivityExo;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DlActivityTest extends DlTestBase {
    /**
     * Adds a record, runs the service and blocks until the record finishes; the "/files/none.bin"
     * path is used for records that must end with an error row.
     */
    DownloadRecord fetch(String name, String path) {
        DownloadRecord info = add(name, server.base + path, null);
        runService();
        await(info);
        return info;
    }

    /**
     * Idling first lets pending adapter changes reach the layout; the count is of attached row
     * views, not of the adapter's items.
     */
    int count(DlActivity act) {
        shadowOf(Looper.getMainLooper()).idle();
        return act.recyclerView.getChildCount();
    }

    @Test
    public void listsNewestFirstHighlightsAndFollowsLiveUpdates() throws Exception {
        DlActivity act = open(-1);
        assertEquals(View.VISIBLE, act.findViewById(R.id.fxdl_dl_info).getVisibility());
        // Stalling the server keeps the first download running, so a percentage shows and the stop
        // action has something to stop.
        server.stall = true;
        DownloadRecord first = add("one.bin", server.base + "/files/a.bin", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, act.findViewById(R.id.fxdl_dl_info).getVisibility());
        runService();
        AppEnv.waitFor("progress", () -> row(act, 0).contains("%"));
        // The close button shows "Stopping" at once; only after the stall is lifted does the row
        // settle on "Click to download".
        act.recyclerView.getChildAt(0).findViewById(R.id.fxdl_dl_close).performClick();
        assertTrue(row(act, 0).contains("Stopping"));
        server.stall = false;
        AppEnv.waitFor("the stopped row", () -> row(act, 0).contains("Click to download"));
        // The newer record takes row 0 and pushes the first one to row 1, which shows the list is
        // newest first.
        DownloadRecord second = fetch("two.bin", "/files/none.bin");
        AppEnv.waitFor("the error row", () -> row(act, 0).startsWith("two.bin\n✘ Error"));
        // Each of these three views must have a non-zero width, so the error text does not squeeze
        // the others out of the row.
        for (int id : new int[] {R.id.fxdl_dl_title, R.id.fxdl_dl_percent, R.id.fxdl_dl_options})
            assertTrue(act.recyclerView.getChildAt(0).findViewById(id).getWidth() > 0);
        assertTrue(row(act, 1).startsWith("one.bin"));

        // first is at row 1 here, so row 1 gets the highlight color and row 0 keeps color 0.
        DlActivity target = open(first.startTime);
        assertEquals(2, count(target));
        assertEquals(0, ((ColorDrawable) target.recyclerView.getChildAt(0).getBackground()).getColor());
        assertEquals(app.getColor(R.color.fxdl_rv_highlight), ((ColorDrawable) target.recyclerView.getChildAt(1).getBackground()).getColor());

        // after a restart the rows come from the preferences, with what the parts hold
        MainActivity.savePath = null;
        // Clearing both static caches stands for a new process, so the list is rebuilt from the
        // stored ids. The stopped record then shows a non-zero kB count out of 1.20 MB.
        DownloadManager.downloads = null;
        DlActivity again = open(-1);
        assertEquals(2, count(again));
        assertTrue(row(again, 0).startsWith("two.bin\n➤ Click to download"));
        assertTrue(row(again, 1), row(again, 1).matches("one.bin\n➤ Click to download ● [1-9][0-9.]* kB/1.20 MB\n"));
    }

    /**
     * The drag runs right along the row's vertical middle. For a 600-pixel row it goes down at x
     * 150, moves through 250, 350, 450 and 550 at 20 ms steps, and lifts at 550 after 100 ms.
     */
    void swipe(DlActivity act, int position) {
        View row = act.recyclerView.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() / 4f;
        long t = SystemClock.uptimeMillis();
        act.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++)
            act.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + i * row.getWidth() / 6f, y, 0));
        act.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 4 * row.getWidth() / 6f, y, 0));
    }

    @Test
    public void menuClearsFinishedSelectsAllDeletesSelectedAndSwipeRemoves() throws Exception {
        DownloadRecord done = fetch("one.bin", "/files/a.bin");
        DownloadRecord b = fetch("b.bin", "/files/none.bin"), c = fetch("c.bin", "/files/none.bin"), d = fetch("d.bin", "/files/none.bin");
        DlActivity act = open(-1);
        assertEquals(4, count(act));
        // Clear removes only the finished record from the list and the map, while its downloaded
        // file stays on disk.
        act.menu.performIdentifierAction(R.id.fxdl_act_menu_clear, 0);
        assertEquals(3, count(act));
        assertFalse(DownloadManager.downloads.containsKey(done.startTime));
        assertTrue(new File(done.filePath).exists());

        // Newest first, the rows after the clear are d, c, b, so position 2 is b.
        swipe(act, 2);
        assertEquals(2, count(act));
        assertFalse(DownloadManager.downloads.containsKey(b.startTime));

        // Select all makes the delete item visible; after Confirm, both remaining records leave
        // the list, the map and the stored id set.
        act.menu.performIdentifierAction(R.id.fxdl_act_menu_select, 0);
        assertTrue(act.menu.findItem(R.id.fxdl_act_menu_delete).isVisible());
        act.menu.performIdentifierAction(R.id.fxdl_act_menu_delete, 0);
        withText(AppEnv.dialog().getWindow().getDecorView(), "Confirm").performClick();
        assertEquals(0, count(act));
        AppEnv.waitFor("the empty notice", () -> act.findViewById(R.id.fxdl_dl_info).getVisibility() == View.VISIBLE);
        assertTrue(DownloadManager.downloads.isEmpty());
        assertFalse(FileOps.storedStringSet(app, "sp_dl_ids", null).contains(String.valueOf(c.startTime)));
        assertFalse(FileOps.storedStringSet(app, "sp_dl_ids", null).contains(String.valueOf(d.startTime)));
    }

    @Test
    public void popupCopiesOpensAndShowsDetailsAndTheError() throws Exception {
        // Newest first, the rows are bad at 0, clip at 1 and doc.pdf at 2.
        DownloadRecord pdf = fetch("doc.pdf", "/files/a.bin"), clip = fetch("clip.mp4", "/files/a.bin");
        DownloadRecord bad = fetch("bad.bin", "/files/none.bin");
        DlActivity act = open(-1);
        popup(act, 2, R.id.fxdl_rv_popup_copy);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals(pdf.url, clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        // An mp4 opens in the app's own player, with its file path in the extra the player reads.
        popup(act, 1, R.id.fxdl_rv_popup_open);
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(FolderActivityExo.class.getName(), player.getComponent().getClassName());
        assertEquals(clip.filePath, player.getStringExtra("intent_media_file"));
        // This registers an outside activity that accepts ACTION_VIEW for application/pdf content
        // URIs in the default category, so opening doc.pdf resolves to it. The type comes from the
        // .pdf name, since the bytes are the same as a.bin.
        ComponentName viewer = new ComponentName("viewer", "viewer.Pdf");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/pdf");
        filter.addDataScheme("content");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        popup(act, 2, R.id.fxdl_rv_popup_open);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        popup(act, 1, R.id.fxdl_rv_popup_details);
        shadowOf(Looper.getMainLooper()).idle();
        String details = AppEnv.texts(AppEnv.dialog().getWindow().getDecorView());
        assertTrue(details, details.contains("clip.mp4") && details.contains(clip.url) && details.contains("1.20 MB"));
        AppEnv.dialog().dismiss();
        // The error popup for row 0 must show the 404 status and the error name.
        popup(act, 0, R.id.fxdl_rv_popup_error);
        String error = AppEnv.texts(AppEnv.dialog().getWindow().getDecorView());
        assertTrue(error, error.contains("Error - 404") && error.contains("MISMATCHED_ERROR"));
    }

    @Test
    public void deleteOneStopsTheDownloadAndRemovesItsFiles() throws Exception {
        // Two threads make two part files in the record's hidden folder, and the test waits for
        // both before deleting.
        FileOps.storedIntPref(app, "sp_threads", 2);
        server.stall = true;
        DownloadRecord info = add("one.bin", server.base + "/files/a.bin", null);
        runService();
        File parts = new File(DownloadTask.hiddenPath(info.startTime));
        AppEnv.waitFor("two parts", () -> parts.list() != null && parts.list().length == 2);
        DlActivity act = open(-1);
        // The options button leads to a Confirm dialog; after it the row goes at once, and once
        // the stalled task ends, the parts folder, stored id, map entry and notification are all
        // gone.
        act.recyclerView.getChildAt(0).findViewById(R.id.fxdl_dl_options).performClick();
        withText(AppEnv.dialog().getWindow().getDecorView(), "Confirm").performClick();
        assertEquals(0, count(act));
        server.stall = false;
        await(info);
        AppEnv.waitFor("no parts", () -> !parts.exists());
        assertTrue(FileOps.storedStringSet(app, "sp_dl_ids", null).isEmpty());
        assertFalse(DownloadManager.downloads.containsKey(info.startTime));
        assertNull(notification(DownloadNotification.toNotificationId(info.startTime)));
    }

    @Test
    public void notificationTapOpensTheDownloadsScreenOnIt() throws Exception {
        DownloadRecord first = fetch("one.bin", "/files/none.bin");
        fetch("two.bin", "/files/none.bin");
        // The notification id comes from the record's start time; first is older, so it sits at
        // row 1 in the list opened below.
        int id = DownloadNotification.toNotificationId(first.startTime);
        shows(id, "Error");
        // Sending the content intent starts DlNotiAct, which finishes at once after starting
        // DlActivity. Building DlActivity from that intent should highlight only first's row.
        shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id).contentIntent.send();
        DlNotiAct noti = Robolectric.buildActivity(DlNotiAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(noti.isFinishing());
        Intent screen = shadowOf(noti).getNextStartedActivity();
        assertEquals(DlActivity.class.getName(), screen.getComponent().getClassName());
        DlActivity act = Robolectric.buildActivity(DlActivity.class, screen).setup().get();
        AppEnv.waitFor("the rows", () -> act.adapter != null);
        assertTrue(act.adapter.getItem(1).highlighted && !act.adapter.getItem(0).highlighted);
    }
}
