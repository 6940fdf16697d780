/*
 * Hosts a file browser screen. It reads the starting directory from the intent or from saved
 * state, builds a list or grid RecyclerView, loads stored settings into static fields once per
 * process, and starts FolderOpenTask to fill the FolderAdapter. The directory on screen is kept as
 * the tag of pathScroll, and most handlers read it through getCurrentPath and refuse to act when
 * it is null or equals rootPath. The copy panel works in two steps: cp_click marks items for copy
 * or cut, then paste hands them to FolderUtils.transferFile, with cutLoadCount linking the cut,
 * paste and cancel steps. A subclass can fill extraState before calling onCreate to switch on
 * custom-list behaviour.
 */
package fb.downloader.bitmatic.axfm;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.PopupMenu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.google.android.gms.ads.AdView;
import app.files.ops.FileOps;

import app.download.ui.AdManager;
import app.download.task.FastScroller;
import app.download.task.FolderAdapter;
import app.download.task.FolderBrowserDialog;
import app.download.task.FolderOpenTask;
import app.download.task.FolderUtils;
import app.download.task.MissingFileTask;
import app.download.task.SafUtils;
import app.download.task.SortMenuListener;

import fb.downloader.bitmatic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import android.support.v7.app.ActionBar;

/**
 * Many fields are static, so settings, cached dimensions and arrayCache are shared by every
 * instance and last as long as the process.
 */
public class FolderActivity1 extends AppCompatActivity {

    /**
     * Static flag, so Glide's memory category is raised only by the first instance created in the
     * process.
     */
    public static boolean initialized;

    /**
     * EXTRA_SEARCH_DATA and EXTRA_SEARCH_CLICK are also read back from the search screen's result
     * in onActivityResult.
     */
    public static final String EXTRA_DIR_PATH = "dir_path";
    public static final String EXTRA_SEARCH_DATA = "search_data";
    public static final String EXTRA_SEARCH_CLICK = "search_click";
    public static final String EXTRA_INFO = "intent_label_info";

    /**
     * These extras carry double tokens that are keys into arrayCache, so file lists pass between
     * activities without being placed in the intent.
     */
    public static final String TAG_ARRAY_TOKEN = "array_token";
    public static final String TAG_ARRAY_DB_TOKEN = "array_db_token";

    /**
     * Keys for values read through FileOps.storedInt in onCreate; LAYOUT_KEY is also written when
     * the layout is switched.
     */
    public static final String FILE_ORDER_KEY = "file_order_key";
    public static final String LAYOUT_KEY = "rv_layout";
    public static final String SHOW_HIDDEN_KEY = "show_hidden_key";
    public static final String COPY_MOVE_KEY = "copy_move";
    public static final String COPY_MOVE_ASK_KEY = "copy_move_ask";
    public static final String SP_MEDIA_AUTO = "sp_media_auto"; // sp_media_auto

    public static String rootPath;
    /**
     * onBackPressed loads rootPath instead of stepping into any of these paths; the array holds
     * two entries.
     */
    public static String[] excludedPaths = new String[2];
    public static int excludedCount = 0;
    public static String primaryStoragePath = "/sdcard";
    /**
     * Show-hidden value this instance last displayed; onResume reloads the folder when
     * savedShowHidden no longer matches it.
     */
    public int shownShowHidden = 0;
    public String initialPath;
    /**
     * When true, onCreate attaches a FastScroller to the scroller view.
     */
    public boolean scrollEnabled = true;
    /**
     * While true, onResume skips its refresh work.
     */
    public boolean scrollerEnabled;
    public boolean loading;

    // --- saved settings
    public static int savedFileOrder = -1;
    public static boolean sortDescending;
    /**
     * In these statics -1 means not yet read; onCreate loads each one once per process and
     * replaces a missing stored value with a default.
     */
    public static int savedLayoutMode = -1;
    public static int savedCopyMove = -1;
    public static int savedCopyMoveAsk = -1;
    public static int savedSpMediaAuto = -1;
    public static int savedShowHidden = -1;

