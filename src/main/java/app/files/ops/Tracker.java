package app.files.ops;

/**
 * Entry of FileOps.trackers. Nothing registers one, so the array stays empty.
 */
public class Tracker {
}
