/*
 * Stand-in for the YouTube Android Player API's player, which no package registry serves: only
 * the members the app calls. See README.md, "Stand-ins".
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void loadVideo(String videoId);

	interface Provider {
	}

	interface OnInitializedListener {

		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}
}
