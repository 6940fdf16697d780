package app.download.task2;

public class FetchResult {

    public String source;
    public String fileName;
    public boolean valid;
    public String redirectUrl;

    public FetchResult(String url){
        // source starts as the requested URL, and startDownload reuses it for later requests.
        this.source = url;
    }
}
