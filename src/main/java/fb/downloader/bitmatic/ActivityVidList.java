/*
 * Shows a grid of videos from a JSONArray taken out of pendingData by the id in the intent. It
 * then starts a VideoListTask, which receives the activity itself, on the thread pool executor.
 * active is true from onCreate until onDestroy. onSaveInstanceState puts the array back so a
 * recreated activity finds it.
 */
package fb.downloader.bitmatic;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ProgressBar;

import app.download.ui.VideoListTask;

import java.util.HashMap;

import org.json.JSONArray;

public class ActivityVidList extends AppCompatActivity {
   public boolean active;
   // Video lists handed over by the caller, keyed by the id passed in the intent
   public static HashMap<Double, JSONArray> pendingData = new HashMap();
   public JSONArray data = null;
   public double rawId = -1.0D;
   public RecyclerView recyclerView;
   public ProgressBar progressBar;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = this.getIntent();
      this.rawId = intent.getDoubleExtra("activity_vidList_data_id", -1.0D);
      // Unlike the download screen, there is no containsKey check here, so a missing entry simply
      // leaves data null.
      if(this.rawId != -1.0D) {
         this.data = pendingData.get(this.rawId);
         pendingData.remove(this.rawId);
      }

      this.setContentView(R.layout.activity_video_list);
      this.active = true;
      this.recyclerView = (RecyclerView)this.findViewById(R.id.activity_vlist_rv);
      this.progressBar = (ProgressBar)this.findViewById(R.id.activity_vlist_progress);
      Toolbar toolbar = (Toolbar)this.findViewById(R.id.activity_vlist_toolbar);
      this.setSupportActionBar(toolbar);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.recyclerView.setHasFixedSize(true);
      JSONArray list = this.data;
      // Use three columns for long lists
      int spanCount;
      // Example: a list of 60 or more items gets three columns; 59 or fewer, or a null list, gets
      // two.
      if(list != null && list.length() > 59) {
         spanCount = 3;
      } else {
         spanCount = 2;
      }

      GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
      this.recyclerView.setLayoutManager(layoutManager);
      VideoListTask task = new VideoListTask(this);
      // The shared pool lets this task run without waiting behind other AsyncTasks on the default
      // serial executor.
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
   }

   @Override
   public void onDestroy() {
      // The flag is cleared before super, so it reads false as soon as teardown begins.
      this.active = false;
      super.onDestroy();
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
         // The list is stored again because onCreate removed it. This is skipped when there is no
         // id or no data.
         pendingData.put(Double.valueOf(this.rawId), this.data);
      }

      super.onSaveInstanceState(outState);
   }
}
