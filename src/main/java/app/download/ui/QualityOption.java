/*
 * Plain holder for one quality choice that QualityAdapter parses from a JSON entry.
 */
package app.download.ui;

public class QualityOption {
    public String name;
    public String quality;
    public String url;
    public String urlExtra;
    public boolean simpleHd;
}