    /**
     * Per-instance copies of the saved order and layout; layoutMode can differ from
     * savedLayoutMode because the search subclass is forced into list mode.
     */
    public int sortOrder = -1;
    public int layoutMode = -1;

    public static HashMap<String, String> durations = new HashMap<>();
    public static boolean durationsLoaded;

    public Menu optionsMenu;
    public String searchData;
    public String pendingSearchClick;

    public boolean destroyed;
    /**
     * Null for plain browsing; a subclass sets it before calling onCreate so the custom-list
     * checks in this class apply.
     */
    public FolderState extraState;
    public FolderAdapter adapter;
    public FastScroller scrollHelper;
    public CoordinatorLayout mainLayout;
    public RecyclerView recyclerView;
    public HorizontalScrollView pathScroll;
    public ProgressBar progressBar;
    public TextView emptyView;
    public TextView warningText;
    /**
     * Hand-off store for file lists between activities, keyed by random double tokens carried in
     * intent extras.
     */
    public static HashMap<Double, Object> arrayCache = new HashMap<>();

    /**
     * Pixel dimensions read from resources once per process; -1 means not yet read.
     */
    public static int gridWidth = -1;
    public static int margin = -1;
    public static int itemWidth = -1;
    public static int itemHeight = -1;
    /**
     * Recomputed by computeMaxFlingVelocity when layoutMode is set or changed and on resume.
     */
    public static int maxFlingVelocity = 0;
    public static int itemIdCounter;

    public AdView adView;
    public LinearLayout copyPanel;
    public LinearLayout copyButton;
    public LinearLayout cutButton;
    public LinearLayout selectAllButton;
    public LinearLayout pasteButton;
    public LinearLayout newFolderButton;
    public LinearLayout cancelButton;

    // load count of the adapter at the time items were cut, -1 while copying
    public int cutLoadCount = -1;

    /**
     * Options for custom-list mode: fileList goes to FolderOpenTask, dbList is forwarded to search
     * through arrayCache, noCreate hides the create-folder item, finished makes onCreate skip
     * loading, and fromCustom hides the home button.
     */
    public static class FolderState {
        public ArrayList<File> fileList;
        public ArrayList<File> dbList;
        public boolean keepProgress;
        public boolean noCreate;
        public HashMap<String, ArrayList<File>> cache;
        public boolean finished;
        public boolean fromCustom;
    }

    /**
     * Shown when a menu action is chosen while rootPath is displayed.
     */
    public static void showNotSupported(Context context) {
        FileOps.showErrorDialog(context, "Alert",
                "This operation is not supported on the current directory.");
    }

