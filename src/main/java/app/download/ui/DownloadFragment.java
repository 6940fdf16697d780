/*
 * Shows one video's thumbnail and duration, a play button that starts a download, and an ad
 * banner, plus a second button when a stored config exists. bindVideoInfo fills videoInfo before
 * the fragment attaches. onCreateView finds the views, then onActivityCreated wires listeners to
 * the JSON and loads the thumbnail. The banner follows onPause, onResume and onDestroy.
 * startDownloadActivity sends a name, source, extra and URL to the download screen as an Intent.
 */
package app.download.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import app.files.ops.FileOps;

import fb.downloader.bitmatic.R;
import fb.downloader.bitmatic.bxdl.DlDia;
import fb.downloader.bitmatic.cxwbv.ActivityWebView;

import org.json.JSONObject;
import android.support.v4.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class DownloadFragment extends Fragment {

    /**
     * When this argument is true the host activity's web layout is adjusted, so the host must then
     * be an ActivityWebView.
     */
    public static String KEY_NO_VID_LIST = "bundle_no_vid_list";
    public VideoInfo videoInfo = new VideoInfo();
    public AdView adBanner;
    public RelativeLayout adContainer;
    public Button playButton, openButton;
    public ImageView thumbView;
    public TextView durationView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Setting mCalled directly stands in for calling super and satisfies the support
        // Fragment's check that the superclass method ran.
        mCalled = true;
        AdManager adManager = FileOps.appStatus;
        if (adManager != null) {
            adBanner = AdManager.createBanner(getContext(), "rectangle", adManager.bannerId);
            if (adBanner != null) AdManager.addAdToContainer(getContext(), adContainer, "rectangle", adBanner);
            adManager.bindActivity(getActivity());
        }
        Bundle extras = mArguments;
        if (extras != null && extras.getBoolean(KEY_NO_VID_LIST, false))
            JsBridge.adjustWebLayout((ActivityWebView) getActivity());
        final JSONObject jsonObject = videoInfo.json;
        playButton.setOnClickListener(new DownloadClickListener(this, jsonObject));
        StringPair extraAction = FileOps.storedConfig;
        // Without a stored config the second button keeps its layout visibility; with one, its key
        // becomes the button label.
        if (extraAction != null) {
            openButton.setText(extraAction.key);
            openButton.setVisibility(View.VISIBLE);
            openButton.setOnClickListener(new ScriptInjectClickListener(this, jsonObject));
        }
        String imgUrl = videoInfo.label;
        if (imgUrl != null) {
            int size = getResources().getDimensionPixelSize(R.dimen.vlist_img_max);
            // This is a square centre crop: if vlist_img_max is 200 px, the thumbnail is cropped
            // to 200 by 200. Glide.with must yield an ImageRequestManager or this cast throws.
            RequestBuilder request = ((ImageRequestManager) Glide.with(this))
                    .asDrawable().clone().centerCrop().override(size);
            // Assigning model and isModelSet directly takes the place of load(imgUrl) before
            // into().
            request.model = imgUrl;
            request.isModelSet = true;
            request.into(thumbView);
        } else thumbView.setImageDrawable(null);
        durationView.setText(videoInfo.tag);
    }

    /**
     * Call before onActivityCreated(Bundle); later calls do not change the listeners already set.
     */
    public void bindVideoInfo(JSONObject info) {
        videoInfo.json = info;
        // A missing duration gives an empty string, but a missing thumb gives null through the
        // explicit fallback, which makes onActivityCreated clear the image.
        videoInfo.tag = info.optString("duration");
        videoInfo.label = info.optString("thumb", null);
        info.optString("videoID");
        info.optString("videoURL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        playButton = (Button) view.findViewById(R.id.act_dls_btn1);
        openButton = (Button) view.findViewById(R.id.act_dls_btn2);
        thumbView = (ImageView) view.findViewById(R.id.act_dls_thumb);
        durationView = (TextView) view.findViewById(R.id.act_dls_duration);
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

    public static void startDownloadActivity(
            Context context, String name, String url, String from, String extra) {
        // The URL is parsed into the intent data; the other three values go in as string extras.
        Intent intent = new Intent(context, DlDia.class);
        intent.putExtra("intent_dl_name", name);
        intent.putExtra("intent_dl_from", from);
        intent.putExtra("extra", extra);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
