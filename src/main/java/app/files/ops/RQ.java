package app.files.ops;

/**
 * Provider of T values.
 */
public interface RQ<T> {
    T get();
}
