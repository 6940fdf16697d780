package app.download.task;

import java.io.File;
import java.util.Comparator;

/**
 * Orders Files by absolute path length. true puts shorter paths first, false puts longer paths
 * first, and equal lengths compare equal.
 */
public final class PathLengthComparator implements Comparator {

    public final boolean descending;

    public PathLengthComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(Object p1, Object p2) {

        File f1 = (File) p1;
        File f2 = (File) p2;

        int l1 = f1.getAbsolutePath().length();
        int l2 = f2.getAbsolutePath().length();

        return l1 == l2 ? 0 : descending ? l1 > l2 ? 1 : -1 : l1 < l2 ? 1 : -1;
    }
}
