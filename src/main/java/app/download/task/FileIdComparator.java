package app.download.task;

import java.util.Comparator;

/**
 * Orders FileItems by ascending key, using comparison instead of subtraction to avoid overflow.
 */
public final class FileIdComparator implements Comparator {
    public FileIdComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        FileItem m1 = (FileItem) o1;
        FileItem m2 = (FileItem) o2;

        long l1 = m1.position;
        long l2 = m2.position;
        return l1 == l2 ? 0 : (l1 < l2 ? -1 : 1);
    }
}
