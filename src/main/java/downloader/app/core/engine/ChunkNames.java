package downloader.app.core.engine;

import java.util.Locale;

/**
 * Names of the part files of a ranged download.
 */
public class ChunkNames {

    /**
     * The same range always gives the same key, and keys sort as their starts do: 0..99 gives
     * "0000000000000000000-0000000000000000099".
     */
    public static String rangeKey(long start, long end) {
        return String.format(Locale.US, "%019d-%019d", start, end);
    }
}
