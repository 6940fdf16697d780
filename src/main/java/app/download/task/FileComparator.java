/*
 * Orders File objects for folder lists by sortMode: 0 sorts by modification time, 1 by name
 * ignoring case, and any other mode treats all files as equal, which leaves the list order
 * unchanged under Collections.sort.
 */
package app.download.task;

import java.io.File;
import java.util.Comparator;

public final class FileComparator implements Comparator {
    public final int sortMode;

    public FileComparator(int sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    public int compare(Object o1, Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;
        int result = 0;
        if (sortMode == 0) {
            // newest first
            long m1 = f1.lastModified();
            long m2 = f2.lastModified();
            if (m1 != m2) {
                // Reversed order: if f1 was modified at 100 and f2 at 200, the result is 1, so f2
                // sorts first.
                result = m1 < m2 ? 1 : -1;
            }
        } else if (sortMode == 1) {
            String s1 = f1.getName();
            String s2 = f2.getName();
            result = s1.compareToIgnoreCase(s2);
        }
        return result;
    }
}
