/*
 * End-to-end Robolectric tests of Make a Plan, each from a fresh Plan that starts at the home
 * screen. The plan screen test toggles its information text and opens every one of its seven
 * category lists, each empty. The category helper runs one list through add, listing, display,
 * call, mail and edit, with parameters for where the categories differ. Further tests cover
 * importing a phone contact into the five categories that have the add popup, and the map link of
 * a shown address.
 */
package com.talnovo.makeaplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.talnovo.R;
import com.talnovo.utility.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Make a Plan, each run from the start: home screen -> Make a Plan -> ... */
@RunWith(RobolectricTestRunner.class)
public class MakeAPlanTest {

	@Test
	public void planScreenTogglesItsInformationAndOpensEachCategoryList() throws Exception {
		Plan plan = new Plan();
		assertEquals("Make a Plan", plan.title());
		assertFalse(plan.shown(R.id.general_Information_text));
		// The header toggles the information text: the first click shows it and the second hides
		// it.
		plan.click(plan.tab.findViewById(R.id.make_a_plan_general_info_header));
		assertTrue(plan.shown(R.id.general_Information_text));
		plan.click(plan.tab.findViewById(R.id.make_a_plan_general_info_header));
		assertFalse(plan.shown(R.id.general_Information_text));
		String[] rows = plan.tab.getResources().getStringArray(R.array.make_a_plan_category_list);
		// Seven rows, as many as Plan.CATEGORY has keys, so row indexes match category keys.
		assertEquals(7, rows.length);
		for (int row = 0; row < rows.length; row++) {
			plan.row(row);
			assertEquals("Contacts", plan.title());
			assertEquals(rows[row], plan.text(R.id.contactstitle));
			// The message text is the failure message, so a wrong default text shows up in the
			// report.
			assertTrue(plan.text(R.id.defaultMessage), plan.shown(R.id.defaultMessage) && plan.text(R.id.defaultMessage).startsWith("No "));
			assertTrue(plan.names().isEmpty());
			plan.back();
			assertEquals("Make a Plan", plan.title());
		}
	}

	/**
	 * Through the category's own list, popup, form and display branch: two entries listed by
	 * name, one shown, called, mailed and edited.
	 */
	private void category(int row, String addTitle, boolean popup, boolean other, String notesTitle) throws Exception {
		// addTitle is the form's header title, popup says whether header Add opens a popup first,
		// other says whether the form has email and birth-date fields, and notesTitle is the label
		// over the notes on the display screen.
		String category = Plan.CATEGORY[row];
		Plan plan = new Plan();
		plan.row(row);
		plan.header();
		Dialog dialog = plan.popup();
		assertEquals(popup, dialog != null);
		if (popup) {
			plan.click(dialog.findViewById(R.id.add_contact));
		}
		assertEquals(addTitle, plan.title());
		plan.fill("Zed");
		plan.type(R.id.address, "1 Main St");
		plan.type(R.id.city, "Austin");
		// The medication field holds the notes text, shown below the notesTitle label.
		plan.type(R.id.medication, "Keys under the mat");
		assertEquals(other, plan.shown(R.id.email) && plan.shown(R.id.dob));
		if (other) {
			plan.type(R.id.email, "zed@example.com");
			// The picker month is zero-based, so 2 is March, which is why the field reads "Mar 05,
			// 1980".
			plan.pickDob(1980, 2, 5);
			assertEquals("Mar 05, 1980", plan.text(R.id.dob));
		}
		plan.done();
		assertEquals("Your new contact has been added.", plan.alert());
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		plan.add("amy");
		// Plain character order would put "Zed" before "amy", so this expected order implies the
		// list sorts names without regard to case.
		assertEquals(Arrays.asList("amy", "Zed"), plan.names());

		plan.tap("Zed");
		assertEquals("Zed", plan.title());
		assertEquals("Zed", plan.text(R.id.name));
		assertTrue(plan.text(R.id.address), plan.text(R.id.address).startsWith("1 Main St Austin"));
		assertEquals(notesTitle, plan.text(R.id.medication));
		assertEquals("Keys under the mat", plan.text(R.id.medi));
		assertEquals(other, plan.shown(R.id.emailId));
		// fill stored the daytime number 5551234567, which the display shows as "(555) 123-4567";
		// the confirm repeats it and Yes starts the call with that text as the tel: URI.
		plan.click(plan.tab.findViewById(R.id.dayNo));
		assertEquals("(555) 123-4567", plan.alert());
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		Intent call = plan.started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:(555) 123-4567", call.getDataString());
		if (other) {
			assertEquals("Mar 05, 1980", plan.text(R.id.dateOfBirth));
			plan.click(plan.tab.findViewById(R.id.emailId));
			// The mail intent is carried in EXTRA_INTENT of the started intent, not started
			// directly.
			Intent mail = plan.started().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SENDTO, mail.getAction());
			assertEquals("mailto", mail.getData().getScheme());
			assertEquals("zed@example.com", mail.getData().getSchemeSpecificPart());
		}

