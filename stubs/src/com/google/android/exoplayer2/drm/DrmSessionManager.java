// Stand-in for ExoPlayer's DrmSessionManager (the project passes null).
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager {
}
