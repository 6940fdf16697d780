package app.download.task2;

import java.util.Comparator;

/**
 * Sorts downloads by ascending queuedAt, which DownloadManager.enqueue sets as their waiting
 * order.
 */
public class QueuedAtComparator implements Comparator {

    public QueuedAtComparator(DownloadTask task) {
    }

    @Override
    public int compare(Object o1, Object o2){
        long queuedA = ((DownloadRecord) o1).queuedAt;
        long queuedB = ((DownloadRecord) o2).queuedAt;

        if(queuedA == queuedB){
            return 0;
        }
        if(queuedA < queuedB){
            return -1;
        }
        return 1;
    }
}
