/*
 * Orders File objects by name length, shorter first, with equal lengths comparing as 0; e.g.
 * "ab.txt" (6) sorts before "abc.txt" (7). FileSortTask uses it for state.dbList, and the
 * constructor ignores its argument.
 */
package app.download.task;

import java.io.File;
import java.util.Comparator;

public class NameLengthComparator implements Comparator {
    public NameLengthComparator(FileSortTask task) {}

    @Override
    public int compare(Object o1, Object o2) {
        File file1 = (File) o1;
        File file2 = (File) o2;
        int result = 0;
        int nameLength1 = file1.getName().length();
        int nameLength2 = file2.getName().length();

        if (nameLength1 == nameLength2) {
            result = 0;
        } else if (nameLength1 < nameLength2) {
            result = -1;
        } else {
            result = 1;
        }

        return result;
    }
}
