/*
 * Carries one fetch's outcome: source URL, redirect, validity flag and error.
 */
package app.download.task2;

public class FetchResult {

    public String source;
    public String redirect;
    public boolean valid;
    public String error;

    public FetchResult(String url){
        this.source = url;
    }
}
