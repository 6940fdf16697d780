/*
 * Settings screen with a vertical list backed by LibraryAdapter and a container for fragments.
 * libraries_click opens a SettingsLicenseFragment for the tapped TextView, passes it the view's id
 * and text, and adds it to the back stack. The back key and frag_back both go through popFragment.
 * popFragment collapses the container when the last fragment goes, and the activity is left only
 * once the stack is empty.
 */
package fb.downloader.bitmatic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.download.ui.AdManager;
import app.download.ui.LibraryAdapter;
import app.download.ui.SettingsLicenseFragment;

import app.files.ops.FileOps;

public class AppSettingsActivity extends AppCompatActivity {
   public LibraryAdapter adapter;
   public FrameLayout fragmentContainer;
   public RecyclerView recyclerView;

   /**
    * Click handler for an in-layout back control; whether a fragment was popped is ignored.
    */
   public void frag_back(View view) {
      this.popFragment();
   }

   // Pops the top fragment; collapses the container once the back stack is empty
   public boolean popFragment() {
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      int count = fragmentManager.getBackStackEntryCount();
      boolean popped = true;
      if(count > 0) {
         fragmentManager.popBackStack();
         // count is read before the pop, which is asynchronous. So 1 means the last fragment is
         // being removed, and a height of 0 hides the container.
         if(count == 1) {
            this.fragmentContainer.getLayoutParams().height = 0;
         }
      } else {
         popped = false;
      }

      return popped;
   }

   @Override
   public void onBackPressed() {
      if(!this.popFragment()) {
         super.onBackPressed();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.app_settings);
      AdManager adManager = FileOps.appStatus;
      // appStatus may be null; when it is set, this activity is bound to it.
      if(adManager != null) {
         adManager.bindActivity(this);
      }

      this.recyclerView = (RecyclerView)this.findViewById(R.id.app_settings_rv);
      this.fragmentContainer = (FrameLayout)this.findViewById(R.id.app_settings_fragment);
      Toolbar toolbar = (Toolbar)this.findViewById(R.id.app_settings_toolbar);
      this.setSupportActionBar(toolbar);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.recyclerView.setHasFixedSize(true);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      this.recyclerView.setLayoutManager(layoutManager);
      this.adapter = new LibraryAdapter(this);
      this.recyclerView.setAdapter(this.adapter);
   }

   public void libraries_click(View view) {
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      Fragment fragment = new SettingsLicenseFragment();
      Bundle arguments = new Bundle();
      // The tapped view must be a TextView, or the cast below throws ClassCastException.
      arguments.putInt("bundle_view_id", view.getId());
      arguments.putString("bundle_title", ((TextView)view).getText().toString());
      fragment.setArguments(arguments);
      transaction.replace(R.id.app_settings_fragment, fragment);
      // Adding the replace to the back stack lets popFragment undo it.
      transaction.addToBackStack(null);
      transaction.commit();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if(item.getItemId() == android.R.id.home) {
         this.finish();
      }

      // Returns true for every item, so the super handling is never reached, unlike the two video
      // screens.
      return true;
   }
}
