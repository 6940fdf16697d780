package app.files.ops;

/**
 * Owner passed to KeyParamsCallback's constructor; KeyParamsCallback keeps no reference to it.
 */
public class CallbackOwner {
}
