/*
 * Lists downloadable videos from videoArray in a grid with a progress bar, a count title and an ad
 * banner. videoArray must be set before onActivityCreated, which picks the column count from its
 * length and starts LoadVideosTask to build the items off the main thread. That task then hides
 * the progress bar and sets the adapter. The banner follows onPause, onResume and onDestroy.
 * animateBottomBar is a separate helper that slides a bottom bar's margin.
 */
package app.download.ui;

import android.animation.ValueAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.cxwbv.ActivityWebView;

import org.json.JSONArray;
import android.support.v4.app.Fragment;

public class VideoListFragment extends Fragment {

    public RecyclerView videoList;
    public ProgressBar progressBar;
    public TextView titleView;
    public AdView adBanner;
    public RelativeLayout adContainer;
    public JSONArray videoArray;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Setting mCalled directly stands in for calling super and satisfies the support
        // Fragment's super-call check.
        mCalled = true;
        AdManager adManager = FileOps.appStatus;
        if (adManager != null) {
            adBanner = AdManager.createBanner(getContext(), "smart", adManager.bannerId);
            if (adBanner != null) AdManager.addAdToContainer(getContext(), adContainer, "smart", adBanner);
            adManager.bindActivity(getActivity());
        }
        // The host activity must be an ActivityWebView, or this cast throws.
        JsBridge.adjustWebLayout((ActivityWebView) getActivity());
        videoList.setHasFixedSize(true);
        // long lists get three columns, shorter ones two
        boolean manyVideos = videoArray != null && videoArray.length() > 59;
        RecyclerView.LayoutManager layoutManager = manyVideos ? new GridLayoutManager(getContext(), 3)
                : new GridLayoutManager(getContext(), 2);
        videoList.setLayoutManager(layoutManager);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        new LoadVideosTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        videoList = (RecyclerView) view.findViewById(R.id.activity_vlist_rv);
        progressBar = (ProgressBar) view.findViewById(R.id.activity_vlist_progress);
        titleView = (TextView) view.findViewById(R.id.activity_vlist_title);
        adContainer = (RelativeLayout) view.findViewById(R.id.ads_container);
        return view;
    }

    @Override
    public void onDestroy() {
        if (adBanner != null) adBanner.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adBanner != null) adBanner.pause();
        mCalled = true;
    }

    @Override
    public void onResume() {
        mCalled = true;
        if (adBanner != null) adBanner.resume();
    }

    public static void animateBottomBar(int from, int to, BottomNavigationView bottomNav) {
        // For example, animateBottomBar(0, -56, nav) moves the margin from 0 to -56 over 500 ms,
        // with one layout update per frame.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(500);
        animator.addUpdateListener(new BottomBarAnimListener(bottomNav));
        animator.start();
    }
}
