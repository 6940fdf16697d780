/*
 * Runs FolderActivity1 as a search screen: it hides the normal toolbar and navigation container,
 * shows a SearchView whose queries go to SearchQueryListener, and sorts the starting list with
 * FileSortTask. The list comes either from a shared cache entry named by the array_db_token extra,
 * or starts empty. When closed, finish reports either the clicked result or, when renames were
 * recorded, a JSON map of old to new paths back to the caller.
 */
package fb.downloader.bitmatic.axfm;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import app.download.task.CloseClickListener;
import app.download.task.FileSortTask;
import app.download.task.SearchQueryListener;

import fb.downloader.bitmatic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FolderActivitySearch extends FolderActivity1 {
    
    public ArrayList<File> searchFiles;
    
    public SearchView searchView;
    /**
     * Token from the intent; -1 means no cached list was passed.
     */
    public double arrayDbToken = -1;
    /**
     * Created only when the intent has search_data, and replaceMappedPath needs it to be non-null.
     */
    public HashMap<String, String> pathMapping = null;
    
    public String clickedResult;
    
    public boolean searchActive;
    public String pendingQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Prepared ahead of super.onCreate, as is scrollEnabled.
        extraState = new FolderState();
        extraState.keepProgress = true;
        extraState.fileList = new ArrayList<>();
        
        Intent intent = getIntent();
        String searchData = intent.getStringExtra("search_data");
        if (searchData != null) {
            pathMapping = new HashMap<>();
        }
        
        arrayDbToken = intent.getDoubleExtra("array_db_token", -1);
        
        if (arrayDbToken != -1) {
            // The cached list is taken and its entry removed, so each token is read only once.
            extraState.dbList = (ArrayList<File>) arrayCache.get(arrayDbToken);
            arrayCache.remove(arrayDbToken);
        } else {
            searchFiles = new ArrayList<>();
        }
        
        scrollEnabled = false;
        super.onCreate(savedInstanceState);
        
        ImageButton btnBack = (ImageButton)findViewById(R.id.lxfm_fol_act_search_back);
        btnBack.setOnClickListener(new CloseClickListener(this));
        
        searchView = (SearchView)findViewById(R.id.lxfm_fol_act_search_view);
        searchView.requestFocus();
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        
        // Disable scroll for search
        recyclerView.setNestedScrollingEnabled(false);
        
        Toolbar toolbar = (Toolbar)findViewById(R.id.lxfm_folder_activity_toolbar);
        LinearLayout navContainer = (LinearLayout)findViewById(R.id.lxfm_fol_act_nav_cont);
        toolbar.setVisibility(View.GONE);
        navContainer.setVisibility(View.GONE);
        
        RelativeLayout searchContainer = (RelativeLayout)findViewById(R.id.lxfm_fol_act_search_cont);
        searchContainer.setVisibility(View.VISIBLE);
    
        // Sorting runs on the shared thread-pool executor with the extraState prepared above.
        new FileSortTask(extraState, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * Keys are the paths as first seen and values are the current paths. Example: renaming a to b
     * stores {a: b}. Renaming b to c then matches value b, ignoring case, and stores {a: c}
     * instead of adding a new key.
     */
    public void replaceMappedPath(File oldFile, File newFile) {
        String oldPath = oldFile.getAbsolutePath();
        String newPath = newFile.getAbsolutePath();
        String oldKey = null;
        
        for (Map.Entry<String, String> entry : pathMapping.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(oldPath)) {
                oldKey = entry.getKey();
                break;
            }
        }
        
        // if old key is not null, then the old path is indeed a renamed one
        if (oldKey != null) {
            pathMapping.put(oldKey, newPath);
        } else {
            pathMapping.put(oldPath, newPath);
        }
    }
    
    @Override
    public void finish() {
        // A clicked result wins over path changes. With neither, no result is set, and the caller
        // gets the default result.
        if (clickedResult != null) {
            Intent intent = new Intent();
            intent.putExtra("search_click", clickedResult);
            setResult(Activity.RESULT_OK, intent);
        } else if (pathMapping != null && pathMapping.size() > 0) {
            JSONObject jsonPathMapping = new JSONObject(this.pathMapping);
            String data = jsonPathMapping.toString();
            
            Intent intent = new Intent();
            intent.putExtra("search_data", data);
            setResult(Activity.RESULT_OK, intent);
        }
        
        super.finish();
    }
    
    @Override
    public void onBackPressed() {
        // Back goes through finish so the result is set before closing.
        finish();
    }
}
