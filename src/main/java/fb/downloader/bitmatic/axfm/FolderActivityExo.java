/*
 * Plays one local media file in a full-screen ExoPlayer view, with back, share, repeat, rotate and
 * info buttons. onCreate builds the player, wires it to the PlayerView and listeners, and prepares
 * it with an extractor source for the file's URI by setting the player's fields directly.
 * onDestroy undoes that wiring and releases the player. onPause and onResume both go through
 * updatePlayback, which uses keepPaused to remember whether the user had already paused, so coming
 * back does not restart a paused video. The static screenOrientation is shared by all instances,
 * is loaded once from stored settings, and is updated by rotate_btn, which also re-pads the
 * controls through setControlPadding.
 */
package fb.downloader.bitmatic.axfm;

import a.b.j.a.C;
import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.Surface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.download.task.FileInfoTask;
import app.download.task.FullscreenHelper;
import app.download.task.PlayerEventListener;
import app.download.task.VisibilityListener;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.PlaybackInfo;
import app.files.ops.FileOps;

import com.google.android.exoplayer2.ui.PlayerView;

import fb.downloader.bitmatic.R;

import java.io.File;
import java.util.Collections;
import android.support.v4.content.ContextCompat;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioFocusManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

public class FolderActivityExo extends AppCompatActivity {
    /**
     * Path and MIME type come from the launching intent, and share_btn reuses both.
     */
    public File mediaFile;
    public String mediaMime;
    
    public LinearLayout controllerLayout;
    public ProgressBar progressBar;
    public RelativeLayout headerLayout;
    
    public SimpleExoPlayer player;
    public PlayerView playerView;
    
    /**
     * Set to true by updatePlayback(true) when the player was already paused at onPause, so
     * onResume leaves it paused.
     */
    public boolean keepPaused = false;
    
    /**
     * Navigation bar height in pixels, or -1 when no navigation bar is reported; rotate_btn
     * re-pads only when this is positive.
     */
    public int navBarInset = -1;
    // 1 = portrait, 2 = landscape, -1 = not loaded yet
    public static int screenOrientation = -1;
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        Intent intent = getIntent();
        // The intent must carry intent_media_file, because a missing extra makes new File(null)
        // throw a NullPointerException.
        mediaFile = new File(intent.getStringExtra("intent_media_file"));
        mediaMime = intent.getStringExtra("intent_media_mime");
        Uri fileUri = Uri.fromFile(mediaFile);
        
        setContentView(R.layout.lxfm_activity_exo);
        
        // The stored setting is read only once per process, and later instances reuse the static
        // value. If the stored lookup still yields -1, portrait (1) is used.
        if (screenOrientation == -1) {
            screenOrientation = FileOps.storedInt(this, "SP_SCREEN_ORIEN", -1);
            
            if (screenOrientation == -1) {
                screenOrientation = 1;
            }
        }
        
        switch (screenOrientation) {
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
            // Any value other than 1, including 2, requests landscape and highlights the rotate
            // button to mark that state.
            default:
                ImageButton rotate = (ImageButton)findViewById(R.id.lxfm_exo_rotate_btn);
                rotate.setBackground(ContextCompat.getDrawable(this, R.drawable.lxfm_rounded_corner_accent));
                
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        
        controllerLayout = (LinearLayout)findViewById(R.id.lxfm_exo_controller);
        progressBar = (ProgressBar)findViewById(R.id.lxfm_exo_progress);
        headerLayout = (RelativeLayout)findViewById(R.id.lxfm_exo_header);
        TextView title = (TextView)findViewById(R.id.lxfm_exo_title);
        title.setText(fileUri.getLastPathSegment());
        
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        Looper looper = Util.getLooper();
        BandwidthMeter bandwidthMeter = C.e();
        AnalyticsCollector.Factory analyticsFactory = new AnalyticsCollector.Factory();
        player = new SimpleExoPlayer(this, renderersFactory, trackSelector, loadControl, null, bandwidthMeter, analyticsFactory, looper);
        
        playerView = (PlayerView)findViewById(R.id.lxfm_exo_player_view);
        playerView.requestFocus();
        playerView.setPlayer(player);
        playerView.setKeepScreenOn(true);
        // A timeout of 0 keeps the playback controller from hiding on its own.
        playerView.setControllerShowTimeoutMs(0);
        
        // The inset is remembered whenever a navigation bar exists, but padding is applied here
        // only on KitKat and later, and only with a positive height.
        if (FullscreenHelper.hasNavigationBar(getResources())) {
            int height = FullscreenHelper.getNavigationBarHeight(getResources());
            navBarInset = height;
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && height > 0) {
                setControlPadding(height, screenOrientation);
            }
        }
        
