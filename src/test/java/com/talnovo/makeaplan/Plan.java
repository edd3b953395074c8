package com.talnovo.makeaplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.Screens;
import com.talnovo.TabscreenActivity;
import com.talnovo.utility.Contact;
import com.talnovo.utility.DatabaseAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Drives the Make a Plan tab as a user does: rows, header button, popup, forms, alerts. */
final class Plan {

	/** Category keys in the order of the plan screen's rows. */
	static final String[] CATEGORY = { "family", "emergency", "meeting", "school", "trust", "doctor", "neighbor" };

	/** The phone's contacts as the picker's provider returns them. */
	public static class PhoneContacts extends ContentProvider {
		static String name, number, email;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.getPath().startsWith("/data/emails")) {
				MatrixCursor emails = new MatrixCursor(new String[] { "contact_id", "data1" });
				if (email != null) {
					emails.addRow(new Object[] { "7", email });
				}
				return emails;
			}
			MatrixCursor phones = new MatrixCursor(new String[] { "display_name", "contact_id", "data1" });
			phones.addRow(new Object[] { name, "7", number });
			return phones;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	Activity tab;
	boolean provided;

	/** Home screen -> Make a Plan. */
	Plan() throws InterruptedException {
		tab = Screens.press(Screens.startFromSplash(), "Make a Plan");
	}

	void row(int row) {
		tab.findViewById(R.id.make_a_plan_category_information_table).findViewById(row).performClick();
		Screens.idle();
	}

	void header() {
		TabscreenActivity.rightButton.performClick();
		Screens.idle();
	}

	String title() {
		return TabscreenActivity.headerText.getText().toString();
	}

	void back() {
		tab.onBackPressed();
		Screens.idle();
	}

	/** The popup shown by the list's header Add, or null when the list opened the form at once. */
	Dialog popup() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.add_contact) != null ? dialog : null;
	}

	void click(View view) {
		view.performClick();
		Screens.idle();
	}

	/** Header Add, then the popup's Add where the list shows one. */
	void openForm() {
		header();
		if (popup() != null) {
			click(popup().findViewById(R.id.add_contact));
		}
	}

	boolean shown(int id) {
		return tab.findViewById(id).isShown();
	}

	String text(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	/** Taps a field (it takes the focus, as on the phone) and types into it. */
	void type(int id, String text) {
		EditText field = (EditText) tab.findViewById(id);
		field.requestFocus();
		shadowOf(tab).setCurrentFocus(field);
		field.setText(text);
	}

	Spinner spinner() {
		return (Spinner) tab.findViewById(R.id.state);
	}

	/** Name and the two phone numbers the form asks for. */
	void fill(String name) {
		type(R.id.name, name);
		type(R.id.dayTime, "5551234567");
		type(R.id.mobile, "5559876543");
	}

	/** The form's Done on the header. */
	void done() {
		header();
	}

	/** Message of the alert on screen, or null. */
	String alert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert != null && alert.isShowing() ? shadowOf(alert).getMessage().toString() : null;
	}

	void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Screens.idle();
	}

	/** Fills the form, Done, and OK on "added". */
	void add(String name) {
		openForm();
		fill(name);
		done();
		assertEquals("Your new contact has been added.", alert());
		answer(AlertDialog.BUTTON_POSITIVE);
	}

	ListView list() {
		return (ListView) tab.findViewById(R.id.example_swipe_lv_list);
	}

	/** Names the list shows, in order. */
	List<String> names() {
		List<String> names = new ArrayList<>();
		for (int i = 0; list().isShown() && i < list().getAdapter().getCount(); i++) {
			names.add(((Contact) list().getAdapter().getItem(i)).getName());
		}
		return names;
	}

	void tap(String name) {
		int at = names().indexOf(name);
		list().performItemClick(list().getChildAt(at), at, at);
		Screens.idle();
	}

	void longPress(String name) {
		int at = names().indexOf(name);
		list().getOnItemLongClickListener().onItemLongClick(list(), list().getChildAt(at), at, at);
		Screens.idle();
	}

	/** The rows stored for a category, read back from the database. */
	List<Contact> stored(String category) {
		List<Contact> rows = new ArrayList<>();
		for (Contact contact : new DatabaseAdapter(tab.getApplicationContext()).Get_Contact()) {
			if (category.equals(contact.getCategory())) {
				rows.add(contact);
			}
		}
		return rows;
	}

	Contact stored(String category, String name) {
		for (Contact contact : stored(category)) {
			if (contact.getName().equals(name)) {
				return contact;
			}
		}
		return null;
	}

	/** Taps the DOB field and sets the date in the picker it opens. */
	void pickDob(int year, int month, int day) {
		click(tab.findViewById(R.id.dob));
		DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		picker.updateDate(year, month, day);
		answer(AlertDialog.BUTTON_POSITIVE);
	}

	/** Popup Import, the picker's answer from the phone's contacts, back in the app. */
	void importContact(String name, String number, String email) {
		if (!provided) {
			Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
			provided = true;
		}
		PhoneContacts.name = name;
		PhoneContacts.number = number;
		PhoneContacts.email = email;
		header();
		click(popup().findViewById(R.id.import_contact));
		ShadowActivity.IntentForResult pick = shadowOf(tab).getNextStartedActivityForResult();
		assertNotNull(pick);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("content://com.android.contacts/data/phones", pick.intent.getData().toString());
		shadowOf(tab).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/7")));
		Screens.idle();
	}

	/** The activity the app started last. */
	Intent started() {
		return shadowOf(tab).getNextStartedActivity();
	}
}
