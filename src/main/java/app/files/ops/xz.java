package app.files.ops;

/**
 * Wraps one QY value (see zz).
 */
public class xz {
    public final QY a;

    public xz(QY value) {
        this.a = value;
    }
}
