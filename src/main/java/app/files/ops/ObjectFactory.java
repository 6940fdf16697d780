package app.files.ops;

/**
 * Factory: each get() returns an object (see ValueHolderFactory).
 */
public interface ObjectFactory {
    Object get();
}
