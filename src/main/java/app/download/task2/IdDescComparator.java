package app.download.task2;

import java.util.Comparator;

/**
 * Sorts higher downloadId first, e.g. ids 5 and 9 come out as 9, 5.
 */
public class IdDescComparator implements Comparator {

    @Override
    public int compare(Object first_obj, Object second_obj) {
        DownloadInfo a = (DownloadInfo) first_obj;
        DownloadInfo b = (DownloadInfo) second_obj;
        if (a.downloadId == b.downloadId)
            return 0;
        else return a.downloadId < b.downloadId ? 1 : -1;

    }

    public IdDescComparator(LoadListTask task) {}

}
