package app.files.ops;

/**
 * Provider of T values.
 */
public interface Provider<T> {
    T get();
}
