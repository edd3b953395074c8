/*
 * Drives Stay Informed from the splash screen under Robolectric: the zip code comes from a
 * simulated location through a local geocoding stub or from the prompt, and decides whether the
 * long or short category list shows, whose rows open call, office and web page screens. setUp
 * saves the static zip code service URL and points it at the stub; tearDown stops the stub and
 * restores the URL, and reset clears the static location and zip globals both times. Helpers wait
 * by polling, answer the prompt, tap table rows and list items, and check the header text and the
 * fragment shown in the tab content.
 */
package com.talnovo.stayinformed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnovo.R;
import com.talnovo.Screens;
import com.talnovo.TabscreenActivity;
import com.talnovo.utility.Body;
import com.talnovo.utility.DatabaseAdapter;
import com.talnovo.utility.ResultVO;
import com.talnovo.utility.ServiceUrl;
import com.talnovo.vo.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.GeocodingService;

/** Stay Informed, run from the splash screen through the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class StayInformedTest {

	private GeocodingService geocoding;
	/**
	 * Original static geocoding URL, restored in tearDown because ServiceUrl is shared by every
	 * test in the sandbox.
	 */
	private String zipcodeUrl;

	@Before
	public void setUp() throws Exception {
		// Cleared before as well as after, so a location or zip code left by an earlier test
		// cannot decide the list.
		reset();
		zipcodeUrl = ServiceUrl.zipcodeUrl;
		geocoding = new GeocodingService(0);
		ServiceUrl.zipcodeUrl = geocoding.url("/maps/api/geocode/json");
	}

	@After
	public void tearDown() {
		geocoding.stop();
		ServiceUrl.zipcodeUrl = zipcodeUrl;
		reset();
	}

	private static void reset() {
		Globals.latitude = 0;
		Globals.longitude = 0;
		Globals.Zipcode = null;
		Globals.isInHuston = false;
	}

	// First run loads the zip table; the location's zip code comes from the geocoding service.
	@Test
	public void locationGivesZipFromServiceAndHoustonList() throws Exception {
		// The fix is set before open so the screen finds it; the stub answers it with 77030, so no
		// prompt is shown.
		locate(29.7071, -95.4001);
		Activity tab = open();
		assertNull(prompt());
		assertEquals("77030", stayInformed(tab).zipcode);
		// The long list is the "prediefined" array, nine rows.
		assertEquals(list(tab, R.array.stay_informed_prediefined_list), rows(tab));
		assertEquals(9, rows(tab).size());
		// 77058 being in the database shows the zip table was loaded on first run.
		assertTrue(new DatabaseAdapter(tab).isZipcodePresent("77058"));
	}

	// No location, so the prompt; a short zip asks again, a Houston zip gives the long list.
	@Test
	public void promptAsksAgainForShortZipThenHoustonZipGivesLongList() throws Exception {
		Activity tab = open();
		assertEquals("Zipcode not found", String.valueOf(shadowOf(prompt()).getTitle()));
		// "123" has fewer than five characters, so the prompt comes back titled "Zipcode is wrong"
		// and no rows are shown yet.
		answer("123", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Zipcode is wrong", String.valueOf(shadowOf(prompt()).getTitle()));
		assertTrue(rows(tab).isEmpty());
		answer("77002", AlertDialog.BUTTON_POSITIVE);
		assertEquals(9, rows(tab).size());
	}

	// With the geocoding service down, the prompt still gets the zip code.
	@Test
	public void geocodingFailureFallsBackToPrompt() throws Exception {
		// The stub is stopped before the fix is given, so the geocoding request fails and the
		// prompt takes over.
		geocoding.stop();
		locate(29.757, -95.363);
		Activity tab = open();
		assertNotNull(prompt());
		answer("77002", AlertDialog.BUTTON_POSITIVE);
		assertEquals(9, rows(tab).size());
		// The progress bar must be hidden again after the fallback.
		assertEquals(View.GONE, Globals.hView.findViewById(R.id.progressBar).getVisibility());
	}

	// Rules: fewer than 5 characters asks again (field cleared); Cancel or a zip not in the table
	// gives the short list, whose 911 screen has no power-outage block.
	@Test
	public void zipLengthAndHoustonOrNot() throws Exception {
		Activity tab = open();
		// Two short answers in a row each bring the prompt back, with the field cleared.
		answer("1234", AlertDialog.BUTTON_POSITIVE);
		answer("12", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Zipcode is wrong", String.valueOf(shadowOf(prompt()).getTitle()));
		assertEquals("", ((EditText) prompt().findViewById(R.id.enter_zipcode)).getText().toString());
		// Cancel with an empty field gives the short "when_not_in_huston" list.
		answer("", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(list(tab, R.array.stay_informed_prediefined_list_when_not_in_huston), rows(tab));

		tab = open();
		// Cancel still gives the short list, six rows, even with a zip code that OK would accept
		// as Houston.
		answer("77002", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(6, rows(tab).size());

		tab = open();
		// 78701 has five digits but gives the six-row short list, and its 911 screen leaves
		// isInHuston false.
		answer("78701", AlertDialog.BUTTON_POSITIVE);
		assertEquals(6, rows(tab).size());
		tap(tab, "When to Call 911");
		assertEquals("When to Call 911", header());
		assertFalse(Globals.isInHuston);
		assertEquals(View.GONE, tab.findViewById(R.id.txt_only_to_be_shown_when_in_huston).getVisibility());
	}

	// 211 and 311 ask, then call; 911 shows the power-outage block after a Houston zip.
	@Test
	public void whenToCallScreensAskThenCall() throws Exception {
		Activity tab = open();
		answer("77002", AlertDialog.BUTTON_POSITIVE);

		tap(tab, "When to Call 211");
		assertEquals("When to Call 211", header());
		// The fourth string of the 211 array is shown in txt4_211; call then checks the links in
		// two text views.
		assertEquals(tab.getResources().getStringArray(R.array.stay_informed_when_to_call_211)[3],
				((TextView) tab.findViewById(R.id.txt4_211)).getText().toString());
		call(tab, R.id.txt2_211, "211");
		call(tab, R.id.txt1_211, "211");
		back(tab);

		tap(tab, "When to Call 311");
		assertEquals("When to Call 311", header());
		call(tab, R.id.txt1_311, "311");
		back(tab);

		// After 77002 the 911 screen shows the power-outage block, whose text names the power
		// provider.
		tap(tab, "When to Call 911");
		assertEquals("When to Call 911", header());
		assertTrue(Globals.isInHuston);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.txt_only_to_be_shown_when_in_huston).getVisibility());
		assertTrue(((TextView) tab.findViewById(R.id.txt6_911)).getText().toString().contains("CenterPoint Energy"));
		back(tab);
	}

	// The offices' numbers and the evacuation zone of the zip code.
	@Test
	public void officesShowNumbersAndZoneOfZip() throws Exception {
		Activity tab = open();
		answer("77030", AlertDialog.BUTTON_POSITIVE);
		tap(tab, "Offices of Emergency Management");
		assertEquals("Offices of Emergency Management", header());
		// Built by getCountyAndNumber for 77030: city and county lines with their numbers, then
		// the zone, each line starting with a newline.
		assertEquals("\nHouston: 8323930500\nHarris County: 7138813100\nEvacuation Zone: B",
				((TextView) tab.findViewById(R.id.county_and_phone)).getText().toString());
		back(tab);
	}

	// Each list's title opens its page in FragmentWebview; so does the evacuation map.
	@Test
	public void webPagesOpenAndBackReturnsToList() throws Exception {
		Activity tab = open();
		answer("77002", AlertDialog.BUTTON_POSITIVE);

		tap(tab, "More Information on Disaster Preparedness");
		String[] titles = tab.getResources().getStringArray(R.array.stay_informed_more_info);
		ListView list = tab.findViewById(R.id.listView_more_info);
		// One list item per title; item 2 opens FragmentWebview with the URL at the same index and
		// the title as the header.
		assertEquals(titles.length, list.getAdapter().getCount());
		click(list, 2);
		assertEquals(titles[2], header());
		assertEquals(tab.getResources().getStringArray(R.array.stay_informed_more_info_url)[2], page(tab));
		tab.onBackPressed();
		Screens.idle();
		// Back returns to the list, whose header is the shortened "More Information On
		// Disaster..".
		assertEquals("More Information On Disaster..", header());
		back(tab);

		tap(tab, "News and Weather Updates");
		list = tab.findViewById(R.id.listView_more_info);
		// The item text ends in " weather.gov", while the page's header shows only the part before
		// it.
		assertEquals("Houston/Galveston Forecast weather.gov",
				((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		click(list, 0);
		assertEquals("Houston/Galveston Forecast", header());
		assertEquals(tab.getResources().getStringArray(R.array.stay_informed_news_and_weather_url)[0], page(tab));
		tab.onBackPressed();
		Screens.idle();
		assertEquals("News and Weather Updates", header());
		back(tab);

		tap(tab, "Evacuation Zip-Zone Map");
		assertEquals("Evacuation Zip-Zone Map", header());
		assertEquals("http://www.readyhoustontx.gov/evacmap.php", page(tab));
		back(tab);
	}

	// With no network each page gives the connection alert instead.
	@Test
	public void webPagesOfflineGiveConnectionError() throws Exception {
		Activity tab = open();
		answer("77002", AlertDialog.BUTTON_POSITIVE);
		// Removes the active network after the list is shown, so each page tap gives the alert
		// instead of loading.
		shadowOf((ConnectivityManager) tab.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		tap(tab, "Evacuation Zip-Zone Map");
		// After OK, the map leaves the Stay Informed list on top, and each list page leaves its
		// own list fragment.
		connectionError(tab, FragmentStayInformed.class);
		tap(tab, "More Information on Disaster Preparedness");
		click((ListView) tab.findViewById(R.id.listView_more_info), 0);
		connectionError(tab, FragmentMoreInformationOnDisasterPreparation.class);
		back(tab);
		tap(tab, "News and Weather Updates");
		click((ListView) tab.findViewById(R.id.listView_more_info), 0);
		connectionError(tab, FragmentNewsAndWeatherUpdate.class);
	}

	// Rule: the zip code is the long_name of the component typed postal_code.
	@Test
	public void postalCodeIsPickedOutOfTheComponents() throws Exception {
		Activity tab = open();
		// The reply holds three components; only the one typed postal_code gives the zip code, not
		// locality or postal_code_suffix.
		ResultVO answer = new Gson().fromJson("{\"status\":\"OK\",\"results\":[{\"address_components\":["
				+ "{\"long_name\":\"Houston\",\"types\":[\"locality\",\"political\"]},"
				+ "{\"long_name\":\"77008\",\"types\":[\"postal_code\"]},"
				+ "{\"long_name\":\"1234\",\"types\":[\"postal_code_suffix\"]}]}]}", ResultVO.class);
		// Fed straight to the fragment, bypassing the service; 77008 then shows the nine-row long
		// list.
		stayInformed(tab).responseReceived(answer);
		assertEquals("77008", stayInformed(tab).zipcode);
		assertEquals(9, rows(tab).size());
	}

	// Rule: city lines in order, only where name and phone are both given, then county and zone.
	@Test
	public void countyAndNumberLines() {
		// Beta has no phone, so its line is left out; an unknown zip code gives an empty string
		// and is not present.
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		Body body = new Body();
		body.ZipCode = "11111";
		body.City1 = "Alpha";
		body.City1OEMPhone = "1";
		body.City2 = "Beta";
		body.City3 = "Gamma";
		body.City3OEMPhone = "3";
		body.County = "Delta County";
		body.CountyOEMPhone = "4";
		body.ZipZone = "A";
		db.Add_Zipcode(body);
		assertEquals("\nAlpha: 1\nGamma: 3\nDelta County: 4\nEvacuation Zone: A", db.getCountyAndNumber("11111"));
		assertEquals("", db.getCountyAndNumber("22222"));
		assertFalse(db.isZipcodePresent("22222"));
	}

	/**
	 * Checks that the latest alert is showing with the "Connection Error" title, presses OK, then
	 * checks which fragment is on top.
	 */
	private static void connectionError(Activity tab, Class<?> on) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Connection Error", String.valueOf(shadowOf(alert).getTitle()));
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertEquals(on, top(tab).getClass());
	}

	/**
	 * Feeds a GPS fix through the shadow LocationManager; it must come before open for the screen
	 * to use it.
	 */
	private static void locate(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
	}

	/** Home screen -> Stay Informed, until the list or the zip prompt shows. */
	private static Activity open() throws Exception {
		Activity tab = Screens.press(Screens.startFromSplash(), "Stay Informed");
		// Either list rows or a showing prompt ends the wait, since the screen shows one or the
		// other.
		until(() -> !rows(tab).isEmpty() || prompt() != null);
		return tab;
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 50 ms sleep and looper idle, then asserts so a timeout fails.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			Screens.idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private static AlertDialog prompt() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog extends AlertDialog, so a loading dialog is excluded and not taken for
		// the zip prompt.
		return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
	}

	/**
	 * Types the zip code into the showing prompt, presses the given button and runs the posted
	 * work.
	 */
	private static void answer(String zip, int button) {
		AlertDialog dialog = prompt();
		assertNotNull("no zip code prompt", dialog);
		((EditText) dialog.findViewById(R.id.enter_zipcode)).setText(zip);
		dialog.getButton(button).performClick();
		Screens.idle();
	}

	private static FragmentStayInformed stayInformed(Activity tab) {
		// The list fragment is found by its "STAY_INFORMED" tag.
		return (FragmentStayInformed) ((FragmentActivity) tab).getSupportFragmentManager().findFragmentByTag("STAY_INFORMED");
	}

	private static Fragment top(Activity tab) {
		// Whatever fragment is shown in the tab content container.
		return ((FragmentActivity) tab).getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
	}

	private static List<String> list(Activity tab, int array) {
		return Arrays.asList(tab.getResources().getStringArray(array));
	}

	private static List<String> rows(Activity tab) {
		return Screens.texts((TableLayout) tab.findViewById(R.id.stay_informed_category_information_table));
	}

	private static void tap(Activity tab, String row) {
		// Uses the label's index in rows as the table child's index.
		int i = rows(tab).indexOf(row);
		assertTrue("no row " + row, i >= 0);
		((TableLayout) tab.findViewById(R.id.stay_informed_category_information_table)).getChildAt(i).performClick();
		Screens.idle();
	}

	private static void click(ListView list, int position) {
		// Builds a view from the adapter for the position and passes the position as both position
		// and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Screens.idle();
	}

	private static String header() {
		return TabscreenActivity.headerText.getText().toString();
	}

	private static String page(Activity tab) {
		Fragment shown = top(tab);
		assertTrue(shown instanceof FragmentWebview);
		// Fails unless a web page is on top, then returns the URL its WebView loaded last.
		return shadowOf(((FragmentWebview) shown).webView).getLastLoadedUrl();
	}

	/** Back to the Stay Informed list. */
	private static void back(Activity tab) {
		// Back from any screen opened here must land on the Stay Informed list and its header.
		tab.onBackPressed();
		Screens.idle();
		assertEquals("Stay Informed", header());
		assertEquals(FragmentStayInformed.class, top(tab).getClass());
	}

	/** Taps the number's link, which asks, then Call starts the call. */
	private static void call(Activity tab, int text, String number) {
		TextView view = tab.findViewById(text);
		Spanned spanned = (Spanned) view.getText();
		// The first clickable span must cover exactly the number; tapping it shows a dialog whose
		// message is the number, and its positive button starts ACTION_CALL with a tel: URI.
		ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
		assertEquals(number, spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
		link.onClick(view);
		Screens.idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(number, String.valueOf(shadowOf(ask).getMessage()));
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:" + number, intent.getDataString());
	}
}
