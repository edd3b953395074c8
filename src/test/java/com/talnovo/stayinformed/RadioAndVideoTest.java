/*
 * Drives the Radio and Videos screens from the splash screen under Robolectric, reaching each one
 * through Stay Informed after entering a zip code at the prompt. setUp creates the geocoding and
 * video-data stubs and hands them to Screens before the home screen starts, and tearDown stops
 * them. Each test opens a row with open, then acts on list rows through button, status and
 * waitFor, which sleep and idle the main looper in rounds until player or service work shows on
 * screen. network switches connectivity off and on by keeping the first active network it sees,
 * and the static Globals are cleared before each test.
 */
package com.talnovo.stayinformed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.talnovo.PlayerYouTubeActivity;
import com.talnovo.R;
import com.talnovo.Screens;
import com.talnovo.TabscreenActivity;
import com.talnovo.utility.DurationContentDetails;
import com.talnovo.utility.DurationItem;
import com.talnovo.utility.DurationVo;
import com.talnovo.utility.ServiceUrl;
import com.talnovo.vo.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubs.GeocodingService;
import stubs.VideoDataService;

/** Radio and videos, run from the home screen through Stay Informed. */
@RunWith(RobolectricTestRunner.class)
public class RadioAndVideoTest {

	/**
	 * Video ids in the order the video list shows them; the thumbnail check derives each row's
	 * expected colour from the id at the same index, and row 1 is the one tapped to play.
	 */
	private static final List<String> IDS = Arrays.asList("rhfActive01", "rhfFlood002", "rhfStorm003");

	private GeocodingService geocoding;
	private VideoDataService videos;
	/**
	 * Home screen from startFromSplash, the starting point of every open call in the test.
	 */
	private Activity home;

	@Before
	public void setUp() throws Exception {
		// Globals outlive a test in the same sandbox.
		Globals.RadioAdapter = null;
		Globals.RadioList = null;
		Globals.mRadioInstance = null;
		Globals.mActivity = null;
		Globals.isPlayerStarted = false;
		Globals.count = 0;
		// The saved network must be cleared as well, so that network captures this test's active
		// network rather than one kept from an earlier test in the sandbox.
		online = null;
		geocoding = new GeocodingService(0);
		videos = new VideoDataService(0);
		// Done before startFromSplash so any request made by the screens started there already
		// goes to the stubs.
		Screens.pointAt(geocoding, videos);
		home = Screens.startFromSplash();
	}

	@After
	public void tearDown() {
		// Stops a station left playing, since the static instance would otherwise keep playing
		// into the next test.
		if (Globals.mRadioInstance != null) {
			Globals.mRadioInstance.stop();
		}
		geocoding.stop();
		videos.stop();
	}

