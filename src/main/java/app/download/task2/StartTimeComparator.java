package app.download.task2;

import java.util.Comparator;

/**
 * Sorts downloads by ascending queuedAt, which DownloadManager.enqueue sets as their waiting
 * order.
 */
public class StartTimeComparator implements Comparator {

    public StartTimeComparator(DownloadTask task) {
    }

    @Override
    public int compare(Object a, Object b){
        long startA = ((DownloadInfo2) a).queuedAt;
        long startB = ((DownloadInfo2) b).queuedAt;

        if(startA == startB){
            return 0;
        }
        if(startA < startB){
            return -1;
        }
        return 1;
    }
}
