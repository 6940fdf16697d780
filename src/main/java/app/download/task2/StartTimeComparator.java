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
    public int compare(Object o1, Object o2){
        long queuedA = ((DownloadInfo2) o1).queuedAt;
        long queuedB = ((DownloadInfo2) o2).queuedAt;

        if(queuedA == queuedB){
            return 0;
        }
        if(queuedA < queuedB){
            return -1;
        }
        return 1;
    }
}
