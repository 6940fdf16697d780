/*
 * Orders File objects by the length of their absolute path, shortest first when ascending is true
 * and longest first otherwise.
 */
package app.download.task;

import java.io.File;
import java.util.Comparator;

public final class PathLengthComparator implements Comparator {

    public final boolean ascending;

    public PathLengthComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2) {

        File f1 = (File) o1;
        File f2 = (File) o2;

        int length1 = f1.getAbsolutePath().length();
        int length2 = f2.getAbsolutePath().length();

        // With ascending false, /a/b (length 4) sorts before /a (length 2); equal lengths give 0.
        return length1 == length2 ? 0 : ascending ? length1 > length2 ? 1 : -1 : length1 < length2 ? 1 : -1;
    }
}
