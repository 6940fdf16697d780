package app.download.ui;

/**
 * Text shown in the settings list's thread-count row before the count.
 */
public class PrefsKeys {
    public static String threadsPrefix = "No. of threads : ";
}
