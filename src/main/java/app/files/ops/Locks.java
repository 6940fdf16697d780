package app.files.ops;

/**
 * Shared monitor for lazy static initialisation, as in FileOps.getTrackers.
 */
public class Locks {
    public static final Object LOCK = new Object();
}
