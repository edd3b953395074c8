/*
 * Builds the home screen, whose three buttons each open TabscreenActivity on a named tab. It
 * schedules a daily broadcast to AlarmReceiver and copies the first available last known location
 * into Globals for later screens. When the launching intent comes from the expiry notification, it
 * shows the listed items in a dialog. onCreate and onNewIntent both pass their intent to
 * showExpiredItems, so the dialog appears whether the screen is newly built or handed a new
 * intent.
 */
package com.talnovo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.talnovo.utility.AlarmReceiver;
import com.talnovo.vo.Globals;

/**
 * The home screen: one button a tab. It also sets going what no other screen starts: the daily
 * expiry alarm and the last known location that Stay Informed reads.
 */
public class HomeScreenTalnoVo extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		findViewById(R.id.home_make_a_plan).setOnClickListener(this);
		findViewById(R.id.home_build_a_kit).setOnClickListener(this);
		findViewById(R.id.home_stay_informed).setOnClickListener(this);

		// Checks for expired kit items once a day.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, alarmIntent);

		// Only enabled providers are asked; if none has a fix, Globals.latitude and longitude keep
		// whatever they held before, 0.0 unless something set them.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				Globals.latitude = location.getLatitude();
				Globals.longitude = location.getLongitude();
				// The first non-null fix wins, so the order getProviders returns decides which
				// provider's location is used.
				break;
			}
		}
		// On a fresh start from the notification, the flag travels in the launching intent itself.
		showExpiredItems(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent handed to the already running activity arrives here, not through onCreate, so
		// it is checked for the expiry flag as well.
		showExpiredItems(intent);
	}

	/** Opened from the expiry notification, shows the items it listed. */
	private void showExpiredItems(Intent intent) {
		// Only intents with isFromExpiredItems set to true show the dialog, and the Message extra
		// becomes its text; any other intent is ignored.
		if (intent.getBooleanExtra("isFromExpiredItems", false)) {
			new AlertDialog.Builder(this).setTitle("Expired Items")
					.setMessage(intent.getStringExtra("Message"))
					.setPositiveButton("OK", null).show();
		}
	}

	@Override
	public void onClick(View v) {
		String tab;
		switch (v.getId()) {
		case R.id.home_make_a_plan:
			tab = "MAKEAPLAN";
			break;
		case R.id.home_build_a_kit:
			tab = "BUILD_A_KIT";
			break;
		// Only the three home buttons register this listener, so any id other than the two above
		// is the Stay Informed button.
		default:
			tab = "STAY_INFORMED";
			break;
		}
		// The TAB extra names the tab TabscreenActivity opens on; StartTest expects these same
		// strings as the tab tags.
		startActivity(new Intent(this, TabscreenActivity.class).putExtra("TAB", tab));
	}
}
