/*
 * Binds video entries to list rows with a title, duration and thumbnail. Rows are reused through a
 * ViewHolder stored in the row's tag; a new row and a recycled row both rebind title, duration and
 * thumbnail for the current position. Thumbnails with a URL go through the shared ImageLoader;
 * others show the launcher icon.
 */
package com.talnovo.stayinformed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.talnovo.R;
import com.talnovo.utility.VideoListClass;

import java.util.ArrayList;
import java.util.Map;

public class VideoListAdapter extends BaseAdapter{
	Activity activity;
	Context cont;
	FragmentManager fragmentmanager;
	Map<View, YouTubeThumbnailLoader> mLoaders;
	
	private ArrayList<VideoListClass> videolist;
	private LayoutInflater mInflater;
	/**
	 * Created once per adapter, so all rows share one loader.
	 */
	ImageLoader imageLoader; 

	public VideoListAdapter(Activity context, ArrayList<VideoListClass> video) {
		mInflater = LayoutInflater.from(context);
	
		this.activity = context;
		this.videolist = video;
		imageLoader=new ImageLoader(activity);
	}

	private class ViewHolder {
		public TextView duration;
		public TextView title;
		public ImageView thumbnail;
		public RelativeLayout listitemview;
	}

	@Override
	public int getCount() {

		return videolist.size();
	}

	@Override
	public Object getItem(int position) {
		return videolist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Fetched on every bind; the cast throws ClassCastException unless the activity is a
		// FragmentActivity.
		fragmentmanager =  ((FragmentActivity)activity).getSupportFragmentManager();

		VideoListClass video = videolist.get(position);
		String videoId = video.getVideoUrl();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.video_list_item, parent, false);
			holder = new ViewHolder();
			
			holder.listitemview = (RelativeLayout) convertView.findViewById(R.id.videolist_item);		
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.youtube_thumbnail);
			holder.title = (TextView) convertView.findViewById(R.id.video_title);
			holder.duration = (TextView) convertView.findViewById(R.id.video_duration);
			holder.title.setText(video.getTitle());
			// This videoId tag is replaced by the thumbnail URL whenever a thumbnail exists.
			holder.thumbnail.setTag(videoId);
			// A null thumbnail falls back to the launcher icon, which also clears any image left
			// from an earlier use.
			if (video.getThumbnail() != null) {
				holder.thumbnail.setTag(video.getThumbnail());
				imageLoader.DisplayImage(video.getThumbnail(), activity, holder.thumbnail);
			}
			else {
				holder.thumbnail.setImageResource(R.drawable.ic_launcher);
			}
			holder.duration.setText(video.getduration());
			convertView.setTag(holder);
			

		} else {
			// A recycled row still shows the previous item, so every field is set again here.
			holder = (ViewHolder) convertView.getTag();
			holder.title.setText(video.getTitle());
			holder.duration.setText(video.getduration());
			if (video.getThumbnail() != null) {
				// The thumbnail's tag is set to the same URL that is passed to DisplayImage.
				holder.thumbnail.setTag(video.getThumbnail());
				imageLoader.DisplayImage(video.getThumbnail(), activity, holder.thumbnail);
			}
			else {
				holder.thumbnail.setImageResource(R.drawable.ic_launcher);
			}
		}

		return convertView;
	}

	
}
