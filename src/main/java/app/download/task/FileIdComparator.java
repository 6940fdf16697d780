/*
 * Sorts FileItem objects by ascending position, returning -1, 0 or 1 from explicit comparisons of
 * the two positions.
 */
package app.download.task;

import java.util.Comparator;

public final class FileIdComparator implements Comparator {
    public FileIdComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        FileItem item1 = (FileItem) o1;
        FileItem item2 = (FileItem) o2;

        long position1 = item1.position;
        long position2 = item2.position;
        return position1 == position2 ? 0 : (position1 < position2 ? -1 : 1);
    }
}
