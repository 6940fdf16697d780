// Stand-in for ExoPlayer's DrmSessionManager (the project passes null).
package c.c.b.a.c;

public interface DrmSessionManager {
}
