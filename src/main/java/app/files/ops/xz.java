package app.files.ops;

/**
 * Wraps one QY value (see zz).
 */
public class xz {
    public final QY value;

    public xz(QY value) {
        this.value = value;
    }
}
