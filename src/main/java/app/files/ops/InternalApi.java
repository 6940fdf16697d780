package app.files.ops;

/**
 * Marks a class meant for use inside this app only. It carries no behaviour.
 */
public @interface InternalApi {
}
