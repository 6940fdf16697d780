/*
 * RecyclerView adapter that shows each VideoInfo as a thumbnail with its duration text. A tap
 * opens a DownloadFragment for that item's JSON in place of the list, on the back stack. One Glide
 * drawable request is built up front and cloned for each row, sized by the vlist_img_max
 * dimension.
 */
package app.download.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.files.ops.FileOps;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import fb.downloader.bitmatic.R;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
	public Context context;
	public FragmentManager fragmentManager;
	public ArrayList<VideoInfo> items;
	/**
	 * Base request that each bind clones, so settings for one row never change the shared builder.
	 */
	public ImageRequestBuilder<Drawable> glideRequest;
	
	public int thumbSize;

	public VideoListAdapter(Context context, ArrayList<VideoInfo> items, FragmentManager fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.items = items;
		this.glideRequest = ((ImageRequestManager) Glide.with(this.context)).asDrawable();
		this.thumbSize = this.context.getResources().getDimensionPixelSize(R.dimen.vlist_img_max);
	}

	public static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public ImageView thumb;
		public TextView duration;
		
		public VideoListAdapter adapter;

		public VideoViewHolder(View itemView, VideoListAdapter adapter) {
			super(itemView);
			this.adapter = adapter;

			itemView.setOnClickListener(this);
			thumb = (ImageView) itemView.findViewById(R.id.act_vlist_thumb);
			duration = (TextView) itemView.findViewById(R.id.act_vlist_duration);
		}

		@Override
		public void onClick(View view) {
			int position = getAdapterPosition();
			VideoInfo item = adapter.items.get(position);

			DownloadFragment downloadFragment = new DownloadFragment();
			// Unlike the single-video path in JsCallbackTask, no KEY_NO_VID_LIST argument is set
			// here.
			downloadFragment.bindVideoInfo(item.json);

			FragmentTransaction transaction = adapter.fragmentManager.beginTransaction();
			transaction.replace(R.id.fragment, downloadFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	@Override
	public void onBindViewHolder(VideoViewHolder holder, int position) {
		VideoInfo item = items.get(position);
		
		holder.duration.setText(item.tag);
		// Clearing the image first stops a recycled row from showing the previous item's thumbnail
		// while the new one loads.
		holder.thumb.setImageDrawable(null);

		if (item.label != null) {
			// override with one value sizes the load to a thumbSize square, and centerCrop fills
			// it.
			RequestBuilder<Drawable> request = glideRequest.clone()
				.centerCrop()
				.override(thumbSize);
			request.load(item.label);
			request.into(holder.thumb);
		} else
			FileOps.requestsFor(context).clear(holder.thumb);
	}

	@Override
	public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row itself; parent only supplies
		// layout params.
		View view = LayoutInflater.from(parent.getContext()).inflate(
			R.layout.activity_vlist_rv, parent, false);
		return new VideoViewHolder(view, this);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