		// The header on a shown contact opens its form filled with the stored values.
		plan.header();
		assertEquals("Zed", plan.text(R.id.name));
		assertEquals("Austin", plan.text(R.id.city));
		// Categories with an email field edit the email and the others edit the city, so each kind
		// checks an update.
		plan.type(other ? R.id.email : R.id.city, other ? "zed@example.org" : "Dallas");
		plan.done();
		assertEquals("Your contact has been updated.", plan.alert());
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("amy", "Zed"), plan.names());
		Contact zed = plan.stored(category, "Zed");
		assertEquals(other ? "zed@example.org" : "Dallas", other ? zed.getEmail() : zed.getCity());
		// Two rows still, so the edit updated Zed in place and did not add a row.
		assertEquals(2, plan.stored(category).size());
		plan.tap("Zed");
		assertTrue(other ? plan.text(R.id.emailId).equals("zed@example.org") : plan.text(R.id.address).startsWith("1 Main St Dallas"));
	}

	@Test
	public void familyContacts() throws Exception {
		// Family labels its notes "Medication"; the other categories label them "Notes".
		category(0, "Add Contact", true, true, "Medication");
	}

	@Test
	public void emergencyContacts() throws Exception {
		category(1, "Add Emergency Contact", true, true, "Notes");
	}

	@Test
	public void emergencyMeetingPlace() throws Exception {
		// Meeting places and school or workplace (row 3) go straight to the form and lack email
		// and birth date.
		category(2, "Add Meeting Place", false, false, "Notes");
	}

	@Test
	public void schoolOrWorkplaces() throws Exception {
		category(3, "Add School or Workplace", false, false, "Notes");
	}

	@Test
	public void trustedAdults() throws Exception {
		category(4, "Add Trusted Adult", true, true, "Notes");
	}

	@Test
	public void doctorInsuranceInformation() throws Exception {
		category(5, "Add Doctor / Insurance Info", true, true, "Notes");
	}

	@Test
	public void neighbors() throws Exception {
		category(6, "Add Neighbor", true, true, "Notes");
	}

	@Test
	public void importFillsTheFormFromThePhoneContacts() throws Exception {
		Plan plan = new Plan();
		// These are the rows whose header Add shows the popup with Import.
		for (int row : new int[] { 0, 1, 4, 5, 6 }) {
			plan.row(row);
			plan.importContact("Ann Lee", "+1 (555) 123-4567", "ann@example.com");
			assertTrue(plan.title(), plan.title().startsWith("Add "));
			assertEquals("Ann Lee", plan.text(R.id.name));
			// The eleven digits of "+1 (555) 123-4567" keep their last ten, 5551234567.
			assertEquals("5551234567", plan.text(R.id.mobile).replaceAll("\\D", ""));
			assertEquals("ann@example.com", plan.text(R.id.email));
			// Import fills only the mobile number, and Done also needs a daytime number.
			plan.type(R.id.dayTime, "5550001111");
			plan.done();
			assertEquals("Your new contact has been added.", plan.alert());
			plan.answer(AlertDialog.BUTTON_POSITIVE);
			assertEquals(Arrays.asList("Ann Lee"), plan.names());
			assertEquals("ann@example.com", plan.stored(Plan.CATEGORY[row], "Ann Lee").getEmail());
			// Back to the plan screen so the same Plan can open the next row.
			plan.back();
		}
	}

	@Test
	public void shownContactOpensTheMapOfItsAddress() throws Exception {
		Plan plan = new Plan();
		plan.row(0);
		plan.openForm();
		plan.fill("Zed");
		plan.type(R.id.address, "1 Main St #5");
		plan.type(R.id.city, "Austin");
		plan.spinner().setSelection(43);
		plan.done();
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		plan.add("Amy");
		plan.tap("Zed");
		plan.click(plan.tab.findViewById(R.id.address));
		Intent map = plan.started();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// In the raw URL "#" is encoded as %23, the parts are joined by "+", and the spaces inside
		// the street stay; the decoded q below reads the full address with city and state.
		assertEquals("http://maps.google.com/?q=1 Main St %235+Austin+Texas", map.getDataString());
		assertEquals("1 Main St #5 Austin Texas", map.getData().getQueryParameter("q"));
		plan.back();
		plan.tap("Amy");
		plan.click(plan.tab.findViewById(R.id.address));
		// Amy has no address, so nothing is started and an alert explains why.
		assertNull(plan.started());
		assertEquals("Address field is empty.", plan.alert());
	}
}
