package app.files.ops;

/**
 * Wraps one ProvidedValue (see ValueHolderFactory).
 */
public class ValueHolder {
    public final ProvidedValue value;

    public ValueHolder(ProvidedValue value) {
        this.value = value;
    }
}
