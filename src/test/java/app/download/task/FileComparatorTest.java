/*
 * Checks the three modes of FileComparator on three temporary files that differ in both
 * modification time and name case: mode 0 sorts by date, mode 1 by name ignoring case, and mode 2
 * keeps the input order.
 */
package app.download.task;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileComparatorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static List<String> names(List<File> files) {
        List<String> out = new ArrayList<>();
        for (File f : files) out.add(f.getName());
        return out;
    }

    @Test
    public void sortsByDateNewestFirstByNameIgnoringCaseOrKeepsOrder() throws Exception {
        // The names and times are picked so each mode gives its own order: b.txt is newest, A.txt
        // oldest, and ignoring case puts A.txt first by name.
        File a = tmp.newFile("b.txt"), b = tmp.newFile("A.txt"), c = tmp.newFile("c.txt");
        a.setLastModified(3_000_000_000_000L);
        b.setLastModified(1_000_000_000_000L);
        c.setLastModified(2_000_000_000_000L);
        List<File> list = new ArrayList<>(Arrays.asList(a, b, c));

        // Newest first: 3_000_000_000_000 (b.txt), then 2_000_000_000_000 (c.txt), then
        // 1_000_000_000_000 (A.txt).
        Collections.sort(list, new FileComparator(0));
        assertEquals(Arrays.asList("b.txt", "c.txt", "A.txt"), names(list));
        Collections.sort(list, new FileComparator(1));
        assertEquals(Arrays.asList("A.txt", "b.txt", "c.txt"), names(list));
        // Mode 2 gets a fresh list in another order, so an unchanged result shows it does not
        // sort.
        List<File> kept = new ArrayList<>(Arrays.asList(c, a, b));
        Collections.sort(kept, new FileComparator(2));
        assertEquals(Arrays.asList("c.txt", "b.txt", "A.txt"), names(kept));
    }
}
