package app.files.ops;

import java.util.Map;

/**
 * Target that takes a key with its params (see zy).
 */
public interface Tn {
    void a(String key, Map params);
}
