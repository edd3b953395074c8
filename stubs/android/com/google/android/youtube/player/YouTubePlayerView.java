/*
 * Stand-in for the YouTube Android Player API's player view, which no package registry serves.
 * It plays nothing: initialize hands the listener a player that shows the id of the video it was
 * asked to load. See README.md, "Stand-ins".
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context) {
		super(context);
	}

	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubePlayer() {
			@Override
			public void loadVideo(String videoId) {
				setText("Playing video " + videoId);
			}
		}, false);
	}
}
