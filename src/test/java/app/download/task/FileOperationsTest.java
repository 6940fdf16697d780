/*
 * Drives the file manager activity, its folder picker dialog and its copy, move and delete tasks
 * under Robolectric, against real files in the first storage root, checking both the disk and what
 * the screens show. setUp resets static state that would carry over between tests, then builds a
 * fixed tree under Files with an empty dst folder beside it. open launches the activity on a
 * folder and waits until its listing has loaded. The helpers idle the main looper before reading
 * views or dialogs, because the operations post their results to it. Several tests preset stored
 * copy_move choices so that no options dialog appears.
 */
package app.download.task;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.view.ActionMode;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import app.files.ops.FileOps;
import fb.downloader.bitmatic.AppEnv;
import fb.downloader.bitmatic.AppSettingsActivity;
import fb.downloader.bitmatic.MainActivity;
import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.axfm.FolderActivity1CustAct;
import fb.downloader.bitmatic.axfm.FolderActivityExo;
import fb.downloader.bitmatic.axfm.FolderActivityImageViewer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The file manager's operations, on real files under the storage root FileOps finds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FileOperationsTest {
    /**
     * Supplies folders outside the storage root, such as the second storage used in the
     * cross-storage move.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    File home;
    File dst;
    /**
     * Activity under test; each call to open replaces it.
     */
    FolderActivity1 a;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These statics outlive a single test, so they are reset here, before the tree is rebuilt.
        // Otherwise one test's sort order, granted tree URIs, status or save path would reach the
        // next test.
        AppEnv.resetFileManager();
        FolderBrowserDialog.sortOrder = -1;
        SafUtils.treeUris.clear();
        FileOps.appStatus = null;
        MainActivity.savePath = null;
        // The starting tree is a.txt (5 bytes), b.txt (6 bytes) and sub/inner/x.txt (2 bytes)
        // under Files, with dst created as a sibling of Files.
        home = new File(FileOps.getStorageRoots(app).get(0), "Files");
        dst = new File(home.getParentFile(), "dst");
        new File(home, "sub/inner").mkdirs();
        dst.mkdirs();
        write(new File(home, "sub/inner/x.txt"), "xx");
        write(new File(home, "a.txt"), "hello");
        write(new File(home, "b.txt"), "hello2");
    }

    static void write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes());
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    static void idle() {
        // Runs everything queued on the main looper, where the tasks post their view and dialog
        // updates. Assertions on views must come after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void open(File dir) {
        // The dir_path extra names the folder the activity lists first.
        a = Robolectric.buildActivity(FolderActivity1.class, new Intent().putExtra("dir_path", dir.getPath())).setup().get();
        shows(dir);
    }

    void shows(File dir) {
        // The load is done only once the activity reports dir as its path and the progress bar is
        // GONE. Both must hold, because the path can change before the listing finishes.
        AppEnv.waitFor(dir.getPath(), () -> dir.getPath().equals(a.getCurrentPath()) && a.progressBar.getVisibility() == View.GONE);
    }

    /** The row (or picker row) titled name. */
    static View row(RecyclerView list, String name) {
        // Idles first, so rows from a pending load are bound before the search.
        idle();
        View v = AppEnv.find(list, name);
        // The error lists every text in the list, so a missing row shows what was there instead.
        if (v == null) throw new AssertionError("no row " + name + " in " + AppEnv.texts(list));
        while (v.getParent() != list) v = (View) v.getParent();
        // The loop has climbed from the matching text view to the list's direct child. Clicks
        // therefore reach the row itself rather than its label.
        return v;
    }

    View row(String name) {
        return row(a.recyclerView, name);
    }

    List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads the adapter's item model rather than the views, so the order and contents come
        // from the data.
        for (FileItem item : a.adapter.items) names.add(item.name);
        return names;
    }

    String screen() {
        idle();
        // Gathers every text in the window, including the selection mode's title such as "1 item
        // selected".
        return AppEnv.texts(a.getWindow().getDecorView());
    }

    ActionMode mode() {
        // Null whenever no selection mode is open; several tests assert that an action has ended
        // it.
        return a.adapter.actionMode;
    }

    void ctx(int id) {
        // Fires the context action id through the selection mode's own menu item, then idles so
        // the dialog or update it posts has run.
        mode().onActionItemClicked(null, mode().getMenu().findItem(id));
        idle();
    }

    static Dialog dialog() {
        // Idles so a dialog shown from a posted step exists before AppEnv.dialog looks for it.
        idle();
        return AppEnv.dialog();
    }

    static String text(Dialog d) {
        return AppEnv.texts(d.getWindow().getDecorView());
    }

    static void press(Dialog d, int which) {
        // Idles on both sides of the click: before, so a pending show has run; after, so
        // follow-ups such as an error dialog are showing.
        idle();
        ((AlertDialog) d).getButton(which).performClick();
        idle();
    }

    static void name(Dialog d, String name) {
        ((EditText) d.findViewById(R.id.lxfm_cr_fol_text)).setText(name);
        press(d, BUTTON_POSITIVE);
    }

    static Dialog waitDialog(String text) {
        // Polls rather than reading once, because result dialogs come from background tasks that
        // finish at an unknown time.
        AppEnv.waitFor(text, () -> AppEnv.dialog() != null && text(AppEnv.dialog()).contains(text));
        return AppEnv.dialog();
    }

    static FolderBrowserDialog picker(Dialog d) {
        RecyclerView list = d.findViewById(R.id.lxfm_sto_dia_lv);
        // The picker fills its list asynchronously, so the test waits for an adapter and a first
        // child before reading it.
        AppEnv.waitFor("the folder picker", () -> list.getAdapter() != null && list.getChildCount() > 0);
        // The adapter's browser field gives the FolderBrowserDialog that the other picker helpers
        // inspect.
        return ((StorageAdapter) list.getAdapter()).browser;
    }

    static void pickerShows(FolderBrowserDialog b, String path) {
        // Both the dialog's header value and its header view must show the path, so the model and
        // the view agree.
        AppEnv.waitFor(path, () -> path.equals(b.getHeaderText()) && path.equals(b.header.getText().toString()));
        idle();
    }

    /** Long-presses the first storage root of the picker, which opens it at once. */
    static void openRoot(FolderBrowserDialog b, File root) {
        idle();
        // Row 0 is the first storage root whenever the picker lists the drives, as it does right
        // after opening or after home.
        b.recyclerView.getChildAt(0).performLongClick();
        pickerShows(b, root.getPath());
    }

    @Test
    public void longPressOpensTheSelectionModeTapsToggleAndClosingClearsTheMarks() {
        open(home);
        // A long press opens the selection mode with that row marked. For a single file, info,
        // rename and share are all visible.
        row("a.txt").performLongClick();
        assertTrue(screen().contains("1 item selected"));
        Menu menu = mode().getMenu();
        assertTrue(menu.findItem(R.id.lxfm_fol_act_info_menu).isVisible() && menu.findItem(R.id.lxfm_fol_act_ctx_rename).isVisible()
                && menu.findItem(R.id.lxfm_fol_act_share_menu).isVisible());
        // While the mode is open, a plain tap toggles a row instead of opening it. With two rows
        // marked, every single-item action hides.
        row("sub").performClick();
        assertTrue(screen().contains("2 items selected"));
        assertFalse(menu.findItem(R.id.lxfm_fol_act_info_menu).isVisible() || menu.findItem(R.id.lxfm_fol_act_ctx_rename).isVisible()
                || menu.findItem(R.id.lxfm_fol_act_share_menu).isVisible());
        // Unmarking a.txt leaves only the folder marked: info returns for one item, but share
        // stays hidden.
        row("a.txt").performClick();
        assertTrue(screen().contains("1 item selected"));
        assertTrue(menu.findItem(R.id.lxfm_fol_act_info_menu).isVisible());
        assertFalse(menu.findItem(R.id.lxfm_fol_act_share_menu).isVisible()); // no share for a folder
        // Select all marks all three rows. Each item's position then differs from -1, and the copy
        // panel shows.
        ctx(R.id.lxfm_fol_act_ctx_all);
        assertTrue(screen().contains("3 items selected"));
        for (FileItem item : a.adapter.items) assertNotEquals(-1, item.position);
        assertEquals(View.VISIBLE, a.copyPanel.getVisibility());
        // The system close button is found by its android id name. Closing through it must empty
        // the selection, put every position back to -1 and hide the panel.
        a.getWindow().getDecorView().findViewById(app.getResources().getIdentifier("action_mode_close_button", "id", "android")).performClick();
        idle();
        assertNull(mode());
        assertTrue(a.adapter.selectedPositions.isEmpty());
        for (FileItem item : a.adapter.items) assertEquals(-1, item.position);
        assertEquals(View.GONE, a.copyPanel.getVisibility());
    }

    @Test
    public void createFolderFromTheMenuRefusesEmptyAndExistingNames() {
        open(home);
        // Entering sub and pressing back leaves the folder just left as the focused, marked row.
        // That focus is checked again after the create.
        row("sub").performClick();
        shows(new File(home, "sub"));
        a.onBackPressed();
        shows(home);
        assertTrue(a.adapter.items.get(a.adapter.focusedPosition).marked); // the folder just left
        // Blank and existing names each open an error dialog while the create dialog stays open,
        // so the same dialog d is reused for each retry.
        shadowOf(a).clickMenuItem(R.id.lxfm_fol_act_menu_cnew);
        Dialog d = dialog();
        assertTrue(text(d).contains("Create New Folder"));
        name(d, "   ");
        assertTrue(text(dialog()).contains("Error : Name cannot be left empty."));
        dialog().dismiss();
        name(d, "sub");
        assertTrue(text(dialog()).contains("Either a same folder already exist"));
        dialog().dismiss();
        // Spaces are trimmed at the ends and runs inside are collapsed: " New   one " becomes "New
        // one".
        name(d, " New   one ");
        assertFalse(d.isShowing());
        assertTrue(new File(home, "New one").isDirectory());
        // The new row appears and is locked. The count becomes 4 items (a.txt, b.txt, sub, New
        // one), and focus stays on sub.
        row("New one");
        assertTrue(a.adapter.items.get(names().indexOf("New one")).locked);
        assertTrue(screen().contains("4 items"));
        assertEquals("sub", a.adapter.items.get(a.adapter.focusedPosition).name); // focus stays on its row

    }

    @Test
    public void renameUpdatesTheRowAndRefusesAnExistingName() throws Exception {
        open(home);
        row("a.txt").performLongClick();
        // Rename prefills the current name. b.txt already exists, so the first attempt shows the
        // duplicate error and the dialog stays up.
        ctx(R.id.lxfm_fol_act_ctx_rename);
        Dialog d = dialog();
        assertEquals("a.txt", ((EditText) d.findViewById(R.id.lxfm_cr_fol_text)).getText().toString());
        name(d, "b.txt");
        assertTrue(text(dialog()).contains("Their exists a file with the same name already."));
        dialog().dismiss();
        // c.txt succeeds: the content "hello" moves with the name, a.txt is gone, the row shows
        // the new name, a confirmation appears and the selection mode ends.
        name(d, "c.txt");
        assertFalse(d.isShowing());
        assertEquals("hello", read(new File(home, "c.txt")));
        assertFalse(new File(home, "a.txt").exists());
        row("c.txt");
        assertTrue(screen().contains("\u2713 File successfully renamed."));
        assertNull(mode());
    }

    @Test
    public void deleteRemovesFoldersRecursivelyDropsTheRowsAndListsFailures() throws Exception {
        write(new File(home, "gone.txt"), "g");
        open(home);
        row("sub").performLongClick();
        row("b.txt").performClick();
        row("gone.txt").performClick();
        // gone.txt is removed from disk after it was selected, so the delete task meets exactly
        // one entry it cannot delete.
        assertTrue(new File(home, "gone.txt").delete()); // vanishes behind the app's back
        ctx(R.id.lxfm_fol_act_delete_menu);
        assertTrue(text(dialog()).contains("Selected item/s will be deleted."));
        press(dialog(), BUTTON_POSITIVE);
        // A Deleting... progress dialog is shown before the result dialog, which reports partial
        // failure.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(p -> text(p).contains("Deleting...")));
        Dialog result = waitDialog("Some files not deleted.");
        assertTrue(text(result).contains("SOME ERROR OCCURED"));
        // sub goes together with inner and x.txt, and b.txt goes too. Only a.txt is left in the
        // model, and no row for sub remains.
        assertFalse(new File(home, "sub").exists() || new File(home, "b.txt").exists());
        assertEquals(asList("a.txt"), names());
        assertNull(AppEnv.find(a.recyclerView, "sub"));
        // On partial failure the done button is hidden. "View files not deleted" starts
        // FolderActivity1CustAct with a title in dir_path and an array_token double that keys the
        // failed files in FolderActivity1.arrayCache.
        assertEquals(View.GONE, result.findViewById(R.id.lxfm_cmd_dia_done_ok).getVisibility());
        AppEnv.find(result.getWindow().getDecorView(), "View files not deleted").performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(FolderActivity1CustAct.class.getName(), list.getComponent().getClassName());
        assertEquals("File(s) that cannot be deleted", list.getStringExtra("dir_path"));
        assertEquals(asList(new File(home, "gone.txt")), FolderActivity1.arrayCache.get(list.getDoubleExtra("array_token", 0)));
    }

    /** The progress dialog's Abort sets the one flag the task loop reads; without it the labels follow the files. */
    @Test
    public void abortStopsTheLoopAndTheLabelsFollowTheFiles() {
        open(home);
        row("a.txt").performLongClick();
        row("b.txt").performClick();
        // The task and its progress dialog are built by hand, and run() is called on the test
        // thread, so the loop finishes before the next line.
        TransferState state = new TransferState();
        CommandDialog progress = new CommandDialog(a, null, "delete", state);
        FileOperationTask task = new FileOperationTask(a.adapter, progress, state);
        task.deleteOnly = true;
        // Abort is pressed before run, so both files survive, the dialog closes and the adapter
        // still counts 3 items.
        press(progress.alertDialog, BUTTON_NEGATIVE);
        assertEquals("Aborting...", progress.statusText.getText().toString());
        task.run();
        idle();
        assertTrue(new File(home, "a.txt").exists() && new File(home, "b.txt").exists());
        assertFalse(progress.alertDialog.isShowing());
        assertEquals(3, a.adapter.itemCount);

        // A second run without abort, on a.txt alone, leaves the labels at "a.txt (5 B)" and
        // "0/1", deletes the file and leaves 2 items.
        row("a.txt").performLongClick();
        state = new TransferState();
        progress = new CommandDialog(a, null, "delete", state);
        task = new FileOperationTask(a.adapter, progress, state);
        task.deleteOnly = true;
        task.run();
        idle();
        assertEquals("a.txt (5 B)", progress.ongoingText.getText().toString());
        assertEquals("0/1", progress.totalText.getText().toString());
        assertFalse(new File(home, "a.txt").exists());
        assertEquals(2, a.adapter.itemCount);
    }

    @Test
    public void copyToAFolderPickedInTheBrowserAsksOnConflictAndOpensTheTarget() throws Exception {
        // dst already holds an a.txt to force a conflict. Its older timestamp makes home sort
        // before dst by date.
        write(new File(dst, "a.txt"), "old");
        dst.setLastModified(1_000_000_000_000L);
        File root = home.getParentFile();
        open(home);
        row("a.txt").performLongClick();
        row("sub").performClick();
        ctx(R.id.lxfm_fol_act_ctx_copy);
        Dialog d = dialog();
        FolderBrowserDialog b = picker(d);
        // The picker title names the operation, and the drive row shows free space.
        assertTrue(text(d).contains("Copy to...") && text(d).contains("Internal (Free "));
        openRoot(b, root);
        assertTrue(b.adapter.files.indexOf(home) < b.adapter.files.indexOf(dst)); // newest first
        // reorder by name, kept in dir_order_key
        d.findViewById(R.id.lxfm_sto_dia_reorder).performClick();
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is taken from the shadow and called with the alphabetic item, the
        // way a user's pick arrives.
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().findItem(R.id.lxfm_sto_dia_sort_alpha));
        // The new order is awaited because the picker reloads asynchronously. After the sort, dst
        // comes before home, and 1 is stored.
        AppEnv.waitFor("the sort", () -> b.adapter.files.indexOf(dst) < b.adapter.files.indexOf(home));
        assertEquals(1, FileOps.storedInt(app, "dir_order_key", -1));
        // a new folder becomes the selected row
        d.findViewById(R.id.lxfm_sto_dia_nfolder).performClick();
        name(dialog(), "made");
        assertTrue(new File(root, "made").isDirectory());
        // The adapter's selectedPosition points at made, the folder just created in the shown
        // root.
        assertEquals(new File(root, "made"), b.adapter.files.get(b.adapter.selectedPosition));
        // a tap selects, a second tap opens; back goes up, home shows the drives
        row(b.recyclerView, "dst").performClick();
        row(b.recyclerView, "dst").performClick();
        pickerShows(b, dst.getPath());
        // A back key-up sent to the dialog goes up one folder instead of closing it.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pickerShows(b, root.getPath());
        d.findViewById(R.id.lxfm_sto_dia_home).performClick();
        // atRoot becomes true once the picker is back at its drives list.
        AppEnv.waitFor("the drives", () -> b.adapter.atRoot);
        openRoot(b, root);
        row(b.recyclerView, "dst").performClick();
        press(d, BUTTON_POSITIVE);
        // no saved choice yet: Replace / Keep both / Skip
        Dialog options = dialog();
        assertTrue(text(options).contains("Copy Options") && text(options).contains("Ask every time"));
        // Keep both, confirmed, stores 1 under copy_move. The clashing copy becomes a(1).txt while
        // dst/a.txt keeps "old".
        options.findViewById(R.id.lxfm_fol_act_cm_keep).performClick();
        press(options, BUTTON_POSITIVE);
        Dialog result = waitDialog("Files successfully copied.");
        assertTrue(text(result).contains("\u2713 SUCCESS"));
        // On full success the result dialog hides the no button.
        assertEquals(View.GONE, result.findViewById(R.id.lxfm_cmd_dia_done_no).getVisibility());
        assertEquals(1, FileOps.storedInt(app, "copy_move", -1));
        assertEquals("old", read(new File(dst, "a.txt")));
        assertEquals("hello", read(new File(dst, "a(1).txt")));
        // sub is copied with its whole subtree, and the copy leaves the source tree in home
        // untouched.
        assertEquals("xx", read(new File(dst, "sub/inner/x.txt")));
        assertTrue(new File(home, "sub/inner/x.txt").exists());
        // Open folder switches the activity to dst, where the numbered copy is listed.
        AppEnv.find(result.getWindow().getDecorView(), "Open folder").performClick();
        shows(dst);
        row("a(1).txt");
    }

    @Test
    public void moveWithTheSavedChoiceReplacesAcrossStoragesAndListsWhatFailed() throws Exception {
        // Both stored values are preset, so the move asks nothing. The clash at in/b.txt ends with
        // the moved content "hello2", so this saved choice replaces.
        FileOps.storedInt(app, "copy_move", 0);
        FileOps.storedInt(app, "copy_move_ask", 0);
        File other = tmp.newFolder("card");
        File target = new File(other, "in");
        target.mkdir();
        write(new File(target, "b.txt"), "old");
        write(new File(home, "gone.txt"), "g");
        // The temporary card folder becomes the first root in the picker, which openRoot relies
        // on.
        FolderActivity1.primaryStoragePath = other.getPath();
        open(home);
        // Recorded to compare with the target's inode once the move ends.
        Object inode = Files.getAttribute(new File(home, "b.txt").toPath(), "unix:ino");
        row("b.txt").performLongClick();
        row("gone.txt").performClick();
        // gone.txt vanishes after selection, giving the one failure the result reports.
        assertTrue(new File(home, "gone.txt").delete());
        ctx(R.id.lxfm_fol_act_ctx_move);
        Dialog d = dialog();
        FolderBrowserDialog b = picker(d);
        assertTrue(text(d).contains("Move to..."));
        openRoot(b, other);
        row(b.recyclerView, "in").performClick();
        press(d, BUTTON_POSITIVE);
        Dialog result = waitDialog("Some files not moved.");
        // Partial failure still offers Open folder. b.txt and gone.txt both leave the list, and
        // "View files not moved" opens the failure list titled for moves.
        assertTrue(text(result).contains("SOME ERROR OCCURED") && text(result).contains("Open folder"));
        assertEquals("hello2", read(new File(target, "b.txt")));
        assertNotEquals(inode, Files.getAttribute(new File(target, "b.txt").toPath(), "unix:ino")); // copied, then deleted
        assertFalse(new File(home, "b.txt").exists());
        assertFalse(names().contains("b.txt") || names().contains("gone.txt"));
        AppEnv.find(result.getWindow().getDecorView(), "View files not moved").performClick();
        assertEquals("File(s) that cannot be moved", shadowOf(a).getNextStartedActivity().getStringExtra("dir_path"));
    }

    /** Within one storage a move is a rename; Skip leaves names that exist; a clash gets "name(n).ext". */
    @Test
    public void moveWithinOneStorageRenamesSkipKeepsExistingNamesAndClashesAreNumbered() throws Exception {
        // With saved choice 2 and no asking, dst/b.txt keeps "old" and home/b.txt stays with
        // "hello2".
        FileOps.storedInt(app, "copy_move", 2);
        FileOps.storedInt(app, "copy_move_ask", 0);
        write(new File(dst, "b.txt"), "old");
        open(home);
        Object inode = Files.getAttribute(new File(home, "a.txt").toPath(), "unix:ino");
        row("a.txt").performLongClick();
        row("b.txt").performClick();
        // transferFile is called directly with dst, bypassing the picker. The wait ends once a.txt
        // has arrived and home lists two rows, b.txt and sub.
        FolderUtils.transferFile(dst, a.adapter, "move", FolderActivity1.savedCopyMoveAsk, null);
        AppEnv.waitFor("the move", () -> new File(dst, "a.txt").exists() && names().size() == 2);
        // Same inode at the new path: a.txt was renamed in place, not copied.
        assertEquals(inode, Files.getAttribute(new File(dst, "a.txt").toPath(), "unix:ino"));
        assertEquals("old", read(new File(dst, "b.txt")));
        assertEquals("hello2", read(new File(home, "b.txt")));

        write(new File(dst, "photo(1).jpg"), "");
        // The "(7)" suffix is dropped and counting starts at 1. photo(1).jpg exists, so the result
        // is photo(2).jpg. notes, with no extension and no clash, still becomes notes(1).
        assertEquals(new File(dst, "photo(2).jpg"), FolderUtils.nextAvailableFile(dst, "photo(7).jpg"));
        assertEquals(new File(dst, "notes(1)"), FolderUtils.nextAvailableFile(dst, "notes"));
    }

    @Test
    public void copyCutAndPasteWithThePanelAndCancelPutsCutRowsBack() throws Exception {
        // Choice 1 without asking numbers clashes, as the final cut paste shows with a(1).txt.
        FileOps.storedInt(app, "copy_move", 1);
        FileOps.storedInt(app, "copy_move_ask", 0);
        new File(home, "s$1").mkdir(); // a name that reads as a replacement pattern
        write(new File(home, "s$1/y.txt"), "yy");
        open(home);
        row("b.txt").performLongClick();
        // Cut via the panel keeps all three rows. The panel reads Paste, New folder and Cancel.
        // Cancel leaves b.txt listed and hides the panel.
        a.cutButton.performClick();
        assertEquals(3, a.adapter.itemCount);
        assertEquals("Paste\nNew folder\nCancel\n", AppEnv.texts(a.copyPanel));
        a.cancelButton.performClick();
        assertTrue(names().contains("b.txt"));
        assertEquals(View.GONE, a.copyPanel.getVisibility());

        row("a.txt").performLongClick();
        row("sub").performClick();
        row("s$1").performClick();
        // Copy takes a.txt, sub and s$1. loadFolderAsync then moves the same activity to dst, so
        // the paste lands there.
        a.copyButton.performClick();
        FileOps.loadFolderAsync(a.adapter, dst.getPath(), a.getCurrentPath(), false, null);
        shows(dst);
        // New folder from the panel keeps the pending copy. made plus the three pasted entries
        // give four rows.
        a.newFolderButton.performClick();
        name(dialog(), "made");
        assertTrue(new File(dst, "made").isDirectory());
        a.pasteButton.performClick();
        AppEnv.waitFor("the paste", () -> names().size() == 4);
        assertEquals("hello", read(new File(dst, "a.txt")));
        assertEquals("xx", read(new File(dst, "sub/inner/x.txt")));
        // s$1 arrives with y.txt intact. sub arrives with its nested x.txt.
        assertEquals("yy", read(new File(dst, "s$1/y.txt")));
        assertEquals(View.GONE, a.copyPanel.getVisibility());

        row("a.txt").performLongClick();
        // Cutting dst/a.txt and pasting into home, where a.txt exists, gives a(1).txt and removes
        // the source.
        a.cutButton.performClick();
        FileOps.loadFolderAsync(a.adapter, home.getPath(), a.getCurrentPath(), false, null);
        shows(home);
        a.pasteButton.performClick();
        AppEnv.waitFor("the cut paste", () -> names().contains("a(1).txt"));
        assertFalse(new File(dst, "a.txt").exists());
        assertEquals("hello", read(new File(home, "a(1).txt")));
    }

    /** No documents provider runs under Robolectric: the grant request, and the granted tree reached through DocumentsContract. */
    @Test
    public void writesWherePlainFilesCantGoAskForTheTreeAndThenUseIt() {
        File locked = new File("/proc/sys"); // a folder plain file writes don't reach, even as root
        open(locked);
        // isWritable is false here and safRoots offers /proc, so creating a folder requests a tree
        // grant instead of writing.
        assertFalse(SafUtils.isWritable(locked.getPath()));
        SafUtils.safRoots = new String[] {"/proc"}; // a volume the user may grant
        shadowOf(a).clickMenuItem(R.id.lxfm_fol_act_menu_cnew);
        Dialog d = dialog();
        name(d, "New");
        // The request is an ACTION_OPEN_DOCUMENT_TREE started for result with safRequestCode, plus
        // a toast naming the volume. The create dialog stays open for a retry.
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ask.intent.getAction());
        assertEquals(SafUtils.safRequestCode, ask.requestCode);
        assertEquals("Select the top folder of /proc and allow access to write there", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        String authority = "com.android.externalstorage.documents";
        // A tree whose document id names a subfolder (sys) rather than the volume's top is refused
        // with an explanatory dialog.
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildTreeDocumentUri(authority, "1234-5678:sys")));
        assertTrue(text(dialog()).contains("Please select the top folder of /proc, not a folder inside it."));
        dialog().dismiss();
        // Pressing OK again starts a new request. The top-level tree is then saved under "saf_uri"
        // plus the root path and kept as a persisted permission.
        press(d, BUTTON_POSITIVE);
        Uri tree = DocumentsContract.buildTreeDocumentUri(authority, "1234-5678:");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), FileOps.appPrefString(a, "saf_uri/proc", null));
        assertEquals(tree, a.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertEquals(Uri.parse("content://" + authority + "/tree/1234-5678%3A/document/1234-5678%3Asys%2FNew"),
                FileOps.toDocumentUri(tree, new File("/proc/sys/New")));
        // The retry now writes through the granted tree and fails in the content resolver for this
        // authority. No second grant request is started.
        IllegalArgumentException noProvider = assertThrows(IllegalArgumentException.class,
                () -> ((AlertDialog) d).getButton(BUTTON_POSITIVE).performClick());
        assertEquals("Unknown authority " + authority, noProvider.getMessage());
        assertNull(shadowOf(a).getNextStartedActivityForResult()); // granted: not asked again

        // the save-location picker's New folder, on another screen, reaches the same tree
        AppSettingsActivity s = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        row(s.recyclerView, "Save location").performClick();
        Dialog pick = dialog();
        FolderBrowserDialog b = picker(pick);
        // openFolder takes the settings picker straight to /proc/sys, skipping navigation.
        FileOps.openFolder(b, locked.getPath(), null, FolderBrowserDialog.sortOrder);
        pickerShows(b, locked.getPath());
        // safRoots is set again before New folder, which then fails on the same authority as the
        // activity did.
        SafUtils.safRoots = new String[] {"/proc"};
        pick.findViewById(R.id.lxfm_sto_dia_nfolder).performClick();
        Dialog n = dialog();
        ((EditText) n.findViewById(R.id.lxfm_cr_fol_text)).setText("New");
        noProvider = assertThrows(IllegalArgumentException.class, () -> ((AlertDialog) n).getButton(BUTTON_POSITIVE).performClick());
        assertEquals("Unknown authority " + authority, noProvider.getMessage());
    }

    String info(String name) {
        // Long-presses the row, opens Info and joins its lines with "|" so one string can be
        // compared. The dialog and selection mode are closed so the next call starts clean.
        row(name).performLongClick();
        ctx(R.id.lxfm_fol_act_info_menu);
        Dialog d = waitDialog("Info");
        ListView lines = d.findViewById(R.id.lxfm_fol_act_info_lv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.getAdapter().getCount(); i++) sb.append(lines.getAdapter().getItem(i)).append("|");
        d.dismiss();
        mode().finish();
        idle();
        return sb.toString();
    }

    @Test
    public void infoForAFileAFolderAnImageMediaAndAnApk() throws Exception {
        // AppEnv.ffmpeg produces real media: a 2-second 320x240 test video with a sine track, a
        // 2-second tone and a one-frame 64x48 image.
        AppEnv.ffmpeg(new File(home, "v.mp4"), "-f", "lavfi", "-i", "testsrc=duration=2:size=320x240", "-f", "lavfi", "-i", "sine=duration=2");
        AppEnv.ffmpeg(new File(home, "s.mp3"), "-f", "lavfi", "-i", "sine=duration=2");
        AppEnv.ffmpeg(new File(home, "p.png"), "-f", "lavfi", "-i", "testsrc=size=64x48", "-frames:v", "1");
        Properties config = new Properties();
        // The APK path comes from the build's test_config.properties, giving a real package whose
        // label and version Info can read.
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), new File(home, "app.apk").toPath());
        File song = new File(home, "s.mp3");
        open(home);
        // Durations are filled in the background. The test waits for the s.mp3 entry, keyed by
        // name and length, before reading Info.
        AppEnv.waitFor("the durations", () -> FolderActivity1.durations.containsKey(FileOps.makeKey("s.mp3", song.length())));
        String date = FileOps.formatDate(new File(home, "a.txt").lastModified());
        assertEquals("File=a.txt|Type=text/plain|Size=5 B|Added=" + date + "|Storage=" + home + "|", info("a.txt"));
        // sub reports 1 file, 1 folder and 2 B, so the count and size include the nested
        // inner/x.txt.
        assertTrue(info("sub").startsWith("Folder=sub|Content=1 file, 1 folder|Size=2 B|"));
        // Images and videos add their dimensions, audio adds tags and duration, and an APK adds
        // its app name and version.
        assertTrue(info("p.png").startsWith("File=p.png|Screen=64x48|Type=image/png|"));
        assertTrue(info("v.mp4").startsWith("File=v.mp4|Screen=320x240|"));
        assertTrue(info("s.mp3").startsWith("File=s.mp3|Song=T|Artist=A|Album=B|Duration=0:02 |Type=audio/mpeg|"));
        assertTrue(info("app.apk").startsWith("File=app.apk|App=FB Video Downloader|Version=1.0, 1|"));
    }

    @Test
    public void openingAFileUsesTheInAppViewerOrAnotherAppAndShareSendsIt() throws Exception {
        // Empty files are enough here: the viewer is chosen by type from the name, not by reading
        // the content.
        write(new File(home, "p.png"), "");
        write(new File(home, "v.mp4"), "");
        write(new File(home, "u.zzq"), "?");
        open(home);
        // Images open in FolderActivityImageViewer. Videos open in FolderActivityExo with the path
        // and MIME type as extras.
        row("p.png").performClick();
        assertEquals(FolderActivityImageViewer.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row("v.mp4").performClick();
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(FolderActivityExo.class.getName(), player.getComponent().getClassName());
        assertEquals(new File(home, "v.mp4").getPath(), player.getStringExtra("intent_media_file"));
        assertEquals("video/mp4", player.getStringExtra("intent_media_mime"));

        FolderActivity1.savedSpMediaAuto = 2; // the setting is off
        // With no app for text/plain yet, opening a.txt shows the no-application dialog.
        row("a.txt").performClick();
        assertTrue(text(dialog()).contains("No application found that can open this type of file"));
        dialog().dismiss();
        ComponentName viewer = new ComponentName("some.viewer", "some.viewer.View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        row("a.txt").performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://fb.downloader.bitmatic/root" + new File(home, "a.txt").getCanonicalPath(), view.getDataString());
        assertEquals("text/plain", view.getType());

        row("u.zzq").performClick();
        PopupMenu openAs = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(4, openAs.getMenu().size());
        shadowOf(openAs).getOnMenuItemClickListener().onMenuItemClick(openAs.getMenu().findItem(R.id.lxfm_fol_act_open_text));
        assertEquals("text/*", shadowOf(a).getNextStartedActivity().getType());

        row("a.txt").performLongClick();
        // Share wraps an ACTION_SEND in a chooser titled "Send to", streaming the same URI the
        // viewer received.
        ctx(R.id.lxfm_fol_act_share_menu);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Send to", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(view.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveLocationPickerMakesAndChoosesANewFolder() {
        AppSettingsActivity s = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        row(s.recyclerView, "Save location").performClick();
        Dialog d = dialog();
        FolderBrowserDialog b = picker(d);
        // Opened from settings, the picker runs in settingsMode.
        assertTrue(b.settingsMode);
        File root = home.getParentFile();
        openRoot(b, root);
        // Two taps on Files: the first selects it and the second opens it. Back then returns to
        // the root.
        row(b.recyclerView, "Files").performClick();
        row(b.recyclerView, "Files").performClick();
        pickerShows(b, home.getPath());
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pickerShows(b, root.getPath());
        d.findViewById(R.id.lxfm_sto_dia_nfolder).performClick();
        name(dialog(), "Saves");
        // OK with Saves selected closes the dialog, sets MainActivity.savePath, stores sp_save_loc
        // and shows the path on the settings screen.
        press(d, BUTTON_POSITIVE);
        assertFalse(d.isShowing());
        String saves = new File(root, "Saves").getPath();
        assertEquals(saves, MainActivity.savePath);
        assertEquals(saves, FileOps.appPrefString(s, "sp_save_loc", null));
        idle();
        assertTrue(AppEnv.find(s.getWindow().getDecorView(), saves) != null);
    }
}
