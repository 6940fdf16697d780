/*
 * Drives the settings screen as a user would: picking the save folder in the folder browser
 * dialog, setting the download thread count, and opening and leaving the licence pages. Rows are
 * clicked by their text through clickRow. The main looper is idled after each step so that posted
 * work and screen updates land before the checks. setUp clears the static save path, thread count
 * and ad state, then builds and starts the activity.
 */
package fb.downloader.bitmatic;

import static fb.downloader.bitmatic.AppEnv.dialogTexts;
import static fb.downloader.bitmatic.AppEnv.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import app.download.task2.DownloadManager;
import app.files.ops.FileOps;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {
    AppSettingsActivity a;

    @Before
    public void setUp() {
        FileOps.appStatus = null;
        MainActivity.savePath = null;
        MainActivity.defaultSavePath = "/sdcard/Facebook Video";
        DownloadManager.threadCount = -1;
        a = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
    }

    /** Clicks the row (or list entry) under root that shows text. */
    static void clickRow(View root, String text) {
        // Climbs from the matching text to the view placed directly in the RecyclerView, which
        // takes the row's click; the text must be showing under a RecyclerView.
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        // Idling runs whatever the click posted before the caller looks at the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    View screen() {
        return a.getWindow().getDecorView();
    }

    @Test
    public void saveLocationIsPickedInTheFolderBrowser() {
        File movies = new File(android.os.Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        clickRow(screen(), "Save location");
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.lxfm_sto_dia_lv);
        AppEnv.waitFor("the storage roots", () -> list.getChildCount() == 2); // internal, and the app's files folder's root
        assertTrue(dialogTexts(), dialogTexts().contains("Internal (Free "));
        list.getChildAt(0).performClick();
        list.getChildAt(0).performClick();
        AppEnv.waitFor("the folder list", () -> find(list, "Movies") != null);
        ((AlertDialog) picker).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming before any folder is chosen shows this message and leaves the picker open.
        assertTrue(dialogTexts(), dialogTexts().contains("No Folder selected. Please select one to proceed further."));
        ShadowDialog.getLatestDialog().dismiss();
        // Here clickRow searches the picker's list, choosing the Movies row as the folder.
        clickRow(list, "Movies");
        ((AlertDialog) picker).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(picker.isShowing());
        assertEquals(movies.getPath(), FileOps.appPrefString(a, "sp_save_loc", null));
        assertEquals(movies.getPath(), MainActivity.savePath);
        // With the static cleared, getSaveDirectory must still give Movies, which the stored
        // preference holds.
        MainActivity.savePath = null;
        assertEquals(movies.getPath(), MainActivity.getSaveDirectory(a));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(find(screen(), movies.getPath()));
    }

    @Test
    public void threadCountRefusesZero() {
        clickRow(screen(), "Download threads");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar seekBar = dialog.findViewById(R.id.fxdl_settings_progress);
        // Progress 0 is refused: button -1 is BUTTON_POSITIVE, and the dialog stays open with a
        // message.
        seekBar.setProgress(0);
        dialog.getButton(-1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dialogTexts(), dialogTexts().contains("Please set to a value greater than 0."));
        assertTrue(dialog.isShowing());
        seekBar.setProgress(5);
        dialog.getButton(-1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The accepted value is stored under threadsPrefKey and shown in the row's text.
        assertEquals(5, FileOps.storedIntPref(a, DownloadManager.threadsPrefKey, -1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(find(screen(), "No. of threads : 5"));
    }

    @Test
    public void licencesOpenAndBackCloses() {
        clickRow(screen(), "Open-source licences");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // -1 is MATCH_PARENT: the licence fragment fills the screen while it is open.
        assertEquals(-1, a.fragmentContainer.getLayoutParams().height);
        find(screen(), "Glide").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/glide.txt", shadowOf(a.<android.webkit.WebView>findViewById(R.id.app_settings_frag_webview)).getLastLoadedUrl());
        find(screen(), "Back").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(find(screen(), "FFmpeg"));
        // The first back press shrinks the container to height 0 and keeps the activity; only the
        // second finishes it.
        a.onBackPressed();
        assertEquals(0, a.fragmentContainer.getLayoutParams().height);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
