/*
 * Tests Build a Kit end to end in Robolectric: each scenario goes from the splash screen through
 * the home screen into the kit tab, works the expandable list, dialogs, header button and date
 * picker as a user would, then checks the screen and the rows read back through DatabaseAdapter.
 * The helpers share state: home is started once per test and reused, tab holds the latest tab
 * activity, and Globals.expandableListAdapter turns non-null once the list is built. The later
 * tests store items directly and check the expiry scan, duplicate titles, deletion and the
 * notification text.
 */
package com.talnovo.buildakit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talnovo.HomeScreenTalnoVo;
import com.talnovo.R;
import com.talnovo.Screens;
import com.talnovo.TabscreenActivity;
import com.talnovo.utility.AlarmReceiver;
import com.talnovo.utility.DatabaseAdapter;
import com.talnovo.utility.KitItem;
import com.talnovo.vo.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Build a Kit, run from the start: splash, home screen, "Build a Kit". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BuildAKitTest {

	/**
	 * The group headers in list order: index 0 is the information group and index 4 the restock
	 * group.
	 */
	static final String[] HEADERS = { "General Information", "Go Bag Kit", "Stay-At-Home Kit", "Pet Disaster Supply Kit", "Restock Supplies" };
	Activity home;
	FragmentActivity tab;

	@Before
	public void reset() {
		// Globals lives as long as the process, so clearing it lets open() wait for the list this
		// test builds, not one left behind by an earlier test.
		Globals.expandableListAdapter = null;
		// Forgets earlier dialogs, so dialog() and message() see only this test's alerts.
		ShadowAlertDialog.reset();
	}

	/** Home screen -> Build a Kit, through the first-run progress dialog when there is one. */
	FragmentActivity open() throws Exception {
		// The splash and home screens start once per test; later calls press the button on the
		// same home activity again.
		if (home == null) {
			home = Screens.startFromSplash();
		}
		// Cleared before each press, so the loop below waits for the new tab's list.
		Globals.expandableListAdapter = null;
		tab = (FragmentActivity) Screens.press(home, "Build a Kit");
		// Polls up to 200 times at 50 ms, about ten seconds, draining the main looper each time so
		// a first-run task can deliver its result.
		for (int i = 0; i < 200 && Globals.expandableListAdapter == null; i++) {
			Thread.sleep(50);
			Screens.idle();
		}
		assertNotNull("the kit list was never built", Globals.expandableListAdapter);
		return tab;
	}

	static ExpandableListView list() {
		return FragmentBuildaKit.expListView;
	}

	/** The shown row of the list whose texts include the given one. */
	static View row(String text) {
		// Only rows currently laid out are children of the list, so a row in a closed group gives
		// null; the tall h1600dp configuration leaves room for more rows.
		ExpandableListView list = list();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screens.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static List<String> shown() {
		return Screens.texts(list());
	}

	/** Taps a group header, as a finger would. */
	static void group(String header) {
		View v = row(header);
		assertNotNull("no header " + header, v);
		int pos = list().getPositionForView(v);
		// performItemClick is given the flat position and id the list reports for this view, as a
		// real tap on a header would pass.
		list().performItemClick(v, pos, list().getItemIdAtPosition(pos));
		Screens.idle();
	}

	static void tap(String text) {
		View v = row(text);
		assertNotNull("no row " + text + " in " + shown(), v);
		v.performClick();
		Screens.idle();
	}

	static void right() {
		// The header's right button changes role with the screen: Done on the add form, Edit on
		// details, Save on the edit form.
		TabscreenActivity.rightButton.performClick();
		Screens.idle();
	}

	static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		return d;
	}

	static String message() {
		AlertDialog d = dialog();
		// The latest alert may already be dismissed; then this returns null rather than its old
		// text.
		return d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : null;
	}

	static void answer(int button) {
		dialog().getButton(button).performClick();
		Screens.idle();
	}

	void type(int id, String text) {
		((EditText) tab.findViewById(id)).setText(text);
	}

	/** Taps the expiry field (or Item Restock) and picks the date in the picker. */
	void pick(int id, Calendar c) {
		tab.findViewById(id).performClick();
		Screens.idle();
		// The picker is found by its Date Picker fragment tag; updateDate and then the positive
		// button act as choosing that date, which reaches the form through onDateSet.
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) tab.getSupportFragmentManager().findFragmentByTag("Date Picker")).getDialog();
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
	}

	static KitItem item(String category, String title) {
		// Reads one category fresh from the database, so assertions see what was stored rather
		// than what the list shows; returns null when no title matches exactly.
		for (KitItem k : new DatabaseAdapter(RuntimeEnvironment.getApplication()).Get_Kit(category)) {
			if (title.equals(k.getTitle())) {
				return k;
			}
		}
		return null;
	}

	static Calendar days(int n) {
		// Today moved by n days, keeping the current time of day; n may be negative, so days(-2)
		// is two days ago.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, n);
		return c;
	}

	/** Add Item on the open kit: title, description, note, date (each may be null), Done, OK. */
	void add(String title, String description, String note, Calendar date) {
		tap("Add Item");
		type(R.id.editText_title, title);
		if (description != null) {
			type(R.id.editText_description, description);
		}
		if (note != null) {
			type(R.id.editText_note, note);
		}
		if (date != null) {
			pick(R.id.editText_expiry_date, date);
		}
		right();
		assertEquals("Your Kit has been added", message());
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void firstRunFillsTheThreeKitsOnceAndOneGroupIsOpenAtATime() throws Exception {
		open();
		// The first-run progress dialog was created and is already closed once the list is ready.
		assertEquals("Please Wait...", String.valueOf(shadowOf(dialog()).getMessage()));
		assertFalse(dialog().isShowing());
		assertEquals(Arrays.asList(HEADERS), shown());
		String[][] kits = { { "gobagkit", "Go Bag Kit" }, { "stayathome", "Stay-At-Home Kit" }, { "petdisastersupply", "Pet Disaster Supply Kit" } };
		int[] arrays = { R.array.build_a_kit_predefined_goBagKit_list, R.array.build_a_kit_predefind_StayAtHome_list, R.array.build_a_kit_predefind_PetDisaterSupplyKit_list };
		for (int k = 0; k < kits.length; k++) {
			group(kits[k][1]);
			List<String> items = new ArrayList<>(Arrays.asList(tab.getResources().getStringArray(arrays[k])));
			items.add(0, "Add Item");
			// With only kit k open, its rows follow the k + 2 headers above them; for k = 0 these
			// are General Information and Go Bag Kit, so Add Item sits at index 2.
			List<String> rows = shown().subList(k + 2, k + 2 + items.size());
			assertEquals(items, rows);
			// the group opened before is closed
			if (k > 0) {
				// Kit k - 1 sits in group k, so this checks that the kit opened before is now
				// closed.
				assertFalse(list().isGroupExpanded(k));
			}
		}
		int stored = 0;
		for (String[] kit : kits) {
			stored += new DatabaseAdapter(tab).Get_Kit(kit[0]).size();
		}
		// Opening the tab again must not insert the predefined items a second time, which the
		// stored counts confirm.
		open();
		assertEquals(Arrays.asList(HEADERS), shown());
		int again = 0;
		for (String[] kit : kits) {
			again += new DatabaseAdapter(tab).Get_Kit(kit[0]).size();
		}
		assertEquals(stored, again);
		assertEquals(10 + 9 + 8 + 3, again);
	}

	// A rotation while the first-run items are written: the task finishes for the new screen.
	@Test
	public void aRotationDuringTheFirstRunStillListsTheKits() throws Exception {
		List<Runnable> tasks = new ArrayList<>();
		// Queues AsyncTask work instead of running it, so the rotation happens while the first-run
		// task is still pending.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		home = Screens.startFromSplash();
		Screens.press(home, "Build a Kit");
		tab = (FragmentActivity) Screens.rotate();
		// Only one task was queued by the time the rotation is done, so the rebuilt screen started
		// no second fill.
		assertEquals(1, tasks.size());
		// Running the queued task now delivers its result after the rotation; the new screen must
		// close the dialog and list the kits.
		tasks.get(0).run();
		Screens.idle();
		assertFalse(dialog().isShowing());
		group("Pet Disaster Supply Kit");
		assertNotNull(row("Pet carrier"));
	}

	@Test
	public void addItemNeedsATitleRefusesADuplicateAndSavesANewOne() throws Exception {
		open();
		group("Go Bag Kit");
		tap("Add Item");
		assertEquals("Add Item", TabscreenActivity.headerText.getText().toString());
		assertEquals("Done", TabscreenActivity.rightButton.getText().toString());
		// Done with an empty title shows the mandatory-title alert and stays on the form.
		right();
		assertEquals("Kit Title is Mandatory", message());
		answer(DialogInterface.BUTTON_POSITIVE);
		type(R.id.editText_title, "Flashlight");
		// Flashlight is already a Go Bag Kit item, so this title is refused.
		right();
		assertEquals("Kit Title already exist", message());
		answer(DialogInterface.BUTTON_POSITIVE);
		type(R.id.editText_title, "Water filter");
		type(R.id.editText_description, "Straw filter");
		type(R.id.editText_note, "In the side pocket");
		Calendar date = days(30);
		pick(R.id.editText_expiry_date, date);
		String eod = new java.text.SimpleDateFormat("EE, MMM. dd, yyyy").format(date.getTime());
		// The field shows the picked date in this pattern, and the stored eod must be the same
		// text.
		assertEquals(eod, ((TextView) tab.findViewById(R.id.editText_expiry_date)).getText().toString());
		right();
		assertEquals("Your Kit has been added", message());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Build a Kit", TabscreenActivity.headerText.getText().toString());
		assertNotNull(row("Water filter"));
		KitItem saved = item("gobagkit", "Water filter");
		// Saved with a date, the item is stored checked; Rain poncho below, saved without one, is
		// stored unchecked.
		assertEquals(Arrays.asList("Straw filter", "In the side pocket", eod, "true", "false"),
				Arrays.asList(saved.getDescription(), saved.getNote(), saved.getEod(), saved.getCheckStatus(), saved.getCnd()));

		add("Rain poncho", null, null, null);
		assertNotNull(row("Rain poncho"));
		KitItem plain = item("gobagkit", "Rain poncho");
		assertEquals(Arrays.asList(null, null, null, "false"), Arrays.asList(plain.getDescription(), plain.getNote(), plain.getEod(), plain.getCheckStatus()));
	}

	@Test
	public void showEditSaveNoteReminderAndBackWithChanges() throws Exception {
		open();
		group("Go Bag Kit");
		// Counts the window's layout listeners before the details open, so the check near the end
		// can show that closing the form removed the one it added.
		int listeners = Screens.layoutListeners(tab);
		tap("Whistle");
		assertEquals("Go Bag Kit", TabscreenActivity.headerText.getText().toString());
		assertEquals("Edit", TabscreenActivity.rightButton.getText().toString());
		// no date: the reminder says why it can't be set
		tab.findViewById(R.id.checkbox_in_itemdetails_holder).performClick();
		Screens.idle();
		assertEquals("Please set expiry/reminder date to get a notification", message());
		answer(DialogInterface.BUTTON_POSITIVE);
		// the note row opens the edit form
		tab.findViewById(R.id.noteClk).performClick();
		Screens.idle();
		assertEquals("Save", TabscreenActivity.rightButton.getText().toString());
		assertEquals("Whistle", ((EditText) tab.findViewById(R.id.editText_title)).getText().toString());
		type(R.id.editText_title, "Loud whistle");
		type(R.id.editText_note, "On the strap");
		// Saving with a date turns the reminder on, as the check status read back shows.
		pick(R.id.editText_expiry_date, days(100));
		right();
		assertEquals("Your Kit has been updated", message());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(row("Loud whistle"));
		assertNull(row("Whistle"));
		KitItem edited = item("gobagkit", "Loud whistle");
		assertEquals(Arrays.asList("On the strap", "true"), Arrays.asList(edited.getNote(), edited.getCheckStatus()));

		// the item now has a date: its check box toggles, in the list and in the details
		row("Loud whistle").findViewById(R.id.checkboxlayout).performClick();
		Screens.idle();
		assertEquals("false", item("gobagkit", "Loud whistle").getCheckStatus());
		tap("Loud whistle");
		tab.findViewById(R.id.checkbox_in_itemdetails_holder).performClick();
		Screens.idle();
		assertEquals("true", item("gobagkit", "Loud whistle").getCheckStatus());

		// Edit, a change, Back: asked to save; No leaves it unchanged
		right();
		type(R.id.editText_description, "Changed");
		// Back after an unsaved change asks first; No discards the change and returns to the list.
		tab.onBackPressed();
		Screens.idle();
		assertEquals("Do you want to save modified data?", message());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Build a Kit", TabscreenActivity.headerText.getText().toString());
		// the closed screen's keyboard listener left the window
		assertEquals(listeners, Screens.layoutListeners(tab));
		assertNull(item("gobagkit", "Loud whistle").getDescription());
		// without a date, the list's check box only alerts
		row("Flashlight").findViewById(R.id.checkboxlayout).performClick();
		Screens.idle();
		assertEquals("Please set expiry/reminder date to get a notification", message());
	}

	@Test
	public void longPressDeletesAnAddedItemButNotAPredefinedOne() throws Exception {
		open();
		group("Pet Disaster Supply Kit");
		add("Chew toy", null, null, null);
		// An item added by the user may be deleted after confirmation, and it is removed from the
		// list and the database.
		row("Chew toy").performLongClick();
		Screens.idle();
		assertEquals("Are you sure you want to delete this item?", message());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNull(row("Chew toy"));
		assertNull(item("petdisastersupply", "Chew toy"));
		// Pet carrier is predefined, so deleting it is refused and the row stays stored.
		row("Pet carrier").performLongClick();
		Screens.idle();
		assertEquals("Item cannot be deleted", message());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(item("petdisastersupply", "Pet carrier"));
	}

	@Test
	public void alarmNotifiesExpiredItemsAndRestockClearsThem() throws Exception {
		open();
		// nothing expired: Restock Supplies says so
		group("Restock Supplies");
		// With nothing expired, tapping Restock Supplies shows this alert instead of opening the
		// group.
		assertEquals("No Expired item to restock", message());
		answer(DialogInterface.BUTTON_POSITIVE);
		group("Go Bag Kit");
		add("Canned soup", null, null, days(-2));

		// the home screen scheduled the alarm; it fires
		AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
		// Takes the alarm the home screen's onCreate scheduled and fires it now instead of waiting
		// a day.
		PendingIntent operation = shadowOf(alarms).getNextScheduledAlarm().operation;
		Intent fired = shadowOf(operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		operation.send();
		Screens.idle();

		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		String text = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
		// Each expired item reads as its title in its kit, and the closing sentence follows the
		// list.
		assertEquals("Canned soup in the Go Bag Kit. \n\n these items need to be replenished / replaced. ", text);
		// Launching the notification's intent reopens the home screen, whose dialog shows the list
		// without the closing sentence.
		Activity opened = Screens.launch(shadowOf(n.contentIntent).getSavedIntent());
		assertTrue(opened instanceof HomeScreenTalnoVo);
		assertEquals("Canned soup in the Go Bag Kit. \n\n", message());

		open();
		// The rebuilt list counts the expired item on its kit's header.
		assertTrue(Screens.texts(row("Go Bag Kit")).contains("(1)Expired"));
		group("Restock Supplies");
		assertTrue(Screens.texts(row("Canned soup")).contains("Go Bag Kit"));
		tap("Canned soup");
		assertEquals(View.VISIBLE, tab.findViewById(R.id.button_item_restock).getVisibility());
		// Picking a new date from Item Restock clears the expired flag, and the item leaves both
		// the restock group and the header count.
		pick(R.id.button_item_restock, days(60));
		assertEquals("Expiry Date is Updated.", message());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("false", item("gobagkit", "Canned soup").getExpired());
		assertNull(row("Canned soup"));
		assertFalse(Screens.texts(row("Go Bag Kit")).contains("(1)Expired"));
	}

	// ---- the rules these rest on ----

	static final String FORMAT = "EE, MMM. dd, yyyy";

	static KitItem stored(String category, String title, String check, Calendar date) {
		// Formats the date in FORMAT, the pattern the app writes, or stores null when there is
		// none.
		return stored(category, title, check, date == null ? null : new java.text.SimpleDateFormat(FORMAT).format(date.getTime()));
	}

	static KitItem stored(String category, String title, String check, String date) {
		// Writes the item straight to the database and reads it back, bypassing the screens.
		KitItem k = new KitItem("false", check, title, null, null, date, category);
		new DatabaseAdapter(RuntimeEnvironment.getApplication()).Add_KitItem(k);
		return item(category, title);
	}

	@Test
	public void setExpiryTagMarksPastAndTodaysDatesButNotFutureOnesOrNone() {
		stored("gobagkit", "Past", "true", days(-1));
		stored("gobagkit", "Today", "true", days(0));
		stored("stayathome", "Future", "true", days(1));
		stored("stayathome", "No date", "false", (Calendar) null);
		// saved while the phone spoke French: a date the scan can't read, and passes over
		stored("petdisastersupply", "Jadis", "true", new java.text.SimpleDateFormat(FORMAT, Locale.FRENCH).format(days(-3).getTime()));
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		// Marks each stored date up to now as expired; a date of today counts as expired, tomorrow
		// does not.
		db.Set_Expiry_Tag(Calendar.getInstance().getTime());
		assertEquals(Arrays.asList("true", "true", "false", "false", "false"), Arrays.asList(item("gobagkit", "Past").getExpired(),
				item("gobagkit", "Today").getExpired(), item("stayathome", "Future").getExpired(), item("stayathome", "No date").getExpired(),
				item("petdisastersupply", "Jadis").getExpired()));
		// Go Bag Kit holds Past and Today, and across all kits only these two are expired.
		assertEquals(2, db.GetNoOfItemExpired("gobagkit"));
		assertEquals(0, db.GetNoOfItemExpired("stayathome"));
		assertEquals(2, db.Get_Expired_Item().size());
	}

	@Test
	public void aDuplicateTitleIsRefusedInItsOwnKitOnlyAndAnItemMayKeepItsOwn() throws Exception {
		open();
		group("Go Bag Kit");
		// a title of another kit
		add("Canned and dried food", null, null, null);
		assertNotNull(item("gobagkit", "Canned and dried food"));
		// editing: its own title passes, another item's title is refused
		tap("Flashlight");
		right();
		type(R.id.editText_note, "Spare bulb");
		// Saving the edit with its own unchanged title passes the duplicate check.
		right();
		assertEquals("Your Kit has been updated", message());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Spare bulb", item("gobagkit", "Flashlight").getNote());
		tap("Flashlight");
		right();
		type(R.id.editText_title, "Whistle");
		right();
		assertEquals("Kit Title already exist", message());
		assertNotNull(item("gobagkit", "Flashlight"));
	}

	@Test
	public void anExpiredAddedItemDeletedFromEitherListLeavesBothAndAPredefinedOneStays() throws Exception {
		stored("petdisastersupply", "Old treats", "true", days(-3));
		stored("petdisastersupply", "Old bone", "true", days(-4));
		KitItem carrier = item("petdisastersupply", "Pet carrier");
		open();
		// Read again after open(), since the predefined items are written by the first run.
		carrier = item("petdisastersupply", "Pet carrier");
		carrier.setEod(new java.text.SimpleDateFormat(FORMAT).format(days(-3).getTime()));
		new DatabaseAdapter(tab).Update_KitDetails(carrier);
		// Backdates Pet carrier and runs the scan, so three pet items count as expired on both the
		// kit header and the restock header.
		new DatabaseAdapter(tab).Set_Expiry_Tag(Calendar.getInstance().getTime());
		open();
		assertTrue(Screens.texts(row("Pet Disaster Supply Kit")).contains("(3)Expired"));
		assertTrue(Screens.texts(row("Restock Supplies")).contains("(3)Expired"));
		group("Restock Supplies");
		row("Old treats").performLongClick();
		Screens.idle();
		// No keeps the row in place.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(row("Old treats"));
		row("Old treats").performLongClick();
		Screens.idle();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNull(row("Old treats"));
		assertNull(item("petdisastersupply", "Old treats"));
		row("Pet carrier").performLongClick();
		Screens.idle();
		assertEquals("Item cannot be deleted", message());
		answer(DialogInterface.BUTTON_POSITIVE);
		group("Pet Disaster Supply Kit");
		assertNull(row("Old treats"));
		assertNotNull(row("Pet carrier"));
		// Deleting an expired item from its kit list also removes it from the restock list.
		row("Old bone").performLongClick();
		Screens.idle();
		answer(DialogInterface.BUTTON_POSITIVE);
		group("Restock Supplies");
		assertNull(row("Old bone"));
		assertNotNull(row("Pet carrier"));
	}

	@Test
	public void theNotificationListsCheckedExpiredItemsOfEachKitAndOnlyThose() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		stored("gobagkit", "Unchecked", "false", days(-1));
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
		// An expired item that is not checked produces no notification.
		assertEquals(0, shadowOf(nm).getAllNotifications().size());

		stored("gobagkit", "Water", "true", days(-1));
		stored("stayathome", "Rice", "true", days(-5));
		stored("petdisastersupply", "Kibble", "true", days(-9));
		app.getSharedPreferences("builakitalert", Context.MODE_PRIVATE).edit().putBoolean("ACTIVATED", false).commit();
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
		// With the builakitalert preference ACTIVATED set to false nothing is notified, though all
		// four dated items count as expired.
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		assertEquals(4, new DatabaseAdapter(app).Get_Expired_Item().size());

		app.getSharedPreferences("builakitalert", Context.MODE_PRIVATE).edit().putBoolean("ACTIVATED", true).commit();
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// Kits are listed pet, then stay-at-home, then go bag; the last entry has a space before
		// its line breaks, and the body adds the closing sentence.
		String list = "Kibble in the Pet Disaster Supply Kit.\n\nRice in the Stay-At-Home Kit.\n\nWater in the Go Bag Kit. \n\n";
		assertEquals(list + " these items need to be replenished / replaced. ", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals("Ready App", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		// The intent's Message carries the list alone, which the home screen shows in its dialog.
		assertEquals(list, open.getStringExtra("Message"));
		assertTrue(open.getBooleanExtra("isFromExpiredItems", false));
	}
}
