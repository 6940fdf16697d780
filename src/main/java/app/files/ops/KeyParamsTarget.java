package app.files.ops;

import java.util.Map;

/**
 * Target that takes a key with its params (see KeyParamsCallback).
 */
public interface KeyParamsTarget {
    void accept(String key, Map params);
}
