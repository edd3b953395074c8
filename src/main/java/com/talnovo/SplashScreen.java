package com.talnovo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {

	/**
	 * Delay in milliseconds before the home screen is started.
	 */
	private final int SPLASH_TIMEOUT = 1000;
	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		
		// Start timer, call our HomeScreenTalnoVo after the timeout.
		timer = new Timer();
		timer.schedule(new SplashTimer(this) , SPLASH_TIMEOUT);
	}

	@Override
	protected void onDestroy() {
		// A splash that is left, or built again on a rotation, opens no home screen of its own.
		timer.cancel();
		super.onDestroy();
	}
	
	private class SplashTimer extends TimerTask {
		
		Activity parentActivity;
		
		public SplashTimer(Activity activity) {
			parentActivity = activity;
		}

		@Override
		public void run() {
			// Create an intent to start out home screen activity.
			parentActivity.startActivity(new Intent(parentActivity, HomeScreenTalnoVo.class));
			// finish() belongs to the enclosing SplashScreen, so the splash closes and Back does
			// not return to it.
			finish();
		}
	}
}
