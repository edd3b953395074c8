/*
 * Plays the station picked last in the radio list through an AACPlayer and mirrors its state into
 * shared globals and the list UI. start asks for music audio focus and checks the network, then
 * calls initializeMediaPlayer. That method looks up the station URL, shows the progress bar, stops
 * any earlier player and begins playback with this object as the callback. The started, stopped
 * and exception callbacks are posted to a Handler, so they update Globals.RadioList, the adapter
 * and the progress bar on the thread that began playback.
 */
package com.talnovo.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.stayinformed.RadioListAdapter;
import com.talnovo.vo.Globals;
import com.spoledge.aacdecoder.AACPlayer;
import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.spoledge.aacdecoder.PlayerCallback;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class AACPlayerActivity implements PlayerCallback
{
	String mradioURL;
	int groupPosition;
	private static final String LOG = "AACPlayerActivity";
	private AACPlayer multiPlayer;
	ProgressBar progress;
	private Handler uiHandler;
	AudioManager am;
	AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
	public void initializeMediaPlayer()

	{
		// The station is read by index LastplayedRadio, which is also kept as groupPosition so
		// every later callback updates the same row.
		mradioURL = Globals.RadioList.get(RadioListAdapter.LastplayedRadio)
				.getUrl();
		groupPosition = RadioListAdapter.LastplayedRadio;
		progress = (ProgressBar) Globals.hView.findViewById(R.id.progressBar);
		progress.setVisibility(View.VISIBLE);
		progress.setProgress(0);
		
		// Created on the calling thread, and all player callbacks post to it, so
		// initializeMediaPlayer must run on the thread that owns the views.
		uiHandler = new Handler();
		
		// Stops a player left from an earlier call before the field is replaced.
		stop();
		
		try
		{
		
			// The JVM accepts a stream handler factory only once and throws an Error on later
			// calls, which the catch absorbs, so the first factory, serving only the icy protocol,
			// stays in place.
			URL.setURLStreamHandlerFactory( new URLStreamHandlerFactory()
			{	
				@Override
				public URLStreamHandler createURLStreamHandler(String protocol)
				{
					Log.d( LOG, "Asking for stream handler for protocol: '" + protocol + "'" );
					if("icy".equals(protocol)) return new IcyURLStreamHandler();
					// Null lets URL fall back to its built-in handlers for every other protocol.
					return null;
				}
			});
		}
		
		catch (Throwable t)
		{
			Globals.count=0;
			Log.w( LOG, "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t );	
		}
	
		multiPlayer = new AACPlayer( this,1500,700 );
		try
		{
			// A failure thrown here is only printed; no row or progress state is reset in that
			// case.
			multiPlayer.playAsync( mradioURL );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
	}
	
	public void start()
	{
		//Initiate audio manager
		am = (AudioManager) Globals.mActivity.getSystemService(Context.AUDIO_SERVICE);
		mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener()
		{
			public void onAudioFocusChange(int focusChange)
			{
				// Only permanent focus loss is handled; transient losses leave playback running.
				switch (focusChange)
				{
				case AudioManager.AUDIOFOCUS_LOSS:
					// Lost focus for an unbounded amount of time: stop playback
					stop();
					Globals.audioFocusGranted = false;
					break;
				}
			}
		};
		// The listener is kept in a field so playerStopped can abandon the same focus request.
		int result = am.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
		{
			Globals.audioFocusGranted = true;
			// network status check
			ConnectivityManager connectivityManager = (ConnectivityManager) Globals.mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// network status check
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
			{
				// connection detected
				initializeMediaPlayer();
	
			}
			else
			{
				// No player will answer, so the button is enabled again here and the focus given
				// back.
				Globals.count=0;
				Globals.RadioAdapter.notifyDataSetChanged();
				am.abandonAudioFocus(mOnAudioFocusChangeListener);
				showConnectivityAlert(Globals.mActivity);
			}
		}
		else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED)
		{
			// When focus is refused, only the flag is recorded and no player is created.
			Globals.audioFocusGranted = false;
		}

			

	}
	
	public void stop()
	{
		if ( multiPlayer != null ) multiPlayer.stop();
		Globals.isPlayerStarted = false;
	}
	
	/**
	 * Buffer, metadata and audio-track callbacks are accepted but do nothing.
	 */
	@Override
	public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs) {
		
	}

	@Override
	public void playerStarted()
	{
		uiHandler.post( new Runnable()
		{
			@Override
			public void run()
			{
				Globals.count=0;
				Globals.isPlayerStarted = true;
				Globals.RadioList.get(groupPosition).setPlayingStatus("Listening..");
				Globals.RadioList.get(groupPosition).buttonStatus(true);
				progress.setProgress(100);
				progress.setVisibility(View.GONE);
				Globals.RadioAdapter.notifyDataSetChanged();
			}
		});
		
	}

	@Override
	public void playerStopped(int perf)
	{
		uiHandler.post( new Runnable()
		{
			@Override
			public void run()
			{
			// Nulling the player makes later stop calls skip it; the focus taken in start is given
			// back here.
			multiPlayer = null; 
			am.abandonAudioFocus(mOnAudioFocusChangeListener);
			Globals.count=0;
			Globals.isPlayerStarted = false;
			Globals.RadioList.get(groupPosition).buttonStatus(false);
			Globals.RadioList.get(groupPosition).setPlayingStatus("Listen Now");
			Globals.RadioAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void playerException(Throwable t) {
		uiHandler.post( new Runnable()
		{
			@Override
			public void run()
			{
				// Stopping first clears isPlayerStarted and the row returns to its idle label; the
				// alert appears only when no network is active, so a stream error on a working
				// network shows just the reset row.
				stop();
				Globals.count=0;
				Globals.isPlayerStarted = false;
				Globals.RadioList.get(groupPosition).setPlayingStatus("Listen Now");
				Globals.RadioList.get(groupPosition).buttonStatus(false);
				progress.setProgress(100);
				progress.setVisibility(View.GONE);
				Globals.RadioAdapter.notifyDataSetChanged();

				// network status check
				ConnectivityManager connectivityManager = (ConnectivityManager) Globals.mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				// network status check
				if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
				{
					// connection detected

				}
				else
				{
					showConnectivityAlert(Globals.mActivity);
				}
			}
		});
	}

	@Override
	public void playerMetadata(String key, String value) {
		
	}

	@Override
	public void playerAudioTrackCreated(AudioTrack audioTrack) {
		
	}
	
	/**
	 * Not cancelable, so only OK closes it, and OK also restores the default header title.
	 */
	public void showConnectivityAlert(Activity Myact)
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(Myact);
		builder.setMessage("Internet connection failed")
				.setTitle("Connection Error");
		builder.setCancelable(false);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						//initialize the text view in the header
						TextView headerText = (TextView) Globals.hView.findViewById(R.id.heddertext);
						//change the text to Pre change one
						headerText.setText("Stay Informed");
						//close the dialog box
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();

	
	}
	
}
