/*
 * Builds the download list on a background thread and installs it in the activity on the main
 * thread. doInBackground loads DownloadManager.downloads if needed, converts each record to a
 * DownloadInfo, sorts them by id descending and marks at most one item as highlighted, keeping its
 * index in scrollPosition. onPostExecute then creates the adapter, attaches swipe-to-delete,
 * schedules a scroll to the highlighted row and installs the UpdateHandler that later edits that
 * same adapter.
 */
package app.download.task2;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;

import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.bxdl.DlActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.helper.ItemTouchHelper;

public final class LoadListTask extends AsyncTask<Void, Void, Object> {

    public final DlActivity activity;
    /**
     * Stays -1 when no item is highlighted; written in the background step and read in
     * onPostExecute and ScrollRunnable.
     */
    public int scrollPosition = -1;
    /**
     * -1 means highlight whatever DownloadManager.findActiveId returns instead.
     */
    public final long targetId;

    @Override
    public Object doInBackground(Void... voids) {
        // The downloads map is loaded from storage only on first use; later runs reuse it.
        if (DownloadManager.downloads == null) {
            // init download manager
            FileOps.loadDownloads(activity);
        }
        ArrayList<DownloadInfo> list = new ArrayList<>();
        Iterator<Map.Entry<Long, DownloadRecord>>
                it = DownloadManager.downloads.entrySet().iterator();
        while (it.hasNext()) {
            DownloadRecord info;
            info = it.next().getValue();
            DownloadInfo item = FileOps.buildDownloadItem(info);
            list.add(item);
        }
        // order the list by desc id
        int i, size = list.size();
        // Sorting is skipped for zero or one item, where order cannot change.
        if (size > 1) {
            Collections.sort(list, new IdDescComparator(LoadListTask.this));
        }
        // targetId 5 highlights item 5; targetId -1 falls back to the active id, and if that is
        // also -1 nothing is highlighted.
        long activeId = targetId != -1L ? targetId : DownloadManager.findActiveId();
        if (activeId != -1L) {
            for (i = 0, size = list.size(); i < size; i += 1) {
                DownloadInfo item = list.get(i);
                if (item.downloadId == activeId) {
                    item.highlighted = true;
                    scrollPosition = i;
                    // Only the first match is marked, and its index becomes the scroll target.
                    break;
                }
            }
        }
        return list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        ArrayList<? extends DownloadInfo> items = (ArrayList) result;
        super.onPostExecute(items);
        // The activity may have gone while the list was built, so no views are touched then.
        if (!activity.alive) {
            return;
        }
        // The empty notice shown here is hidden again by UpdateHandler when the first item is
        // inserted.
        if (items.size() == 0) {
            View view = activity.findViewById(R.id.fxdl_dl_info);
            view.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        activity.recyclerView.setLayoutManager(layoutManager);

        // activity.adapter is replaced on each run; BatchDeleteTask and UpdateHandler act on this
        // instance.
        activity.adapter = new DownloadAdapter(activity, items);
        activity.recyclerView.setAdapter(activity.adapter);

        DownloadAdapter adapter = activity.adapter;
        // Drag directions 0 turn dragging off; swipe directions 12 are ItemTouchHelper.LEFT (4)
        // plus RIGHT (8).
        SwipeDeleteCallback swipeDelete = new SwipeDeleteCallback(0, 12, adapter);
        // attach the touch helper to the list
        ItemTouchHelper touchHelper;
        touchHelper = new ItemTouchHelper(swipeDelete);
        RecyclerView recyclerView = activity.recyclerView;
        RecyclerView attached = touchHelper.mRecyclerView;
        // This runs only when touchHelper.mRecyclerView is not already this list. Any previous list is
        // detached first, then the helper is bound to recyclerView.
        if (attached != recyclerView) {
            if (attached != null) {
                attached.removeItemDecoration(touchHelper);
                touchHelper.mRecyclerView.removeOnItemTouchListener(touchHelper.mOnItemTouchListener);
                touchHelper.mRecyclerView.removeOnChildAttachStateChangeListener(touchHelper);
                for (int index = touchHelper.mRecoverAnimations.size() - 1; index >= 0; index--) {
                    ItemTouchHelper.RecoverAnimation recover = touchHelper.mRecoverAnimations.get(0);
                    touchHelper.mCallback.clearView(touchHelper.mRecyclerView, recover.mViewHolder);
                }
                touchHelper.mRecoverAnimations.clear();
                touchHelper.mOverdrawChild = null;
                touchHelper.mOverdrawChildPosition = -1;
                touchHelper.releaseVelocityTracker();
                ItemTouchHelper.ItemTouchHelperGestureListener gesture = touchHelper.mItemTouchHelperGestureListener;
                if (gesture != null) {
                    gesture.mShouldReactToLongPress = false;
                    touchHelper.mItemTouchHelperGestureListener = null;
                }
                if (touchHelper.mGestureDetector != null) {
                    touchHelper.mGestureDetector = null;
                }
            }
            touchHelper.mRecyclerView = recyclerView;
            if (recyclerView != null) {
                // Swipe velocity limits and touch slop come from the list's resources and
                // configuration before the helper registers itself as decoration, touch listener
                // and child-attach listener.
                Resources resources = recyclerView.getResources();
                touchHelper.mSwipeEscapeVelocity = resources.getDimension(android.support.v7.recyclerview.R.dimen.item_touch_helper_swipe_escape_velocity);
                touchHelper.mMaxSwipeVelocity = resources.getDimension(android.support.v7.recyclerview.R.dimen.item_touch_helper_swipe_escape_max_velocity);
                touchHelper.mSlop = ViewConfiguration.get(touchHelper.mRecyclerView.getContext()).getScaledTouchSlop();
                touchHelper.mRecyclerView.addItemDecoration(touchHelper);
                touchHelper.mRecyclerView.addOnItemTouchListener(touchHelper.mOnItemTouchListener);
                touchHelper.mRecyclerView.addOnChildAttachStateChangeListener(touchHelper);
                touchHelper.mItemTouchHelperGestureListener = touchHelper.new ItemTouchHelperGestureListener();
                Context context = touchHelper.mRecyclerView.getContext();
                ItemTouchHelper.ItemTouchHelperGestureListener gesture = touchHelper.mItemTouchHelperGestureListener;
                // The gesture detector feeds the new gesture listener, which handles long presses
                // on rows.
                touchHelper.mGestureDetector = new GestureDetectorCompat(context, gesture);
            }
        }
        activity.progressBar.setVisibility(View.GONE);
        if (scrollPosition != -1) {
            // ScrollRunnable runs 500 ms later, after the adapter has been set on the list.
            activity.recyclerView.postDelayed(new ScrollRunnable(LoadListTask.this), 500);
        }
        // create activity's notify handler
        Looper mainLooper = Looper.getMainLooper();
        // A new handler replaces any earlier one; on the main looper its messages edit the adapter
        // on the UI thread.
        DlActivity.handler = new UpdateHandler(LoadListTask.this, mainLooper);

    }

    public LoadListTask(DlActivity activity, long id) {
        this.activity = activity;
        this.targetId = id;
    }
}
