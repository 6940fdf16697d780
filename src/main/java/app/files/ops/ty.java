package app.files.ops;

/**
 * Owner passed to zy's constructor; zy keeps no reference to it.
 */
public class ty {
}