    @Override
    public void onBackPressed() {
        // Back opens the parent folder when the current path is not rootPath and has a parent;
        // otherwise the default back handling runs. Example: at /a/b/c the folder /a/b is loaded,
        // but if /a/b is listed in excludedPaths, rootPath is loaded instead.
        boolean handled = false;
        String currentPath = getCurrentPath();
        if (currentPath != null && !currentPath.equals(rootPath)) {
            File currentDir = new File(currentPath);
            String parent = currentDir.getParent();
            if (parent != null) {
                // prevent going back beyond an excluded path
                for (String path : excludedPaths) {
                    if (parent.equals(path)) {
                        parent = rootPath;
                        break;
                    }
                }
                FileOps.loadFolderAsync(adapter, parent, currentPath, false, null);
                handled = true;
            }
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guarded by the static flag, so this runs once per process rather than once per screen.
        if (!initialized) {
            initialized = true;
            Glide.get(this).setMemoryCategory(MemoryCategory.HIGH);
        }
        FileOps.getStorageRoots(this);

        Intent intent = getIntent();
        initialPath = intent.getStringExtra(EXTRA_DIR_PATH);
        setContentView(R.layout.lxfm_activity);

        // Banner ads are set up only when FileOps.appStatus is present; otherwise adView stays
        // null, which onResume, onPause and onDestroy check for.
        if(FileOps.appStatus!=null) {
            AdManager ads = FileOps.appStatus;
            adView = AdManager.createBanner(this,"smart",ads.bannerId);
            if (adView != null) {
                RelativeLayout adsLayout = findViewById(R.id.ads_container);
                AdManager.addAdToContainer(this, adsLayout, "smart", adView);
            }
            ads.bindActivity(this);
        }
        // emptyView stays null unless the intent asks for the info label.
        if (intent.getBooleanExtra(EXTRA_INFO, false)) {
            emptyView = findViewById(R.id.lxfm_act_info);
        }
        warningText = findViewById(R.id.lxfm_fol_act_warning);

        // The dimensions are static, so only the first instance reads them from resources.
        if (margin == -1) {
            margin = getResources().getDimensionPixelSize(R.dimen.lxfm_margin);
        }
        if (gridWidth == -1) {
            gridWidth = getResources().getDimensionPixelSize(R.dimen.lxfm_rv_grid_width);
        }
        if (itemWidth == -1) {
            itemWidth = getResources().getDimensionPixelSize(R.dimen.lxfm_rv_cwidth);
        }
        if (itemHeight == -1) {
            itemHeight = getResources().getDimensionPixelSize(R.dimen.lxfm_rv_cheight);
        }

        mainLayout = findViewById(R.id.lxfm_fol_act_main_layout);
        progressBar = findViewById(R.id.lxfm_fol_act_load);
        pathScroll = findViewById(R.id.lxfm_fol_act_sto_sv);
        recyclerView = findViewById(R.id.lxfm_folder_activity_rv);

        copyPanel = findViewById(R.id.lxfm_cp_cont);
        copyButton = findViewById(R.id.lxfm_cp_copy);
        cutButton = findViewById(R.id.lxfm_cp_cut);
        selectAllButton = findViewById(R.id.lxfm_cp_select_all);
        pasteButton = findViewById(R.id.lxfm_cp_paste);
        newFolderButton = findViewById(R.id.lxfm_cp_new_folder);
        cancelButton = findViewById(R.id.lxfm_cp_cancel);

        ImageButton homeButton = findViewById(R.id.lxfm_fol_act_home_btn);

        // A subclass sets extraState before calling super.onCreate, so this check can see it. In
        // custom mode the home button is removed and the next view takes the left margin.
        if (extraState != null && extraState.fromCustom) {
            homeButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.lxfm_fol_act_action_this).getLayoutParams();
            lp.leftMargin = FolderActivity1.margin;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.lxfm_folder_activity_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Files");
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (scrollEnabled) {
            LinearLayout scroller = findViewById(R.id.lxfm_fol_act_rv_scroller);
            scrollHelper = new FastScroller(recyclerView, scroller);
            scroller.setOnTouchListener(scrollHelper);

        }

        // --- settings and layout
        if (savedFileOrder == -1) {
            // Each setting is read once per process: an absent stored value (-1) falls back to a
            // default, which is 0 for the file order, 10 for copy-move, 1 for the copy-move prompt
            // and auto media, 0 for show-hidden and 1 (list) for the layout.
            savedFileOrder = FileOps.storedInt(this, FILE_ORDER_KEY, -1);
            if (savedFileOrder == -1) {
                savedFileOrder = 0;
            }
        }
        sortOrder = savedFileOrder;

        if (savedCopyMove == -1) {
            savedCopyMove = FileOps.storedInt(this, COPY_MOVE_KEY, -1);
            if (savedCopyMove == -1) {
                savedCopyMove = 10;
            }
        }

        if (savedCopyMoveAsk == -1) {
            savedCopyMoveAsk = FileOps.storedInt(this, COPY_MOVE_ASK_KEY, -1);
            if (savedCopyMoveAsk == -1) {
                savedCopyMoveAsk = 1;
            }
        }

        if (savedSpMediaAuto == -1) {
            savedSpMediaAuto = FileOps.storedInt(this, SP_MEDIA_AUTO, -1);
            if (savedSpMediaAuto == -1) {
                savedSpMediaAuto = 1;
            }
        }

        if (savedShowHidden == -1) {
            savedShowHidden = FileOps.storedInt(this, SHOW_HIDDEN_KEY, -1);
            if (savedShowHidden == -1) {
                savedShowHidden = 0;
            }
        }
        // Records the show-hidden value this screen displays so onResume can detect a change.
        shownShowHidden = savedShowHidden;

        if (savedLayoutMode == -1) {
            savedLayoutMode = FileOps.storedInt(this, LAYOUT_KEY, -1);
            if (savedLayoutMode == -1) {
                savedLayoutMode = 1;
            }
        }
        layoutMode = savedLayoutMode;
        // The search subclass always uses list mode, whatever layout was saved.
        if (this instanceof FolderActivitySearch) {
            layoutMode = 1;
        }

        // computeMaxFlingVelocity reads layoutMode, so it must run after layoutMode is final.
        computeMaxFlingVelocity();
        LinearLayoutManager layoutManager;
        // Mode 1 gives a vertical list; any other mode gives a grid whose column count FolderUtils
        // derives from gridWidth.
        if (layoutMode == 1) {
            layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(this, FolderUtils.computeColumnCount(this, gridWidth));
        }
        recyclerView.setLayoutManager(layoutManager);

        String pathToOpen = initialPath;
        // After the activity is recreated, the path saved by onSaveInstanceState takes priority
        // over the intent's path.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("saved_instance_path");
            if (path != null) {
                pathToOpen = path;
            }
        }
        ArrayList<File> customList = null;
        if (extraState != null) {
            customList = extraState.fileList;
            // With finished set, onCreate returns before starting FolderOpenTask.
            if (extraState.finished) {
                return;
            }
        }
        // Running on the thread pool executor keeps the load from queuing behind other AsyncTasks
        // on the default serial executor.
        FolderOpenTask task = new FolderOpenTask(this, pathToOpen, customList);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The displayed directory is stored as pathScroll's tag; this returns null when pathScroll is
     * missing or has no tag.
     */
    public String getCurrentPath() {
        return pathScroll == null ? null : (String) pathScroll.getTag();
    }

    public void hideCopyPanel() {
        copyPanel.setVisibility(View.GONE);
    }

    /**
     * Handles every copy-panel button and does nothing at rootPath. Copy and cut switch the panel
     * to paste mode and back up the selection. Cut also hides the chosen items and records
     * adapter.loadCount in cutLoadCount, so paste moves instead of copying and cancel can put the
     * items back.
     */
    public void cp_click(View v) {

        String currentPath = getCurrentPath();
        if (currentPath.equals(rootPath)) {
            return;
        }
        switch (v.getId()) {
            case R.id.lxfm_cp_copy:
            case R.id.lxfm_cp_cut: {
                if (v.getId() == R.id.lxfm_cp_cut) {
                    // The cut is refused only when the folder is not writable, the device runs API
                    // 21 or later, and SafUtils finds no Uri for the folder; the panel then stays
                    // as it was.
                    if (!SafUtils.isWritable(currentPath) && Build.VERSION.SDK_INT >= 21
                            && SafUtils.getSafUri(this, currentPath, false, false) == null) {
                        break;
                    }
                    cutLoadCount = adapter.loadCount;
                }
                copyButton.setVisibility(View.GONE);
                cutButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.GONE);
                pasteButton.setVisibility(View.VISIBLE);
                newFolderButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                // back up the items
                adapter.backupItems = FileOps.collectSelected(adapter, null, -1);
                if (cutLoadCount != -1) {
                    // Captured before the items are removed, so it keeps the scroll position of
                    // the full list.
                    Parcelable layoutState = recyclerView.getLayoutManager().onSaveInstanceState();
                    // hide items being cut
                    FileOps.removeItems(adapter, adapter.backupItems);
                    FolderUtils.showItemCount(adapter);
                    if (adapter.itemCount == 0) {
                        // remember layout position in this directory
                        adapter.scrollStates.put(getCurrentPath(), layoutState);
                    }
                }

                // turn off the action mode
                ActionMode actionMode = adapter.actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            }
            case R.id.lxfm_cp_select_all: {
                FolderUtils.selectAllItems(adapter);
                break;
            }

            case R.id.lxfm_cp_paste: {
                Uri safUri = null;
                // Below API 21 a folder that is not writable still goes ahead, with a null safUri.
                if (!SafUtils.isWritable(currentPath)) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        safUri = SafUtils.getSafUri(this, currentPath, false, false);
                        if (safUri == null) {   // keep copy panel
                            break;
                        }
                    }
                }
                // cutLoadCount decides the mode: -1 copies and any other value moves.
                FolderUtils.transferFile(new File(currentPath),
                        adapter,
                        cutLoadCount == -1 ? "cp_copy" : "cp_move",
                        savedCopyMoveAsk,
                        safUri
                );
                hideCopyPanel();
                break;
            }