        playerView.setControllerVisibilityListener(new VisibilityListener(this));

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "yourApplicationName"));
        DefaultLoadErrorHandlingPolicy errorPolicy = new DefaultLoadErrorHandlingPolicy();
        BaseMediaSource mediaSource = new ExtractorMediaSource(fileUri, dataSourceFactory, new DefaultExtractorsFactory(), errorPolicy, null, 1048576, null, null);
        
        SimpleExoPlayer exoPlayer = player;
        PlayerEventListener eventListener = new PlayerEventListener(this);
        // Confirms the call runs on the player's application thread before its listener set is
        // changed directly.
        exoPlayer.verifyApplicationThread();
        exoPlayer.player.listeners.add(eventListener);
        
        Drawable artwork = ContextCompat.getDrawable(this, R.drawable.lxfm_ngaosa);
        playerView.setDefaultArtwork(artwork);
        // playWhenReady is set before preparing, so the file starts as soon as it is ready and the
        // audio focus step below sees true.
        player.setPlayWhenReady(true);
        
        // Prepare the player with the media source
        SimpleExoPlayer preparedPlayer = player;
        preparedPlayer.verifyApplicationThread();
        // The steps below attach the source to the player by hand. They detach the analytics
        // collector from any earlier source, register it on the new one, settle audio focus, reset
        // the internal player's masking position, and then post the source to its internal thread.
        MediaSource oldSource = preparedPlayer.mediaSource;
        if (oldSource != null) {
            ((BaseMediaSource) oldSource).removeEventListener(preparedPlayer.analyticsCollector);
            preparedPlayer.analyticsCollector.resetForNewMediaSource();
        }
        preparedPlayer.mediaSource = mediaSource;
        mediaSource.eventDispatcher.addEventListener(preparedPlayer.eventHandler, preparedPlayer.analyticsCollector);
        AudioFocusManager focusManager = preparedPlayer.audioFocusManager;
        boolean playWhenReady = preparedPlayer.getPlayWhenReady();
        // focusResult is 1 when no audio attributes are set. Otherwise, since playWhenReady is
        // true here, it is whatever requestAudioFocus returns; -1 would apply only if the player
        // were not set to play.
        int focusResult = focusManager.audioAttributes == null ? 1 : playWhenReady ? focusManager.requestAudioFocus() : -1;
        preparedPlayer.updatePlayWhenReady(preparedPlayer.getPlayWhenReady(), focusResult);
        ExoPlayerImpl playerImpl = preparedPlayer.player;
        playerImpl.playbackError = null;
        // Masking indexes and position are zeroed so the player reports the start of the new
        // source until the internal thread updates it.
        playerImpl.maskingWindowIndex = 0;
        playerImpl.maskingPeriodIndex = 0;
        playerImpl.maskingWindowPositionMs = 0L;
        MediaSource.MediaPeriodId periodId = playerImpl.playbackInfo.getDummyFirstMediaPeriodId(playerImpl.shuffleModeEnabled, playerImpl.window);
        // Reset playback info uses an empty timeline, zero positions and playback state 2, which
        // ExoPlayer uses for buffering, pointing at a placeholder first period.
        PlaybackInfo playbackInfo = new PlaybackInfo(Timeline.EMPTY, null, periodId, 0L, -9223372036854775807L, 2, false, TrackGroupArray.EMPTY, playerImpl.emptyTrackSelectorResult,
                periodId, 0L, 0L, 0L);
        playerImpl.hasPendingPrepare = true;
        // Raised by one for the single prepare message posted on the next line.
        playerImpl.pendingOperationAcks++;
        playerImpl.internalPlayer.handler.handler.obtainMessage(0, 1, 1, mediaSource).sendToTarget();
        playerImpl.updatePlaybackInfo(playbackInfo, false, 4, 1, false, false);
    }
    
    @Override
    public void onDestroy() {
        // Teardown runs in order: give up audio focus, release the internal player, then drop the
        // surface, media source and bandwidth-meter links so they stop reporting to the analytics
        // collector.
        super.onDestroy();
        
        // Release the player and detach its listeners
        if (player != null) {
            AudioFocusManager focusManager = player.audioFocusManager;
            if (focusManager.audioAttributes != null) {
                focusManager.abandonAudioFocus(true);
            }
            player.player.release();
            player.removeSurfaceCallbacks();
            Surface surface = player.surface;
            if (surface != null) {
                // player.ownsSurface decides whether the surface is released here. The reference is cleared
                // either way.
                if (player.ownsSurface) {
                    surface.release();
                }
                player.surface = null;
            }
            MediaSource mediaSource = player.mediaSource;
            if (mediaSource != null) {
                ((BaseMediaSource) mediaSource).removeEventListener(player.analyticsCollector);
                player.mediaSource = null;
            }
            ((DefaultBandwidthMeter) player.bandwidthMeter).eventDispatcher.removeListener(player.analyticsCollector);
            player.currentCues = Collections.emptyList();
            // Both references are nulled here. onResume and onPause test playerView to skip work
            // after destruction, and repeat_btn tests player.
            player = null;
        }
        
        playerView = null;
    }
    
    /**
     * With keepPauseState true (from onPause), it pauses a playing player and clears keepPaused,
     * or sets keepPaused to true if the player was already paused. With false (from onResume), it
     * resumes a paused player. Ended or idle players are left alone. Example: the user pauses,
     * then the app goes to the background; keepPaused becomes true, onResume skips this call, and
     * the video stays paused.
     */
    public final void updatePlayback(boolean keepPauseState) {
        player.verifyApplicationThread();
        int playbackState = player.player.playbackInfo.playbackState;
        
        // 4 = ended, 1 = idle
        if (playbackState == 4 || playbackState == 1) {
            return;
        }
        
        if (keepPauseState) {
            if (player.getPlayWhenReady()) {
                keepPaused = false;
                player.setPlayWhenReady(false);
            } else {
                keepPaused = true;
            }
        } else {
            if (!player.getPlayWhenReady()) {
                player.setPlayWhenReady(true);
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        if (playerView != null) {
            playerView.onResume();
            
            if (keepPaused == false) {
                updatePlayback(false);
            }
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        if (playerView != null) {
            updatePlayback(true);
            
            playerView.onPause();
        }
    }
    
    public void back_btn(View view) {
        finish();
    }
    
    /**
     * The content URI comes from the FileProvider authority fb.downloader.bitmatic, and the
     * read-permission flag lets the chosen app open it. The file must lie under a path that
     * provider exposes, or getUriForFile throws IllegalArgumentException.
     */
    public void share_btn(View view) {
        Uri fileUri = FileProvider.getUriForFile(this, "fb.downloader.bitmatic", mediaFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mediaMime);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Send to"));
    }
    
    public void repeat_btn(View view) {
        if (player == null) {
            return;
        }
        
        ImageButton btn = (ImageButton)view;
        player.verifyApplicationThread();
        // Mode 1 switches to off (0), and any other mode, such as 2, switches to repeat one. The
        // button is highlighted only while repeat one is on.
        int mode = player.player.repeatMode;
        
        // 1 = repeat one, 0 = repeat off
        if (mode == 1) {
            player.setRepeatMode(0);
            mode = 0;
        } else {
            player.setRepeatMode(1);
            mode = 1;
        }
        
        Drawable drawable;
        if (mode == 0) {
            drawable = null;
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.lxfm_rounded_corner_accent);
        }
        btn.setBackground(drawable);
    }

    /**
     * Static entry point so other classes can apply setControlPadding on a given activity.
     */
    public static void applyControlPadding(FolderActivityExo activity, int paddingPix, int orientation) {
        activity.setControlPadding(paddingPix, orientation);
    }
    
    public void rotate_btn(View view) {
        ImageButton btn = (ImageButton)view;
        // Only an exact portrait or landscape request toggles. Any other requested orientation
        // leaves newOrientation at -1, and nothing changes.
        int orientation = getRequestedOrientation();
        int newOrientation = -1;
        
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            newOrientation = 2;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            btn.setBackground(ContextCompat.getDrawable(this, R.drawable.lxfm_rounded_corner_accent));
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            newOrientation = 1;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            btn.setBackground(null);
        }
        
        if (newOrientation != -1) {
            // Updating the static value makes the next instance in this process open in the same
            // orientation. storedInt is given the same key that onCreate reads.
            screenOrientation = newOrientation;
            
            if (navBarInset > 0) {
                setControlPadding(navBarInset, newOrientation);
            }
            
            FileOps.storedInt(this, "SP_SCREEN_ORIEN", newOrientation);
        }
    }
    
    public void info_btn(View view) {
        // The progress bar shows while FileInfoTask runs on the shared thread-pool executor, which
        // lets it run alongside other AsyncTasks.
        progressBar.setVisibility(View.VISIBLE);
        
        new FileInfoTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * Portrait (1) pads only the controller's bottom and clears the header's padding. Any other
     * value pads the right side of both. Example: 48 px in landscape gives both layouts a right
     * padding of 48.
     */
    public final void setControlPadding(int paddingPix, int orientation) {
        if (orientation == 1) {
            controllerLayout.setPadding(0, 0, 0, paddingPix);
            headerLayout.setPadding(0, 0, 0, 0);
        } else {
            controllerLayout.setPadding(0, 0, paddingPix, 0);
            headerLayout.setPadding(0, 0, paddingPix, 0);
        }
    }
}
