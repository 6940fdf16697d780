package app.files.ops;

/**
 * Value supplied by an RQ and wrapped by xz (see zz).
 */
public class QY {
}
