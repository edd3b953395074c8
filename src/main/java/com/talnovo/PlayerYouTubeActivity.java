/*
 * Plays one video full screen: onCreate makes a YouTubePlayerView the whole content and
 * initializes it with the key from Globals, and the player library answers through this listener.
 * On success the video id from the URL extra is loaded, except when the player was restored; on
 * failure, a toast shows the library's reason.
 */
package com.talnovo;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.talnovo.vo.Globals;

/**
 * Plays the video whose id comes in the "URL" extra.
 */
public class PlayerYouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YouTubePlayerView playerView = new YouTubePlayerView(this);
		setContentView(playerView);
		playerView.initialize(Globals.YoutubeKey, this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		if (!wasRestored) {
			player.loadVideo(getIntent().getStringExtra("URL"));
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		Toast.makeText(this, "The video cannot be played: " + result, Toast.LENGTH_LONG).show();
	}
}
