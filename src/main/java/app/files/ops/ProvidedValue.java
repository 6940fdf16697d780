package app.files.ops;

/**
 * Value supplied by a Provider and wrapped by ValueHolder (see ValueHolderFactory).
 */
public class ProvidedValue {
}
