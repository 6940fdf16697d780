/*
 * Shows a download screen for one video whose JSON the caller stores in the static pendingData map
 * under a double id sent as an intent extra. onCreate takes that entry out and copies its duration
 * and thumbnail URL into a VideoInfo. It then fills the layout with a Glide-loaded thumbnail, the
 * duration text, a button shown when a stored config exists, and an up-enabled toolbar.
 * onSaveInstanceState puts the entry back so a recreated activity can find it again.
 */
package fb.downloader.bitmatic;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.download.ui.ImageRequestManager;
import app.download.ui.VideoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.files.ops.FileOps;

import java.util.HashMap;

import org.json.JSONObject;

public class ActivityDownload extends AppCompatActivity {
   // Video data handed over by the caller, keyed by the id passed in the intent
   public static HashMap<Double, JSONObject> pendingData = new HashMap();
   public VideoInfo info = new VideoInfo();
   public JSONObject data = null;
   public double rawId = -1.0D;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = this.getIntent();
      this.rawId = intent.getDoubleExtra("activity_dl_data_raw_id", -1.0D);
      // The value -1 means the extra is absent. With no matching entry, data stays null and info
      // stays a fresh VideoInfo.
      if(this.rawId != -1.0D && pendingData.containsKey(this.rawId)) {
         this.data = pendingData.get(this.rawId);
         // The entry is removed so the static map does not keep it while this screen owns it.
         pendingData.remove(this.rawId);
         this.info = new VideoInfo();
         this.info.tag = this.data.optString("duration");
         // The null fallback leaves label null when there is no thumb key, which selects the
         // clearing branch below.
         this.info.label = this.data.optString("thumb", null);
         this.data.optString("videoID");
         this.data.optString("videoURL");
      }

      this.setContentView(R.layout.activity_download);
      if(FileOps.storedConfig != null) {
         Button button = (Button)this.findViewById(R.id.act_dls_btn2);
         button.setText(FileOps.storedConfig.key);
         button.setVisibility(View.VISIBLE);
      }

      ImageView thumbView = (ImageView)this.findViewById(R.id.act_dls_thumb);
      if(this.info.label != null) {
         // The thumbnail is center-cropped and sized to the vlist_img_max dimension in pixels.
         int size = this.getResources().getDimensionPixelSize(R.dimen.vlist_img_max);
         RequestBuilder request = ((ImageRequestManager)Glide.getRetriever(this).get(this)).asDrawable().clone().centerCrop().override(size);
         request.model = this.info.label;
         request.isModelSet = true;
         request.into(thumbView);
      } else {
         // With no thumbnail URL, any old image is cleared.
         thumbView.setImageDrawable(null);
      }

      TextView durationView = (TextView)this.findViewById(R.id.act_dls_duration);
      durationView.setText(this.info.tag);
      Toolbar toolbar = (Toolbar)this.findViewById(R.id.act_dls_toolbar);
      this.setSupportActionBar(toolbar);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if(item.getItemId() == android.R.id.home) {
         this.finish();
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      if(this.rawId != -1.0D && this.data != null) {
         // The entry is stored again under the same id because onCreate removed it. A recreated
         // activity gets the same intent extra and finds it.
         pendingData.put(Double.valueOf(this.rawId), this.data);
      }

      super.onSaveInstanceState(outState);
   }
}
