package app.files.ops;

/**
 * Callback handed a target object, or the error that kept it from being reached.
 */
public interface Ik {
    void a(Object target);

    void a(Throwable error);
}
