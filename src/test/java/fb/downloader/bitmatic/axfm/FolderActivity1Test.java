/*
 * Robolectric tests of the FolderActivity1 file manager and its search, settings and custom-list
 * screens, run on files made under home, the Download folder on the first storage root FileOps
 * reports. Helpers make files and folders with set sizes and ages before T0, open a screen and
 * wait until it has a path and a hidden progress bar, and read row titles, the toolbar title and
 * path-bar segments. A listing finishes later than the action that starts it, so navigation goes
 * through go(), which waits for the new path. Tests that act as a new process set the saved
 * statics to -1 so values are read back from storage.
 */
package fb.downloader.bitmatic.axfm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.download.task.UnsupportedFilesClickListener;
import app.download.ui.AdsHelper;
import app.files.ops.FileOps;
import downloader.example.ConfigServer;
import fb.downloader.bitmatic.AppEnv;
import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import android.support.v7.view.ActionMode;

/** The file manager's browsing jobs, on folders made under the storage root FileOps finds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class FolderActivity1Test {
    /**
     * Fixed time that ages count back from in seconds: age 300 dates a file at T0 − 300000 ms, so
     * a smaller age is newer.
     */
    static final long T0 = 1700000000000L;
    Application app;
    File home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppEnv.resetFileManager();
        FileOps.appStatus = null;
        // The folder is created under the first storage root so the screen's storage rules apply
        // to it.
        home = new File(FileOps.getStorageRoots(app).get(0), "Download");
        home.mkdirs();
    }

    /**
     * Makes a file of exactly size bytes, dated age seconds before T0.
     */
    static File file(File dir, String name, int size, long age) throws Exception {
        File f = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(size);
        }
        f.setLastModified(T0 - age * 1000);
        return f;
    }

    /**
     * Same dating for a folder; an existing folder keeps its contents and only gets the new date.
     */
    static File dir(File parent, String name, long age) {
        File d = new File(parent, name);
        d.mkdirs();
        d.setLastModified(T0 - age * 1000);
        return d;
    }

    /**
     * Generic so subclasses such as FolderActivity1CustAct and intents started by other screens go
     * through the same wait.
     */
    static <A extends FolderActivity1> A open(Class<A> type, Intent intent) {
        A a = Robolectric.buildActivity(type, intent).setup().get();
        // A screen is only read once it has a current path and its progress bar is hidden.
        AppEnv.waitFor("the folder list", () -> a.getCurrentPath() != null && a.progressBar.getVisibility() == View.GONE);
        return a;
    }

    /**
     * info is sent as intent_label_info, the flag MainActivity also sets when it opens the save
     * folder.
     */
    FolderActivity1 open(File folder, boolean info) {
        return open(FolderActivity1.class, new Intent(app, FolderActivity1.class)
                .putExtra("dir_path", folder.getPath()).putExtra("intent_label_info", info));
    }

    /** The screen on home, for tests that pause and resume it. */
    ActivityController<FolderActivity1> start() {
        ActivityController<FolderActivity1> c = Robolectric.buildActivity(FolderActivity1.class,
                new Intent(app, FolderActivity1.class).putExtra("dir_path", home.getPath())).setup();
        AppEnv.waitFor("the list", () -> c.get().getCurrentPath() != null && c.get().progressBar.getVisibility() == View.GONE);
        return c;
    }

    /** Runs a user action and waits until the list shows path. */
    static void go(FolderActivity1 a, Runnable action, String path) {
        action.run();
        // Both conditions must hold, so rows read after go() belong to the finished listing of
        // path.
        AppEnv.waitFor(path, () -> path.equals(a.getCurrentPath()) && a.progressBar.getVisibility() == View.GONE);
    }

    /**
     * Idles first so pending adapter updates are laid out; only attached children are read, so
     * rows scrolled off screen are missing.
     */
    static List<String> rows(FolderActivity1 a) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < a.recyclerView.getChildCount(); i++) {
            titles.add(((TextView) a.recyclerView.getChildAt(i).findViewById(R.id.lxfm_fol_act_title)).getText().toString());
        }
        return titles;
    }

    static View row(FolderActivity1 a, String title) {
        // Index in rows matches the child index because both come from the same attached children.
        int i = rows(a).indexOf(title);
        if (i < 0) throw new AssertionError("no row " + title + " in " + rows(a));
        return a.recyclerView.getChildAt(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String title(Activity a) {
        return ((Toolbar) a.findViewById(R.id.lxfm_folder_activity_toolbar)).getTitle().toString();
    }

    /**
     * The segments are the TextView children of the scroll's first child; any other child is
     * skipped.
     */
    static List<TextView> pathBar(FolderActivity1 a) {
        ViewGroup bar = (ViewGroup) a.pathScroll.getChildAt(0);
        List<TextView> segments = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof TextView) segments.add((TextView) bar.getChildAt(i));
        return segments;
    }

    static String lastSegment(FolderActivity1 a) {
        return pathBar(a).get(pathBar(a).size() - 1).getText().toString();
    }

    static TextView segment(FolderActivity1 a, String name) {
        for (TextView s : pathBar(a)) if (s.getText().toString().equals(name)) return s;
        throw new AssertionError(name);
    }

    static void menu(FolderActivity1 a, int id) {
        // Calls the handler directly with the item from the menu the activity keeps, without
        // opening the menu.
        a.onOptionsItemSelected(a.optionsMenu.findItem(id));
    }

    /** A finger tap: down and up at the view's centre. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        // Down and up at the same point 50 ms apart, for views that react to touch events rather
        // than to performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensFoldersFirstSortedWithCountPathBarEmptyLabelAndWarning() throws Exception {
        file(home, "old.txt", 10, 300);
        file(home, "new.txt", 10, 100);
        file(home, ".secret", 1, 0);
        dir(home, "Bdir", 200);
        dir(home, "adir", 50);
        FolderActivity1 a = open(home, true);
        // Folders come first, then files, each newest first: adir (50 s) before Bdir (200 s),
        // new.txt (100 s) before old.txt (300 s); .secret is hidden by default.
        assertEquals(asList("adir", "Bdir", "new.txt", "old.txt"), rows(a));
        // The title counts rows, in the singular for 0 and 1 ("0 item", "1 item").
        assertEquals("4 items", title(a));
        assertEquals("Download", lastSegment(a));
        // The segment before the last one names the storage root holding Download.
        assertEquals(home.getParentFile().getName(), pathBar(a).get(pathBar(a).size() - 2).getText().toString());
        // The info label is hidden while the folder has rows and shown when it is empty.
        assertEquals(View.GONE, a.findViewById(R.id.lxfm_act_info).getVisibility());
        assertEquals(View.GONE, a.warningText.getVisibility());

        FolderActivity1 empty = open(dir(home, "empty", 0), true);
        assertEquals("0 item", title(empty));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lxfm_act_info).getVisibility());

        // The app's own external files folder, opened without the label flag, shows the warning.
        FolderActivity1 own = open(app.getExternalFilesDir(null), false);
        assertEquals(View.VISIBLE, own.warningText.getVisibility());
    }

    @Test
    public void entersGoesUpJumpsAndGoesHomeKeepingScrollAndFocus() throws Exception {
        // d00 to d29 are dated i seconds old, so newest-first order puts d20 at position 20, below
        // the first screen.
        for (int i = 0; i < 30; i++) dir(home, String.format("d%02d", i), i);
        File d20 = new File(home, "d20");
        File d2 = dir(d20, "d2", 0);
        File x = dir(d2, "x", 0);
        // Creating d2 inside d20 changed its date, so it is set back to keep its place in the
        // order.
        d20.setLastModified(T0 - 20000);
        FolderActivity1 a = open(home, false);
        a.recyclerView.scrollToPosition(18);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager lm = (LinearLayoutManager) a.recyclerView.getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        // A first visible row past 0 proves the scroll took effect before the folder is left.
        assertTrue(first > 0);

        go(a, () -> row(a, "d20").performClick(), d20.getPath());
        assertEquals(asList("d2"), rows(a));
        assertEquals("d20", lastSegment(a));
        go(a, a::onBackPressed, home.getPath());
        // Going back restores the scroll position of the folder left earlier.
        assertEquals(first, ((LinearLayoutManager) a.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        int highlight = a.getResources().getColor(R.color.lxfm_rv_highlight);
        // The row of the folder just left is marked with the highlight colour.
        assertEquals(highlight, ((ColorDrawable) row(a, "d20").getBackground()).getColor());

        go(a, () -> row(a, "d20").performClick(), d20.getPath());
        go(a, () -> row(a, "d2").performClick(), d2.getPath());
        go(a, () -> row(a, "x").performClick(), x.getPath());
        // Path-bar segments jump straight to an ancestor, skipping the folders between.
        go(a, () -> segment(a, "d2").performClick(), d2.getPath());
        go(a, () -> segment(a, "Download").performClick(), home.getPath());
        pathBar(a).get(1).performClick(); // above the storage root: refused
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getPath(), a.getCurrentPath());

        go(a, () -> row(a, "d20").performClick(), d20.getPath());
        // The home button returns to the folder the screen was started on.
        go(a, () -> a.findViewById(R.id.lxfm_fol_act_home_btn).performClick(), home.getPath());
        assertTrue(rows(a).contains("d20"));
    }

    @Test
    public void backFromAStorageRootShowsTheDriveList() throws Exception {
        File root = home.getParentFile();
        FolderActivity1 a = open(home, false);
        // Back from home goes to its storage root, and back again to rootPath, the drive list.
        go(a, a::onBackPressed, root.getPath());
        go(a, a::onBackPressed, FolderActivity1.rootPath);
        assertEquals(asList("Internal Storage", "External Storage1"), rows(a)); // the app's files folder lies on another root here
        String sizes = text(row(a, "Internal Storage"), R.id.lxfm_fol_act_title1);
        // The second line of a drive row gives its free and total space.
        assertTrue(sizes, sizes.matches("Free .+, Total .+"));
        assertEquals("2 items", title(a));
        go(a, () -> row(a, "Internal Storage").performClick(), root.getPath());
        assertTrue(rows(a).contains("Download"));
        go(a, a::onBackPressed, FolderActivity1.rootPath);
        // Back from the drive list finishes the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theFilesItemOpensTheSaveFolderUnderTheInternalStorageOnEveryStart() throws Exception {
        AppEnv.resetFileManager(); // a second start: the first one's marker is on its root
        MainActivity.savePath = null;
        MainActivity.defaultSavePath = "/sdcard/Facebook Video";
        // Serves home so MainActivity can fetch its config for this start.
        ConfigServer server = AppEnv.serve(app, home);
        MainActivity main;
        try {
            // The server is stopped whether or not the start succeeds; savePath is set by then.
            main = AppEnv.startMain();
        } finally {
            server.stop();
        }
        File save = new File(MainActivity.savePath), alpha = dir(save, "Alpha", 0), d20 = dir(alpha, "d20", 0);
        dir(d20, "inner", 0);
        shadowOf(main).clickMenuItem(R.id.main_act_folder);
        // Opened with the intent MainActivity itself started from its folder menu item.
        FolderActivity1 a = open(FolderActivity1.class, shadowOf(main).getNextStartedActivity());
        assertEquals(save.getPath(), a.getCurrentPath());
        go(a, () -> row(a, "Alpha").performClick(), alpha.getPath());
        go(a, () -> row(a, "d20").performClick(), d20.getPath());
        go(a, () -> row(a, "inner").performClick(), d20.getPath() + "/inner");
        go(a, () -> segment(a, "Alpha").performClick(), alpha.getPath());
        go(a, a::onBackPressed, save.getPath());
        // Back from the save folder goes to the folder holding it, then to the drive list, and
        // Internal Storage opens that same folder again.
        go(a, a::onBackPressed, save.getParent());
        go(a, a::onBackPressed, FolderActivity1.rootPath);
        go(a, () -> row(a, "Internal Storage").performClick(), save.getParent());
    }

    /** Before the storage permission no marker can be made there; a second start finds the first one's on the app's root. */
    @Test
    public void theFileManagerStartsAgainWhileTheStorageCantBeWritten() {
        // Points external storage at a system path the test cannot write to.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/proc/sys"));
        for (int start = 0; start < 2; start++) {
            // Each start is made from reset static state, as a new process would be.
            AppEnv.resetFileManager();
            assertEquals(home.getPath(), open(home, false).getCurrentPath());
        }
    }

    @Test
    public void gridAndListFromTheMenuAreKeptInRvLayout() throws Exception {
        file(home, "a.txt", 1, 0);
        FolderActivity1 a = open(home, false);
        // Choosing grid swaps the layout manager, shows the list item in place of the grid item
        // and stores 2 under rv_layout.
        menu(a, R.id.lxfm_fol_act_menu_grid);
        assertTrue(a.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(asList("a.txt"), rows(a));
        assertTrue(a.optionsMenu.findItem(R.id.lxfm_fol_act_menu_list).isVisible());
        assertFalse(a.optionsMenu.findItem(R.id.lxfm_fol_act_menu_grid).isVisible());
        assertEquals(2, FileOps.storedInt(app, "rv_layout", -1));

        // -1 forces the next screen to read rv_layout from storage instead of the static.
        FolderActivity1.savedLayoutMode = -1;
        FolderActivity1 b = open(home, false);
        assertTrue(b.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        menu(b, R.id.lxfm_fol_act_menu_list);
        assertFalse(b.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // Choosing list stores 1.
        assertEquals(1, FileOps.storedInt(app, "rv_layout", -1));
    }

    static void sortBy(FolderActivity1 a, int id) {
        menu(a, R.id.lxfm_fol_act_menu_sort);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Runs the popup's listener on the chosen item without showing the popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        // Sorting shows the progress bar, so the wait ends when it hides again.
        AppEnv.waitFor("the sort", () -> a.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void sortByNameAndSizeFromThePopupIsKept() throws Exception {
        file(home, "a.txt", 300, 300);
        file(home, "B.txt", 100, 100);
        file(home, "c.txt", 200, 200);
        dir(home, "Y", 10);
        dir(home, "x", 400);
        FolderActivity1 a = open(home, false);
        // Default order is folders then files, each newest first: Y (10 s) before x (400 s), then
        // B (100 s), c (200 s), a (300 s).
        assertEquals(asList("Y", "x", "B.txt", "c.txt", "a.txt"), rows(a));
        sortBy(a, R.id.lxfm_fol_act_sort_alpha);
        // By name, ignoring case, folders still first; the choice is stored as 1 under
        // file_order_key.
        assertEquals(asList("x", "Y", "a.txt", "B.txt", "c.txt"), rows(a));
        assertEquals(1, FileOps.storedInt(app, "file_order_key", -1));
        sortBy(a, R.id.lxfm_fol_act_sort_size);
        // By size the files run largest first (300, 200, 100) while the folders keep x, Y.
        assertEquals(asList("x", "Y", "a.txt", "c.txt", "B.txt"), rows(a));

        // -1 forces the order to be read from storage; the new screen lists by size and the popup
        // marks size as checked.
        FolderActivity1.savedFileOrder = -1;
        FolderActivity1 b = open(home, false);
        assertEquals(asList("x", "Y", "a.txt", "c.txt", "B.txt"), rows(b));
        menu(b, R.id.lxfm_fol_act_menu_sort);
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.lxfm_fol_act_sort_size).isChecked());
    }

    @Test
    public void searchFiltersOpensAFolderAndAppliesRenames() throws Exception {
        file(home, "Report.PDF", 1, 0);
        file(home, "old-report.txt", 1, 0);
        file(home, "other.txt", 1, 0);
        File reports = dir(home, "REPORTS", 0);
        ActivityController<FolderActivity1> c = start();
        FolderActivity1 a = c.get();

        FolderActivitySearch s = search(a);
        s.searchView.setQuery("rePort", false);
        // "rePort" matches three names whatever their case, and other.txt is left out.
        AppEnv.waitFor("the hits", () -> rows(s).size() == 3);
        assertEquals(asList("REPORTS", "Report.PDF", "old-report.txt"), rows(s));
        row(s, "REPORTS").performClick();
        // Clicking a folder hit finishes the search and leaves a result intent for the file
        // manager.
        assertTrue(s.isFinishing());
        c.pause();
        // The search's result is delivered to the paused file manager against the intent that
        // started the search.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        // On resume the file manager opens the folder the search returned.
        go(a, () -> c.resume(), reports.getPath());

        // a rename made in the search screen is applied to the list on return
        go(a, a::onBackPressed, home.getPath());
        FolderActivitySearch s2 = search(a);
        s2.searchView.setQuery("other", false);
        AppEnv.waitFor("the hit", () -> rows(s2).equals(asList("other.txt")));
        // A long click starts the search adapter's action mode, whose rename item opens the name
        // dialog.
        row(s2, "other.txt").performLongClick();
        ActionMode mode = s2.adapter.actionMode;
        mode.onActionItemClicked(null, mode.getMenu().findItem(R.id.lxfm_fol_act_ctx_rename));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) AppEnv.dialog();
        ((EditText) dialog.findViewById(R.id.lxfm_cr_fol_text)).setText("renamed.txt");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppEnv.waitFor("the renamed row", () -> rows(s2).equals(asList("renamed.txt")));
        // Back from the search returns a result that carries the rename.
        s2.onBackPressed();
        c.pause();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(s2).getResultIntent());
        c.resume();
        AppEnv.waitFor("the rename", () -> rows(a).contains("renamed.txt"));
        // The list shows the new name and no row for the old one.
        assertFalse(rows(a).contains("other.txt"));
    }

    static FolderActivitySearch search(FolderActivity1 a) {
        menu(a, R.id.lxfm_fol_act_menu_search);
        // Peeked, not taken, so the intent stays queued for getNextStartedActivityForResult when a
        // result is delivered.
        Intent intent = shadowOf(a).peekNextStartedActivityForResult().intent;
        FolderActivitySearch s = Robolectric.buildActivity(FolderActivitySearch.class, intent).setup().get();
        // Waits until the search screen reports its search as active before a query is set.
        AppEnv.waitFor("the search", () -> s.searchActive);
        return s;
    }

    @Test
    public void settingsRowTapsFlipBoxesAreKeptAndAppliedOnReturn() throws Exception {
        file(home, ".hidden", 1, 0);
        file(home, "seen.txt", 1, 0);
        ActivityController<FolderActivity1> c = start();
        FolderActivity1 a = c.get();
        // The hidden file is not listed before the setting is changed.
        assertEquals(asList("seen.txt"), rows(a));

        a.findViewById(R.id.lxfm_fol_act_menu_settings).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Paused so that resuming after the settings screen applies what it stored.
        c.pause();
        FolderActivitySettings s = Robolectric.buildActivity(FolderActivitySettings.class, intent).setup().get();
        CheckBox hidden = s.findViewById(R.id.lxfm_fol_act_set_shchk);
        assertFalse(hidden.isChecked());
        // Tapping the wrapper row flips its checkbox, and the text beside it reads Yes.
        tap(s.findViewById(R.id.lxfm_fol_act_set_sh_wrapper));
        assertTrue(hidden.isChecked());
        assertEquals("Yes", ((TextView) s.findViewById(R.id.lxfm_fol_act_set_shtext2)).getText().toString());
        tap(s.findViewById(R.id.lxfm_fol_act_set_clr_wrapper));
        tap(s.findViewById(R.id.lxfm_fol_act_cm_keep));
        tap(s.findViewById(R.id.lxfm_fol_act_cm_ask));
        // The four taps are kept as these stored values.
        assertEquals(1, FileOps.storedInt(app, "show_hidden_key", -1));
        assertEquals(2, FileOps.storedInt(app, "sp_media_auto", -1));
        assertEquals(1, FileOps.storedInt(app, "copy_move", -1));
        assertEquals(0, FileOps.storedInt(app, "copy_move_ask", -1));
        s.finish();
        c.resume();
        // On resume the file manager lists the hidden file.
        AppEnv.waitFor("the hidden file", () -> rows(a).contains(".hidden"));

        // a new process reads the kept values
        FolderActivity1.savedShowHidden = FolderActivity1.savedSpMediaAuto = FolderActivity1.savedCopyMove = FolderActivity1.savedCopyMoveAsk = -1;
        FolderActivity1 b = open(home, false);
        assertTrue(rows(b).contains(".hidden"));
        // Started without an intent, the settings screen shows the values read back from storage.
        FolderActivitySettings s2 = Robolectric.buildActivity(FolderActivitySettings.class).setup().get();
        assertTrue(((CheckBox) s2.findViewById(R.id.lxfm_fol_act_set_shchk)).isChecked());
        assertFalse(((CheckBox) s2.findViewById(R.id.lxfm_fol_act_set_clrchk)).isChecked());
        assertTrue(((CheckBox) s2.findViewById(R.id.lxfm_fol_act_cm_keep)).isChecked());
        assertFalse(((CheckBox) s2.findViewById(R.id.lxfm_fol_act_cm_ask)).isChecked());
    }

    @Test
    public void thumbnailsAndDurationBadgesWithACacheThatSurvivesARestart() throws Exception {
        File clip = new File(home, "clip.mp4");
        // A 65-second 32×24 test video made with ffmpeg.
        AppEnv.ffmpeg(clip, "-f", "lavfi", "-i", "testsrc=duration=65:size=32x24:rate=1");
        File song = new File(home, "song.mp3");
        // A 5-second tone with no picture.
        AppEnv.ffmpeg(song, "-f", "lavfi", "-i", "sine=duration=5");
        File pic = new File(home, "pic.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pic.setLastModified(T0);
        FolderActivity1 a = open(home, false);
        // Thumbnails load after the rows appear, so the wait is on both images.
        AppEnv.waitFor("the thumbnails", () -> ((ImageView) row(a, "clip.mp4").findViewById(R.id.lxfm_fol_act_thumb)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) row(a, "pic.png").findViewById(R.id.lxfm_fol_act_thumb)).getDrawable() instanceof BitmapDrawable);
        View clipRow = row(a, "clip.mp4");
        // 65 seconds shows as 01:05, with the media type mark visible.
        assertEquals("01:05", text(clipRow, R.id.lxfm_fol_act_mdur));
        assertEquals(View.VISIBLE, clipRow.findViewById(R.id.lxfm_fol_act_mtype).getVisibility());
        // The picture's row hides this view.
        assertEquals(View.GONE, row(a, "pic.png").findViewById(R.id.lxfm_fol_act_dcont).getVisibility());
        // Durations are written to dur_tmp.txt in the app's files folder, one for the clip and one
        // for the song.
        AppEnv.waitFor("the cache file", () -> a.getFileStreamPath("dur_tmp.txt").length() > 0 && FolderActivity1.durations.size() == 2);

        // a restart reads the durations back; the song (no art) is not tried again
        FolderActivity1.durations.clear();
        // With the flag cleared the next screen reads dur_tmp.txt again.
        FolderActivity1.durationsLoaded = false;
        FolderActivity1 b = open(home, false);
        // The song's duration comes from the cache file, in this padded form.
        assertEquals(" 0:05 ", text(row(b, "song.mp3"), R.id.lxfm_fol_act_mdur));
    }

    @Test
    public void fastScrollerShowsOnAFlingHidesAfterTwoSecondsAndDragsProportionally() throws Exception {
        // Sixty files, so the list is far longer than the screen.
        for (int i = 0; i < 60; i++) file(home, String.format("f%02d.txt", i), 1, i);
        FolderActivity1 a = open(home, false);
        View list = a.recyclerView;
        View thumb = a.findViewById(R.id.lxfm_fol_act_rv_scroller);
        // The thumb is pushed right by a negative margin: -60 dp while hidden, -15 dp while shown.
        int hidden = -FileOps.scaleDensity(60), shown = -FileOps.scaleDensity(15);
        assertEquals(hidden, ((RelativeLayout.LayoutParams) thumb.getLayoutParams()).rightMargin);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        // A 240-pixel upward drag in 60 ms flings the list, which shows the thumb.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 240, 0));
        // The thumb is shown one second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(shown, ((RelativeLayout.LayoutParams) thumb.getLayoutParams()).rightMargin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Four seconds after the fling it is hidden again.
        assertEquals(hidden, ((RelativeLayout.LayoutParams) thumb.getLayoutParams()).rightMargin);

        // dragging the thumb to the middle of its track shows the middle of the list
        var scroller = a.scrollHelper;
        float start = thumb.getY();
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The move is relative to the thumb, so subtracting its start puts its top at minY plus
        // half the track, the middle of the track.
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5, 5 + scroller.minY + scroller.trackHeight / 2f - start, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The middle of the track is row 30 of 60.
        assertEquals(30, ((LinearLayoutManager) a.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void resumeDropsRowsOfVanishedFiles() throws Exception {
        file(home, "keep.txt", 1, 0);
        // Ten seconds older than keep.txt, so it is listed second.
        File gone = file(home, "gone.txt", 1, 10);
        ActivityController<FolderActivity1> c = start();
        FolderActivity1 a = c.get();
        assertEquals(asList("keep.txt", "gone.txt"), rows(a));
        c.pause();
        assertTrue(gone.delete());
        // Deleted while paused; on resume its row is dropped and the title counts one item.
        c.resume();
        AppEnv.waitFor("the cleanup", () -> rows(a).equals(asList("keep.txt")));
        assertEquals("1 item", title(a));
    }

    @Test
    public void listOfFilesATransferCouldNotHandle() throws Exception {
        FolderActivity1 a = open(home, false);
        ArrayList<File> failed = new ArrayList<>(asList(file(home, "one.bin", 1, 0), dir(home, "two", 0)));
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(a).create();
        dialog.show();
        // The listener dismisses the dialog and starts the custom list of the failed files.
        new UnsupportedFilesClickListener(dialog, a, failed, "copied").onClick(null);
        assertFalse(dialog.isShowing());
        FolderActivity1 list = open(FolderActivity1CustAct.class, shadowOf(a).getNextStartedActivity());
        // Folders first, as in other listings.
        assertEquals(asList("two", "one.bin"), rows(list));
        // The last segment names the list, with the word given to the listener.
        assertEquals("File(s) that cannot be copied", lastSegment(list));
        assertEquals(View.GONE, list.findViewById(R.id.lxfm_fol_act_home_btn).getVisibility());
        // The custom list has no home button and no create-new item.
        assertFalse(list.optionsMenu.findItem(R.id.lxfm_fol_act_menu_cnew).isVisible());
        row(list, "two").performClick();
        // Clicking a folder row opens it in a new file manager by absolute path.
        assertEquals(new File(home, "two").getAbsolutePath(), shadowOf(list).getNextStartedActivity().getStringExtra("dir_path"));
    }

    @Test
    public void bannerOnTheFileListWhenAdsAreOn() throws Exception {
        // With ads off the container is empty.
        assertEquals(0, ((ViewGroup) open(home, false).findViewById(R.id.ads_container)).getChildCount());
        // Turning ads on makes the next screen create a banner and put it first in the container.
        AdsHelper.setupAds(app, new JSONObject("{\"name\":\"admob\",\"app_id\":\"app\",\"banner_id\":\"banner\"}"));
        FolderActivity1 a = open(home, false);
        assertNotNull(a.adView);
        assertEquals(a.adView, ((ViewGroup) a.findViewById(R.id.ads_container)).getChildAt(0));
    }
}