	// Listen starts the station ("Listening..", the progress bar goes), Stop stops it.
	@Test
	public void radioStationPlaysAndStops() throws Exception {
		Activity tab = open("Radio and TV");
		assertEquals("Radio", TabscreenActivity.headerText.getText().toString());
		ListView list = (ListView) tab.findViewById(R.id.radiolist);
		// Exactly two stations, each with its site, its status and the play/stop label.
		assertEquals(2, list.getChildCount());
		assertEquals(Arrays.asList("www.kuhf.org", "Listen Now", "Play / Stop"), Screens.texts(list.getChildAt(0)));
		assertEquals(Arrays.asList("www.ktrh.org", "Listen Now", "Play / Stop"), Screens.texts(list.getChildAt(1)));
		for (int i = 0; i < 2; i++) {
			assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.brandlogo)).getDrawable());
		}

		// The progress bar is in the shared header view Globals.hView, not in the list row.
		View progress = Globals.hView.findViewById(R.id.progressBar);
		View listen = button(list, 0);
		// Listen shows the progress bar and disables the button until the station plays; waitFor
		// then polls until the row reads "Listening..".
		listen.performClick();
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertFalse(listen.isEnabled());
		waitFor(list, 0, "Listening..");
		assertEquals(View.GONE, progress.getVisibility());
		assertTrue(button(list, 0).isEnabled());
		assertTrue(Globals.isPlayerStarted);

		// The same button stops the station: its status returns to "Listen Now" and the global
		// player flag clears.
		button(list, 0).performClick();
		waitFor(list, 0, "Listen Now");
		assertFalse(Globals.isPlayerStarted);
	}

	// The channel's videos with title, thumbnail and duration; a tap plays that video.
	@Test
	public void videoListShowsTheChannelAndPlaysTheTappedVideo() throws Exception {
		Activity tab = open("Videos");
		// loadedVideos waits until exactly three rows are shown.
		ListView list = loadedVideos(tab);
		assertEquals("Videos", TabscreenActivity.headerText.getText().toString());
		assertEquals(Arrays.asList("Run. Hide. Fight. Surviving an Active Shooter Event", "5:52"), Screens.texts(list.getChildAt(0)));
		assertEquals(Arrays.asList("Turn Around, Don't Drown", "4:05"), Screens.texts(list.getChildAt(1)));
		assertEquals(Arrays.asList("Hurricane Season: Get Your Kit Ready", "0:45"), Screens.texts(list.getChildAt(2)));
		for (int i = 0; i < 3; i++) {
			// The replacement serves each thumbnail as a 32-pixel square in the video's own colour.
			ImageView thumbnail = (ImageView) list.getChildAt(i).findViewById(R.id.youtube_thumbnail);
			// Thumbnails arrive asynchronously, so this polls up to 100 rounds of 50 ms until a
			// bitmap 32 pixels wide is set.
			for (int n = 0; n < 100 && !(thumbnail.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 32); n++) {
				settle(1);
			}
			Bitmap image = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
			assertEquals(32, image.getWidth());
			// Expected colour: hue is the low byte of the id's hashCode divided by 255, saturation
			// 0.6, brightness 0.8; pixel (5, 5) lies inside the 32-pixel square.
			assertEquals(java.awt.Color.HSBtoRGB((IDS.get(i).hashCode() & 0xff) / 255f, 0.6f, 0.8f), image.getPixel(5, 5));
		}

		// Tapping row 1 starts PlayerYouTubeActivity with that row's id, rhfFlood002, in the "URL"
		// extra; launching that intent shows a screen naming the id.
		shadowOf(list).performItemClick(1);
		Screens.idle();
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals(PlayerYouTubeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("rhfFlood002", intent.getStringExtra("URL"));
		Activity player = Screens.launch(intent);
		assertEquals(Arrays.asList("Playing video rhfFlood002"), Screens.texts(player.getWindow().getDecorView()));
	}

	// Each duration answer is matched to its video by id (any case, any order) and shown as m:ss or
	// h:mm:ss, a missing part as zero; the list is shown once every video has had an answer, a
	// duration it can't read included.
	@Test
	public void durationTextAndTheListWaitForEveryDuration() throws Exception {
		Activity tab = open("Videos");
		ListView list = loadedVideos(tab);
		// The fragment is found by its "videolist" tag so duration answers can be fed straight to
		// responseReceived without the service.
		VideoListFragment fragment = (VideoListFragment) ((FragmentActivity) tab).getSupportFragmentManager().findFragmentByTag("videolist");
		// The adapter's identity shows whether the list was rebuilt: it stays the same after two
		// answers and changes after the third.
		Object shown = list.getAdapter();

		fragment.responseReceived(duration("RHFSTORM003", "PT1H5S"));
		fragment.responseReceived(duration("rhfActive01", "PT12M"));
		assertSame(shown, list.getAdapter());
		// "P1D" is the unreadable duration. Traced: PT12M gives 12:00, PT1H5S gives 1:00:05 (no
		// minutes, so 00), and the flood video keeps its earlier 4:05.
		fragment.responseReceived(duration("rhfFlood002", "P1D"));
		assertNotSame(shown, list.getAdapter());
		Screens.idle();
		assertEquals("12:00", Screens.texts(list.getChildAt(0)).get(1));
		assertEquals("4:05", Screens.texts(list.getChildAt(1)).get(1));
		assertEquals("1:00:05", Screens.texts(list.getChildAt(2)).get(1));
		// a deleted video is answered with no items, and still counted
		shown = list.getAdapter();
		fragment.responseReceived(duration("rhfActive01", "PT1M"));
		fragment.responseReceived(duration("rhfFlood002", "PT2M"));
		DurationVo none = new DurationVo();
		none.items = new DurationItem[0];
		fragment.responseReceived(none);
		assertNotSame(shown, list.getAdapter());
	}

	// Another station's Listen stops the one playing.
	@Test
	public void anotherStationStopsTheOnePlaying() throws Exception {
		Activity tab = open("Radio and TV");
		ListView list = (ListView) tab.findViewById(R.id.radiolist);
		button(list, 0).performClick();
		waitFor(list, 0, "Listening..");

		// Listen on the second station plays it, and the first row's status goes back to "Listen
		// Now" on its own.
		button(list, 1).performClick();
		waitFor(list, 1, "Listening..");
		waitFor(list, 0, "Listen Now");
	}

	// Opening Videos stops the station playing.
	@Test
	public void openingVideosStopsTheRadio() throws Exception {
		Activity tab = open("Radio and TV");
		ListView list = (ListView) tab.findViewById(R.id.radiolist);
		button(list, 1).performClick();
		waitFor(list, 1, "Listening..");

		// Back leaves Radio for the Stay Informed list in the same tab activity, from which Videos
		// is opened.
		tab.onBackPressed();
		Screens.idle();
		row(tab, "Videos").performClick();
		Screens.idle();
		// Waits up to 100 rounds while the second station's button status stays true, then checks
		// its status text and the global player flag.
		for (int i = 0; i < 100 && Globals.RadioList.get(1).getbuttonStatus(); i++) {
			settle(1);
		}
		assertEquals("Listen Now", Globals.RadioList.get(1).getplayingStatus());
		assertFalse(Globals.isPlayerStarted);
	}

	// Offline, Radio alerts and OK goes back to the list. Entered again, from a new visit to the
	// tab, it is titled Radio and Listen offline alerts on the screen shown; online again, that
	// station plays.
	@Test
	public void radioWithoutNetwork() throws Exception {
		// Offline only from the row tap on, so the zip prompt before it still works.
		Activity tab = open("Radio and TV", true);
		assertEquals(1, alerts(tab));
		ok();
		assertEquals("Stay Informed", TabscreenActivity.headerText.getText().toString());
		// After OK only the Stay Informed list fragment remains in the tab.
		assertEquals(1, ((FragmentActivity) tab).getSupportFragmentManager().getFragments().size());
		network(true);
		tab.onBackPressed();
		Screens.idle();
		// With the network back, Back from the list finishes the tab activity, so the next open
		// starts a fresh visit.
		assertTrue(tab.isFinishing());

		tab = open("Radio and TV");
		assertEquals("Radio", TabscreenActivity.headerText.getText().toString());
		// Goes offline after the station list is shown, so the alert comes from the Listen tap and
		// not from opening the screen.
		network(false);
		ListView list = (ListView) tab.findViewById(R.id.radiolist);
		button(list, 0).performClick();
		Screens.idle();
		assertEquals(1, alerts(tab));
		ok();
		network(true);
		// After OK the button is enabled again, so the same station can play once the network
		// returns.
		assertTrue(button(list, 0).isEnabled());
		button(list, 0).performClick();
		waitFor(list, 0, "Listening..");
	}

	// Offline, or with the service down or failing on every duration, Videos shows one alert,
	// whose OK goes back to the list.
	@Test
	public void videoFailuresShowOneAlert() throws Exception {
		// Points the duration requests at a local address the test expects to fail. The alert can
		// come late, so polls up to 200 rounds.
		ServiceUrl.durationUrl = "http://127.0.0.1:1/youtube/v3/videos";
		Activity tab = open("Videos");
		for (int i = 0; i < 200 && alerts(tab) == 0; i++) {
			settle(1);
		}
		// Twenty more rounds give any second alert time to show before the count is checked to be
		// exactly one.
		settle(20);
		assertEquals(1, alerts(tab));
		ok();
		assertEquals("Stay Informed", TabscreenActivity.headerText.getText().toString());
		assertEquals(1, ((FragmentActivity) tab).getSupportFragmentManager().getFragments().size());

		// Stopping the video stub makes the service itself unreachable for the second visit.
		videos.stop();
		row(tab, "Videos").performClick();
		Screens.idle();
		for (int i = 0; i < 200 && alerts(tab) == 0; i++) {
			settle(1);
		}
		assertEquals(1, alerts(tab));
		ok();

		// Offline, the alert is already there after one idle, with no polling.
		network(false);
		row(tab, "Videos").performClick();
		Screens.idle();
		assertEquals(1, alerts(tab));
		ok();
		assertEquals("Stay Informed", TabscreenActivity.headerText.getText().toString());
		assertEquals(1, ((FragmentActivity) tab).getSupportFragmentManager().getFragments().size());
	}

	/**
	 * Opens the row with the network on.
	 */
	private Activity open(String row) throws Exception {
		return open(row, false);
	}

	/** Home -> Stay Informed -> zip code 77002 -> the row; offline from the tap on. */
	private Activity open(String row, boolean offline) throws Exception {
		// The zip prompt appears after work off the main thread, so this polls up to 200 rounds
		// for a showing dialog that holds the zip field.
		Activity tab = Screens.press(home, "Stay Informed");
		EditText zip = null;
		for (int i = 0; i < 200 && zip == null; i++) {
			settle(1);
			Dialog dialog = ShadowDialog.getLatestDialog();
			zip = dialog != null && dialog.isShowing() ? (EditText) dialog.findViewById(R.id.enter_zipcode) : null;
		}
		assertNotNull("no zip code prompt", zip);
		zip.setText("77002");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// Connectivity is set only after the prompt, so offline affects the row tap and later.
		network(!offline);
		row(tab, row).performClick();
		Screens.idle();
		return tab;
	}

	/**
	 * Returns the first table row whose texts include the label; on failure the message lists
	 * every text in the table.
	 */
	private static View row(Activity tab, String label) {
		TableLayout table = (TableLayout) tab.findViewById(R.id.stay_informed_category_information_table);
		for (int i = 0; i < table.getChildCount(); i++) {
			if (Screens.texts(table.getChildAt(i)).contains(label)) {
				return table.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + label + " in " + Screens.texts(table));
	}

	private static ListView loadedVideos(Activity tab) throws InterruptedException {
		ListView list = (ListView) tab.findViewById(R.id.videolist);
		for (int i = 0; i < 200 && list.getChildCount() < 3; i++) {
			settle(1);
		}
		// Fails with the actual count if three rows never appeared within 200 rounds.
		assertEquals(3, list.getChildCount());
		return list;
	}

	/**
	 * The row's play/stop button, looked up again on each call so it reflects the row as currently
	 * shown.
	 */
	private static View button(ListView list, int row) {
		return list.getChildAt(row).findViewById(R.id.playpausebutton);
	}

	/**
	 * Polls up to 100 rounds, then asserts so a timeout fails showing both the expected and the
	 * actual status.
	 */
	private static void waitFor(ListView list, int row, String status) throws InterruptedException {
		for (int i = 0; i < 100 && !status.equals(status(list, row)); i++) {
			settle(1);
		}
		assertEquals(status, status(list, row));
	}

	private static String status(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.playingStatus)).getText().toString();
	}

	/**
	 * Builds a duration answer with one item: the video id and an ISO 8601 duration such as PT12M.
	 */
	private static DurationVo duration(String id, String iso) {
		DurationVo answer = new DurationVo();
		answer.items = new DurationItem[] { new DurationItem() };
		answer.items[0].id = id;
		answer.items[0].contentDetails = new DurationContentDetails();
		answer.items[0].contentDetails.duration = iso;
		return answer;
	}

	/**
	 * First active network seen, kept so that going back online restores it; null until network is
	 * first called in a test.
	 */
	private static NetworkInfo online;

	/**
	 * Setting the active network info to null makes the app see no connection; passing the saved
	 * one brings it back.
	 */
	private static void network(boolean on) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (online == null) {
			online = connectivity.getActiveNetworkInfo();
		}
		shadowOf(connectivity).setActiveNetworkInfo(on ? online : null);
	}

	/** The "Connection Error" alerts showing on the given activity. */
	private static int alerts(Activity on) {
		// Counts showing dialogs that contain "Connection Error" and belong to the given activity;
		// a dialog's context may wrap the activity, so base contexts are unwrapped until an
		// Activity or a non-wrapper is reached.
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Context owner = dialog.getContext();
			while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (owner == on && dialog.isShowing() && Screens.texts(dialog.getWindow().getDecorView()).contains("Connection Error")) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Presses the positive button of the latest dialog, then runs the work that click posts.
	 */
	private static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
	}

	/**
	 * Each round sleeps 50 ms so background work can progress, then idles the main looper to run
	 * what it posted.
	 */
	private static void settle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			Thread.sleep(50);
			Screens.idle();
		}
	}
}
