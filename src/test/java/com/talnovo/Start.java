package com.talnovo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.GeocodingService;
import stubs.VideoDataService;

/**
 * Starts the app in its host, Robolectric, as README.md says: SplashScreen, then the home screen,
 * then, with -Dpress="Make a Plan" (or another home button), that button. Prints what the screen
 * shows. -Dlocation=29.76,-95.36 gives the device that last known location.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		GeocodingService geocoding = new GeocodingService(0);
		VideoDataService videos = new VideoDataService(0);
		Screens.pointAt(geocoding, videos);
		String at = System.getProperty("location", "");
		if (!at.isEmpty()) {
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(Double.parseDouble(at.split(",")[0]));
			location.setLongitude(Double.parseDouble(at.split(",")[1]));
			shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
					.simulateLocation(location);
		}
		Activity shown = Screens.startFromSplash();
		System.out.println(Screens.describe(shown));
		String press = System.getProperty("press", "");
		if (!press.isEmpty()) {
			shown = Screens.press(shown, press);
			for (int i = 0; i < 20; i++) {
				Thread.sleep(100);
				Screens.idle();
			}
			System.out.println(Screens.describe(shown));
		}
		geocoding.stop();
		videos.stop();
	}
}