            case R.id.lxfm_cp_cancel: {
                // Cut items are reinserted only if the adapter has not loaded a folder since the
                // cut. For example, cutting at loadCount 4 and cancelling at 4 restores the items;
                // after a later load the backup is simply dropped.
                if (cutLoadCount == adapter.loadCount) {
                    // insert previously cut items
                    FileOps.restoreItems(adapter, adapter.backupItems);
                    FolderUtils.showItemCount(adapter);
                }
                adapter.backupItems = null;
                hideCopyPanel();
                break;
            }
            case R.id.lxfm_cp_new_folder: {
                FolderBrowserDialog.showCreateOrRenameDialog(this, null,
                        currentPath, null);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns the panel to its selection state and clears the cut marker and backup, undoing what
     * a copy or cut click set up.
     */
    public void resetCopyPanel() {
        copyButton.setVisibility(View.VISIBLE);
        cutButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.VISIBLE);
        pasteButton.setVisibility(View.GONE);
        newFolderButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        copyPanel.setVisibility(View.VISIBLE);
        cutLoadCount = -1;
        adapter.backupItems = null;
    }

    /**
     * maxFlingVelocity = 50 * densityDpi * fraction, with 0.7 for list and 0.5 for grid. At densityDpi
     * 320, list gives 50*320*0.7 = 11200 and grid gives 8000. The int cast truncates.
     */
    public void computeMaxFlingVelocity() {
        double fraction = layoutMode == 1 ? .7 : .5;
        int velocity = 50 * getResources().getDisplayMetrics().densityDpi;
        maxFlingVelocity = (int) (velocity * fraction);
    }

/**
 * Passes initialPath and the current path to FileOps.loadFolderAsync. It does nothing when no path is shown.
 */
public void storage_home(View v) {
        String path = getCurrentPath();
        if (path != null) {
        FileOps.loadFolderAsync(adapter, initialPath, path, false, null);
        }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 belongs to the search screen started from the menu. Its click result is
        // kept in pendingSearchClick, which onResume opens and clears when it runs next.
        if (resultCode == RESULT_OK) {
        if (requestCode == 10) {
        searchData = data.getStringExtra(EXTRA_SEARCH_DATA);
        pendingSearchClick = data.getStringExtra(EXTRA_SEARCH_CLICK);
        }
        else if (requestCode == SafUtils.safRequestCode) {
        SafUtils.handleSafResult(this, data);
        }
        }
        super.onActivityResult(requestCode, resultCode, data);
        }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (scrollHelper != null) {
            scrollHelper.reset();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lxfm_activity, menu);
        optionsMenu = menu;
        // Hides the item for the current layout, so the menu offers only a switch to the other
        // layout.
        int resId = layoutMode == 1 ? R.id.lxfm_fol_act_menu_list :
                R.id.lxfm_fol_act_menu_grid;
        menu.findItem(resId).setVisible(false);
        // noCreate is set by the custom subclass when its path is not absolute.
        if (extraState != null && extraState.noCreate) {
            menu.findItem(R.id.lxfm_fol_act_menu_cnew).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String currentPath = getCurrentPath();

        int id = item.getItemId();
        switch (id) {
            case R.id.lxfm_fol_act_menu_list:
            case R.id.lxfm_fol_act_menu_grid: {
                // Each path-based action returns false when there is no path and shows an alert at
                // rootPath.
                if (currentPath == null) {
                    return false;
                }
                if (currentPath.equals(rootPath)) {
                    showNotSupported(this);
                    return false;
                }
                // 1 is list and 2 is grid; the clicked item is hidden and the item for the
                // opposite layout is shown.
                int newLayoutMode = id == R.id.lxfm_fol_act_menu_list ? 1 : 2;
                item.setVisible(false);
                int resId = newLayoutMode == 1 ? R.id.lxfm_fol_act_menu_grid :
                        R.id.lxfm_fol_act_menu_list;
                optionsMenu.findItem(resId).setVisible(true);
                if (scrollHelper != null) {
                    scrollHelper.reset();
                }
                // The old manager's state is captured before the swap and restored onto the new
                // manager after notifyChanged, so the scroll position carries over between list
                // and grid.
                Parcelable layoutState = recyclerView.getLayoutManager().onSaveInstanceState();
                layoutMode = newLayoutMode;
                // Must come after layoutMode is updated, because the velocity fraction depends on
                // the layout mode.
                computeMaxFlingVelocity();
                LinearLayoutManager layoutManager;
                if (newLayoutMode == 1) {
                    layoutManager = new LinearLayoutManager(this,
                            LinearLayoutManager.VERTICAL, false);
                } else {
                    layoutManager = new GridLayoutManager(this, FolderUtils.computeColumnCount(this, gridWidth));
                }
                recyclerView.setLayoutManager(layoutManager);
                adapter.mObservable.notifyChanged();
                layoutManager.onRestoreInstanceState(layoutState);
                savedLayoutMode = newLayoutMode;
                // Written under LAYOUT_KEY, the key onCreate reads, and mirrored in the static
                // savedLayoutMode so other instances pick it up.
                FileOps.storedInt(this, LAYOUT_KEY, newLayoutMode);
                return true;
            }
            case R.id.lxfm_fol_act_menu_cnew: {
                if (currentPath == null) {
                    return false;
                }
                if (currentPath.equals(rootPath)) {
                    showNotSupported(this);
                    return false;
                }
                File currentDir = new File(currentPath);
                if (!currentDir.exists()) {
                    String message = "You can't create folder in this directory";
                    FileOps.showErrorDialog(this, null, message);
                    return true;
                }
                FolderBrowserDialog.showCreateOrRenameDialog(this, null,
                        currentPath, null);
                return true;
            }
            case R.id.lxfm_fol_act_menu_select_all: {
                if (currentPath == null) {
                    return false;
                }
                if (currentPath.equals(rootPath)) {
                    showNotSupported(this);
                    return false;
                }
                FolderUtils.selectAllItems(adapter);
                return true;
            }
            case R.id.lxfm_fol_act_menu_sort: {
                if (currentPath == null) {
                    return false;
                }
                if (currentPath.equals(rootPath)) {
                    showNotSupported(this);
                    return false;
                }
                View anchor = findViewById(R.id.lxfm_fol_act_menu_settings);
                PopupMenu popup = new PopupMenu(this, anchor);
                SupportMenuInflater inflater = new SupportMenuInflater(popup.mContext);
                inflater.inflate(R.menu.lxfm_sort_activity, popup.mMenu);
                // Maps sortOrder to the checked popup item: 1 and 2 map to themselves, and any
                // other value maps to item 0.
                int checkedIndex = sortOrder == 1 ? 1 : sortOrder == 2 ? 2 : 0;
                popup.mMenu.getItem(checkedIndex).setChecked(true);
                popup.mMenuItemClickListener = new SortMenuListener(this, currentPath);
                if (!popup.mPopup.tryShow()) {
                    throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                }
                return true;
            }
            case R.id.lxfm_fol_act_menu_search: {
                if (currentPath == null) {
                    return false;
                }
                if (currentPath.equals(rootPath)) {
                    showNotSupported(this);
                    return false;
                }
                Intent searchIntent = new Intent(this, FolderActivitySearch.class);
                searchIntent.putExtra(EXTRA_DIR_PATH, currentPath);
                searchIntent.putExtra(EXTRA_SEARCH_DATA, "random string");

                // The db list travels by token through arrayCache, because the intent carries only
                // the double key.
                if (extraState != null && extraState.dbList != null) {
                    double token = Math.random();
                    arrayCache.put(token, extraState.dbList);
                    searchIntent.putExtra(FolderActivity1.TAG_ARRAY_DB_TOKEN, token);
                }
                // Request code 10 is matched in onActivityResult.
                startActivityForResult(searchIntent, 10);
                return true;
            }
            case R.id.lxfm_fol_act_menu_settings: {
                startActivity(new Intent(this, FolderActivitySettings.class));
                return true;
            }
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        // Set before teardown begins; within this class it is written only here.
        destroyed = true;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
        String currentPath = getCurrentPath();
        if (currentPath == null) {
            return;
        }
        if (layoutMode != -1) {
            computeMaxFlingVelocity();
        }
        // Runs only while scrollerEnabled is off and a folder other than rootPath is shown. In
        // order of priority, a changed show-hidden setting reloads the same folder (plain mode
        // only), then a pending search click opens that path, and otherwise MissingFileTask runs
        // with the progress bar shown. Example: in plain mode, savedShowHidden 1 against
        // shownShowHidden 0 triggers the reload and sets shownShowHidden to 1.
        if (!scrollerEnabled && !currentPath.equals(FolderActivity1.rootPath)) {
            boolean refresh = false;
            if (shownShowHidden != savedShowHidden) {
                shownShowHidden = savedShowHidden;
                // if not in custom browser mode, then refresh
                if (extraState == null) {
                    refresh = true;
                }
            }
            if (refresh) {
                FileOps.loadFolderAsync(adapter, currentPath, currentPath, false, null);
            } else if (pendingSearchClick != null) {
                // Cleared before loading so each search click is acted on only once.
                String path = pendingSearchClick;
                pendingSearchClick = null;
                FileOps.loadFolderAsync(adapter, path, currentPath, false, null);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                MissingFileTask task = new MissingFileTask(this);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only absolute paths are saved; onCreate prefers this saved value to the intent's path.
        String path = getValidPath();
        if (path != null) {
            outState.putString("saved_instance_path", getCurrentPath());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Skipped in search mode and for paths that are not absolute. Otherwise the warning is shown
     * when the path matches the Android/data pattern for this package, ignoring case.
     */
    public void updateWarningVisibility() {
        if (this instanceof FolderActivitySearch) {
            return;
        }
        String path = getValidPath();
        if (path == null) {
            return;
        }
        boolean showWarning = path.matches("(?i).+/Android/data/fb.downloader.bitmatic.*");
        warningText.setVisibility(showWarning ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns null unless the current path starts with '/', which filters out tags that are not
     * absolute paths.
     */
    public String getValidPath() {
        String path = getCurrentPath();
        return path == null || !path.startsWith("/") ? null : path;
    }


}
