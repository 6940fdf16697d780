package app.files.ops;

/**
 * Callback handed a target object, or the error that kept it from being reached.
 */
public interface TargetCallback {
    void onTarget(Object target);

    void onError(Throwable error);
}
