/*
 * Shows one local image full screen in a zoomable subsampling view, with back, share and info
 * buttons. Touches on the image go through ImageTouchListener, which is given a gesture detector
 * built on FullscreenHelper's GestureListener. callSuperOnTouchEvent lets outside code reach the
 * activity's default onTouchEvent, which the private superOnTouchEvent would otherwise hide. When
 * a navigation bar exists, its height becomes navBarInset, which drives both FullscreenHelper's
 * setup and the header padding.
 */
package fb.downloader.bitmatic.axfm;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;

import app.download.task.FullscreenHelper;
import app.download.task.ImageTouchListener;

import app.files.ops.FileOps;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import fb.downloader.bitmatic.R;

import java.io.File;

public class FolderActivityImageViewer extends AppCompatActivity {
    
    public File mediaFile;
    public String mediaMime;
    
    public RelativeLayout headerLayout;
    
    /**
     * Navigation bar height in pixels, or -1 when none is reported.
     */
    public int navBarInset = -1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        mediaFile = new File(intent.getStringExtra("intent_media_file"));
        mediaMime = intent.getStringExtra("intent_media_mime");
        
        setContentView(R.layout.lxfm_activity_image_viewer);
        
        headerLayout = (RelativeLayout)findViewById(R.id.lxfm_viewer_header);
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView)findViewById(R.id.lxfm_viewer_image);
        imageView.setImage(ImageSource.uri(Uri.fromFile(mediaFile)));
        
        if (FullscreenHelper.hasNavigationBar(getResources())) {
            navBarInset = FullscreenHelper.getNavigationBarHeight(getResources());
        }
        
        // FullscreenHelper is told only whether a positive inset exists, not its size.
        FullscreenHelper fullscreenHelper = new FullscreenHelper(this, navBarInset > 0);
        FullscreenHelper.GestureListener gestureListener = fullscreenHelper.new GestureListener();
        GestureDetectorCompat detector = new GestureDetectorCompat(this, gestureListener);
        
        imageView.setOnTouchListener(new ImageTouchListener(this, detector));
        
        // Pad the header on the side where the navigation bar sits in landscape
        if (navBarInset > 0) {
            Display display = getWindowManager().getDefaultDisplay();
            
            // ROTATION_90 pads the header's right end and ROTATION_270 pads its left end. Other
            // rotations add no padding.
            switch (display.getRotation()) {
                case Surface.ROTATION_90:
                    headerLayout.setPadding(0, 0, navBarInset, 0);
                    break;
                case Surface.ROTATION_270:
                    headerLayout.setPadding(navBarInset, 0, 0, 0);
                    break;
                default:
            }
        }
    }
    
    public void back_btn(View view) {
        finish();
    }
    
    public void share_btn(View view) {
        Uri fileUri = FileProvider.getUriForFile(this, "fb.downloader.bitmatic", mediaFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mediaMime);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Send to"));
    }
    
    public void info_btn(View view) {
        // Builds key=value pairs joined by "<|>". The Screen entry is left out when FileOps.getImageSize returns
        // null.
        String content = "File=" + mediaFile.getName();
        
        String imageInfo = FileOps.getImageSize(mediaFile);
        if (imageInfo != null) {
            content += "<|>Screen=" + imageInfo;
        }
        
        // A null mediaMime is concatenated as the text "null".
        content += "<|>Type=" + mediaMime;
        // Size is the file's byte length made readable by Formatter.formatFileSize for this
        // context.
        content += "<|>Size=" + Formatter.formatFileSize(this, mediaFile.length());
        
        long lastModified = mediaFile.lastModified();
        String formattedDate = FileOps.formatDate(lastModified);
        
        content += "<|>Added=" + formattedDate;
        content += "<|>Storage=" + mediaFile.getParent();
        
        // Example without an image size:
        // File=a.jpg<|>Type=image/jpeg<|>Size=…<|>Added=…<|>Storage=/sdcard/Download, passed whole
        // as one string.
        FileOps.showInfoListDialog(this, "Info", content);
    }
    
    private boolean superOnTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }
    
    /**
     * Static bridge to the private superOnTouchEvent, so code outside this class can fall back to
     * Activity's default onTouchEvent.
     */
    public static boolean callSuperOnTouchEvent(FolderActivityImageViewer viewer, MotionEvent motionEvent) {
        return viewer.superOnTouchEvent(motionEvent);
    }
    
}
