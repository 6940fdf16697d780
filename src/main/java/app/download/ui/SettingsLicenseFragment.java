/*
 * Shows one license text from the app's assets in a WebView, with a title taken from the fragment
 * arguments. The view id in bundle_view_id picks the asset file. The nested LicenseListFragment
 * shows the list layout and stretches the settings activity's container to full height.
 */
package app.download.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import fb.downloader.bitmatic.AppSettingsActivity;
import fb.downloader.bitmatic.R;

public class SettingsLicenseFragment extends Fragment {
    public WebView webView;
    public TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_settings_fragment, container, false);

        // The views are captured here and used in onActivityCreated, which runs after the view is
        // created.
        titleView = (TextView) view.findViewById(R.id.app_settings_frag_title);
        webView = (WebView) view.findViewById(R.id.app_settings_frag_webview);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with arguments holding bundle_title and bundle_view_id.
        Bundle args = getArguments();
        titleView.setText(args.getString("bundle_title"));
        String url = "file:///android_asset/";

        switch (args.getInt("bundle_view_id")){
            case R.id.license_image_sampling:{
                url = url + "image_sampling.txt";
                break;
            }
            case R.id.licence_glide:{
                url = url + "glide.txt";
                break;
            }
            case R.id.license_exo_player:{
                url = url + "exo_player.txt";
                break;
            }
            case R.id.license_ffmped_mediar:{
                url = url + "ffmpeg_mediar.txt";
                break;
            }
            case R.id.license_ffmpeg_android:{
                url = url + "ffmpeg_android.txt";
                break;
            }
            case R.id.license_ffmpeg:{
                url = url + "ffmpeg.txt";
                break;
            }
        }

        webView.loadUrl(url);
    }

    public static class LicenseListFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            return inflater.inflate(R.layout.app_settings_fragment_list, container, false);
        }

        /**
         * After the activity is created, stretches AppSettingsActivity's fragmentContainer to
         * MATCH_PARENT, so the host must be that activity.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            ((AppSettingsActivity) getActivity()).fragmentContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

    }
}
