// Stand-in for ExoPlayer's TrackSelectorResult (no tracks are ever selected).
package c.c.b.a.j;

public final class TrackSelectorResult {
}
