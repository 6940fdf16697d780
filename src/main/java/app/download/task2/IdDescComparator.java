/*
 * Orders DownloadInfo items by downloadId, largest first, so id 7 sorts before id 3; the
 * constructor argument is ignored.
 */
package app.download.task2;

import java.util.Comparator;

public class IdDescComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        DownloadInfo first = (DownloadInfo) o1;
        DownloadInfo second = (DownloadInfo) o2;
        if (first.downloadId == second.downloadId)
            return 0;
        else return first.downloadId < second.downloadId ? 1 : -1;

    }

    public IdDescComparator(LoadListTask task) {}

}
