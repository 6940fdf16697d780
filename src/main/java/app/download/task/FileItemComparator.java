/*
 * Orders FileItem objects by a key chosen at construction: 0 puts the newest modified first, 1
 * sorts names ascending ignoring case, and 2 puts the largest size first. Any other kind treats
 * all items as equal.
 */
package app.download.task;

import java.util.Comparator;

/**
 * Compare and sort items as per chosen preference
 */
public final class FileItemComparator implements Comparator<FileItem> {
    public final int sortKind;
    @Override
    public int compare(FileItem first, FileItem second) {
        switch (this.sortKind) {
            case 2 :
                // Descending by size: sizes 10 and 20 return 1, so the item of size 20 sorts
                // ahead.
                if (first.size == second.size) return 0;
                else if (first.size < second.size) return 1;
                else return -1;
            case 1 :
                return first.name.compareToIgnoreCase(second.name);
            case 0 :
                if (first.modified == second.modified) return 0;
                else if (first.modified < second.modified) return 1;
                else return -1;
        }
        return 0;
    }
    public FileItemComparator(int sortKind) {
        this.sortKind = sortKind;
    }
}
