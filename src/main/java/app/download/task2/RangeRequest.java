/*
 * Holds a URL with start and end byte offsets; -1, -1 requests the whole resource.
 */
package app.download.task2;

public class RangeRequest {

    public String url;
    public long start = -1, end = -1;

    public RangeRequest(String url, long start, long end){
        this.url = url;
        this.start = start;
        this.end = end;
    }
}
