/*
 * Publicly writable static numeric defaults; the byte sizes are computed as multiples of 1024.
 */
package app.download.task2;

public class DownloadDefaults {
    public static int overlapSize = 4;
    public static long minChunk = 5 * 1024;
    public static int unlimited = -1;
    public static int bufferSize = 50 * 1024;
    public static int minThreads = 1;
}
