package app.files.ops;

/**
 * Factory: each get() returns an object (see zz).
 */
public interface HQ {
    Object get();
}
