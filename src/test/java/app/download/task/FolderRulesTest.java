/*
 * Checks, under Robolectric, how the file browser lists a folder, searches it and caches media
 * durations. Each test makes real files in the Download folder of the first storage root. Results
 * come either straight from FileOps.loadFolderItems or from a launched activity once
 * AppEnv.waitFor has run the main looper until the background work shows them. setUp puts the
 * static state of FolderActivity1 back (root paths, hidden setting, duration map and its loaded
 * flag), so every test starts alike.
 */
package app.download.task;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import app.files.ops.FileOps;
import fb.downloader.bitmatic.AppEnv;
import fb.downloader.bitmatic.axfm.FolderActivity1;
import fb.downloader.bitmatic.axfm.FolderActivitySearch;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the browsing rests on: listing order and filter, search matching, the duration cache. */
@RunWith(RobolectricTestRunner.class)
public class FolderRulesTest {
    Application app;
    File home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FolderActivity1.rootPath = null;
        FolderActivity1.primaryStoragePath = "/sdcard";
        // Hidden entries start switched off; the first test turns them on by setting this to 1.
        FolderActivity1.savedShowHidden = 0;
        FolderActivity1.durations.clear();
        FolderActivity1.durationsLoaded = false;
        home = new File(FileOps.getStorageRoots(app).get(0), "Download");
        home.mkdirs();
    }

    void file(String name, int size, long time) throws Exception {
        try (RandomAccessFile out = new RandomAccessFile(new File(home, name), "rw")) {
            // setLength makes a file of exactly size bytes without writing content, so sizes can
            // drive an order.
            out.setLength(size);
        }
        new File(home, name).setLastModified(time);
    }

    void dir(String name, int children, long time) throws Exception {
        File d = new File(home, name);
        d.mkdirs();
        for (int i = 0; i < children; i++) new File(d, "c" + i).createNewFile();
        // The time is set after the children are made, since creating them would change the
        // folder's own modified time.
        d.setLastModified(time);
    }

    List<String> names(int sortMode) {
        // The activity is only built, not created, and serves as the context for loadFolderItems.
        FolderActivity1 a = Robolectric.buildActivity(FolderActivity1.class).get();
        List<String> names = new ArrayList<>();
        for (FileItem item : FileOps.loadFolderItems(a, home.getPath(), sortMode)) names.add(item.name);
        return names;
    }

    @Test
    public void foldersComeFirstInEachOrderAndHiddenEntriesFollowTheSetting() throws Exception {
        // Sizes, times and child counts all rise together (A < c < b, Zdir < ydir), so any
        // largest-first order by them gives b, c, A, and modes 0 and 2 agree.
        file("b.txt", 30, 3000000);
        file("A.txt", 10, 1000000);
        file("c.txt", 20, 2000000);
        file(".h.txt", 99, 9000000);
        dir("Zdir", 1, 1000000);
        dir("ydir", 2, 2000000);
        dir(".hdir", 3, 9000000);
        assertEquals(asList("ydir", "Zdir", "b.txt", "c.txt", "A.txt"), names(0));
        // Mode 1 orders by name ignoring case: a plain code-point compare would put Zdir first,
        // since 'Z' (90) comes before 'y' (121).
        assertEquals(asList("ydir", "Zdir", "A.txt", "b.txt", "c.txt"), names(1));
        assertEquals(asList("ydir", "Zdir", "b.txt", "c.txt", "A.txt"), names(2));
        FolderActivity1.savedShowHidden = 1;
        // The dot entries have the largest size, time and count, and '.' sorts before letters, so
        // they lead each group in every mode.
        assertEquals(asList(".hdir", "ydir", "Zdir", ".h.txt", "b.txt", "c.txt", "A.txt"), names(0));
        assertEquals(asList(".hdir", "ydir", "Zdir", ".h.txt", "A.txt", "b.txt", "c.txt"), names(1));
    }

    @Test
    public void searchIgnoresCaseKeepsAtMost100AndOnlyTheLastQueryCounts() throws Exception {
        for (int i = 0; i < 120; i++) file("Match_" + i + ".TXT", 1, 0);
        file("other.txt", 1, 0);
        FolderActivitySearch s = Robolectric.buildActivity(FolderActivitySearch.class,
                new Intent(app, FolderActivitySearch.class).putExtra("dir_path", home.getPath())).setup().get();
        AppEnv.waitFor("the search", () -> s.searchActive);
        s.searchView.setQuery("other", false);
        // Typed right after other, this trims and lowercases to match_1, and only its hits may
        // remain.
        s.searchView.setQuery("  mATCH_1 ", false);
        AppEnv.waitFor("the hits", () -> s.progressBar.getVisibility() == View.GONE);
        // Match_1, Match_10..19, Match_100..119
        assertEquals(31, s.adapter.getItemCount());
        s.searchView.setQuery("match", false);
        AppEnv.waitFor("the hits", () -> s.progressBar.getVisibility() == View.GONE);
        // match hits all 120 files, but the list stops at 100, and none of them is other.txt.
        assertEquals(100, s.adapter.getItemCount());
        for (FileItem item : s.adapter.items) assertTrue(item.name, item.name.startsWith("Match_"));
        s.searchView.setQuery("", false);
        // An empty query empties the list at once, with no wait on the progress bar.
        assertEquals(0, s.adapter.getItemCount());
    }

    void write(String name, String text) throws Exception {
        // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier content.
        try (FileOutputStream out = app.openFileOutput(name, 0)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    void openList() {
        FolderActivity1 a = Robolectric.buildActivity(FolderActivity1.class,
                new Intent(app, FolderActivity1.class).putExtra("dir_path", home.getPath())).setup().get();
        AppEnv.waitFor("the list", () -> a.getCurrentPath() != null);
    }

    @Test
    public void durationCacheReadsBothFilesAndMergesTheTempFileAfter150Entries() throws Exception {
        // The temp file holds a_1 plus k1..k149, exactly 150 entries, and at that count it is
        // kept.
        StringBuilder tmp = new StringBuilder("a_1=00:20\n");
        for (int i = 1; i < 150; i++) tmp.append("k").append(i).append("=00:").append(i % 60).append('\n');
        // Only single key=value lines count: broken has no '=', b_2 has two, and c_3 keeps its
        // trailing space.
        write("dur_file.txt", "a_1=00:10\nbroken\nb_2=x=y\nc_3=1:00:00 \n");
        write("dur_tmp.txt", tmp.toString());
        openList();
        // a_1 is in both files and the temp file's value wins.
        assertEquals("00:20", FolderActivity1.durations.get("a_1"));
        assertEquals("1:00:00 ", FolderActivity1.durations.get("c_3"));
        assertNull(FolderActivity1.durations.get("b_2"));
        // 151 is a_1 and c_3 from the main file plus k1..k149 from the temp file.
        assertEquals(151, FolderActivity1.durations.size());
        assertTrue(app.getFileStreamPath("dur_tmp.txt").exists());

        // one more entry passes the threshold: the temp file goes and everything is saved together
        write("dur_tmp.txt", tmp + "k150=02:30\n");
        FolderActivity1.durations.clear();
        // Clearing the map and its flag makes the next list read both files again.
        FolderActivity1.durationsLoaded = false;
        openList();
        assertFalse(app.getFileStreamPath("dur_tmp.txt").exists());
        File saved = app.getFileStreamPath("dur_file.txt");
        // The merge is written in the background; its 152 lines are the 151 earlier entries plus
        // k150.
        AppEnv.waitFor("the merged file", () -> {
            try {
                return Files.readAllLines(saved.toPath()).size() == 152;
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(Files.readAllLines(saved.toPath()).containsAll(asList("a_1=00:20", "k150=02:30", "c_3=1:00:00 ")));
    }
}
