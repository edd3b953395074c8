/*
 * Robolectric tests for the rules behind the Make a Plan screens: field validation, duplicate
 * names, the save prompt on back, long-press delete, keyboard-listener cleanup with rotation, and
 * phone-contact import. Every test drives the tab through a fresh Plan, and most start on the
 * family list. An alert must be read while it is still showing and then answered before the next
 * step, since Plan.alert returns null once no alert dialog is showing.
 */
package com.talnovo.makeaplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.talnovo.R;
import com.talnovo.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The rules the Make a Plan screens rest on, tried on the family form and list. */
@RunWith(RobolectricTestRunner.class)
public class MakeAPlanRulesTest {

	/**
	 * Compared with exact equality, so the app's wording, grammar included, must match word for
	 * word.
	 */
	private static final String NAME = "Please enter name", EMAIL = "Invalid Email Id", ZIP = "Invalid zip code",
			DAY = "Please enter 10 digit Daytime phone number", MOBILE = "Please enter 10 digit mobile phone number",
			DUPLICATE = "Contact name is already exists", SAVE = "Do you want to save modified data?";

	/**
	 * Row 0 is the family list, whose stored category key is "family".
	 */
	private static Plan family() throws Exception {
		Plan plan = new Plan();
		plan.row(0);
		return plan;
	}

	/** Done, then the alert it gives is read and closed. */
	private static String doneAlert(Plan plan) {
		plan.done();
		// Read before answering, because the answer closes the dialog and alert() would then give
		// null.
		String alert = plan.alert();
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		return alert;
	}

	@Test
	public void eachBadFieldGivesItsAlertAndNothingIsSaved() throws Exception {
		Plan plan = family();
		plan.openForm();
		assertEquals("State", plan.spinner().getSelectedItem());
		// Each field is fixed in turn so that the next one's alert can surface, which also checks
		// the order Done tests them in: name, email, zip, daytime, mobile.
		assertEquals(NAME, doneAlert(plan));
		plan.fill("Kim");
		plan.type(R.id.email, "kim@");
		assertEquals(EMAIL, doneAlert(plan));
		plan.type(R.id.email, "kim@example.com");
		plan.type(R.id.zip, "7700");
		assertEquals(ZIP, doneAlert(plan));
		plan.type(R.id.zip, "770021");
		// Six typed digits read back as five, so the zip field keeps at most five characters.
		assertEquals("77002", plan.text(R.id.zip));
		plan.type(R.id.dayTime, "555123456");
		assertEquals(DAY, doneAlert(plan));
		plan.type(R.id.dayTime, "5551234567");
		// Eleven digits fail like nine did, so both phone fields need exactly ten.
		plan.type(R.id.mobile, "55598765432");
		assertEquals(MOBILE, doneAlert(plan));
		// None of the refused Done presses wrote a row.
		assertTrue(plan.stored("family").isEmpty());
		plan.type(R.id.mobile, "5559876543");
		assertEquals("Your new contact has been added.", doneAlert(plan));
		// With the spinner left on its "State" prompt, an empty state is stored.
		assertEquals("", plan.stored("family", "Kim").getState());
		assertEquals("77002", plan.stored("family", "Kim").getZip());
	}

	@Test
	public void aNameIsRefusedTwiceInOneCategoryOnly() throws Exception {
		Plan plan = family();
		plan.add("Amy");
		plan.add("Bob");
		plan.openForm();
		// Padded " Amy " still clashes with "Amy", so names are compared after trimming.
		plan.fill(" Amy ");
		assertEquals(DUPLICATE, doneAlert(plan));
		plan.back();
		plan.answer(AlertDialog.BUTTON_NEGATIVE);
		plan.tap("Bob");
		plan.header();
		// Renaming an existing contact to a taken name is refused just as a new one is.
		plan.type(R.id.name, "Amy");
		assertEquals(DUPLICATE, doneAlert(plan));
		assertEquals(2, plan.stored("family").size());
		assertNotNull(plan.stored("family", "Bob"));
		plan.back();
		plan.answer(AlertDialog.BUTTON_NEGATIVE);
		plan.back();
		// Row 1 is emergency, where "Amy" is accepted again and the family contacts are not
		// listed.
		plan.row(1);
		plan.add("Amy");
		assertEquals(Collections.singletonList("Amy"), plan.names());
	}

	@Test
	public void backOnAChangedFormAsksToSave() throws Exception {
		Plan plan = family();
		plan.openForm();
		plan.back();
		// An untouched form closes without asking.
		assertNull(plan.alert());
		assertEquals("Contacts", plan.title());
		plan.openForm();
		plan.type(R.id.name, "Nope");
		plan.back();
		assertEquals(SAVE, plan.alert());
		plan.answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Contacts", plan.title());
		assertTrue(plan.stored("family").isEmpty());
		plan.openForm();
		plan.fill("Amy");
		plan.back();
		// Yes on the save prompt saves just as Done does and gives the same "added" alert.
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Your new contact has been added.", plan.alert());
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Collections.singletonList("Amy"), plan.names());

		plan.tap("Amy");
		plan.header();
		plan.type(R.id.zip, "99999");
		plan.back();
		assertEquals(SAVE, plan.alert());
		plan.answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Collections.singletonList("Amy"), plan.names());
		// fill never sets a zip, so the stored zip staying empty shows the discarded edit was not
		// written.
		assertEquals("", plan.stored("family", "Amy").getZip());
		plan.tap("Amy");
		plan.header();
		plan.type(R.id.zip, "77777");
		plan.back();
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Your contact has been updated.", plan.alert());
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("77777", plan.stored("family", "Amy").getZip());
	}

	/** The family list and the list the other categories share each delete on their own. */
	@Test
	public void longPressDeletesAfterTheConfirmation() throws Exception {
		Plan plan = family();
		plan.add("Amy");
		plan.add("Zed");
		plan.longPress("Zed");
		assertEquals("Are you sure you want to delete this contact?", plan.alert());
		plan.answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("Amy", "Zed"), plan.names());
		plan.longPress("Zed");
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Contact is successfully deleted", plan.alert());
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Collections.singletonList("Amy"), plan.names());
		assertNull(plan.stored("family", "Zed"));
		plan.longPress("Amy");
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(plan.stored("family").isEmpty());
		// An emptied list shows its default message instead.
		assertTrue(plan.shown(R.id.defaultMessage));
		plan.back();
		plan.row(1);
		plan.add("Amy");
		plan.add("Zed");
		plan.longPress("Amy");
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Contact is successfully deleted", plan.alert());
		plan.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Collections.singletonList("Zed"), plan.names());
		// Only the emergency row was removed; Zed stays stored.
		assertEquals(1, plan.stored("emergency").size());
		assertNull(plan.stored("emergency", "Amy"));
	}

	/** A closed form takes its keyboard listener with it; a rotation on a list gives the plan screen. */
	@Test
	public void eachFormLeavesNoListenerAndEachListSurvivesARotation() throws Exception {
		Plan plan = new Plan();
		for (int row = 0; row < Plan.CATEGORY.length; row++) {
			plan.row(row);
			// Counted before the form opens so that the count after back must come out equal.
			int listeners = Screens.layoutListeners(plan.tab);
			plan.openForm();
			plan.back();
			assertEquals(Plan.CATEGORY[row], listeners, Screens.layoutListeners(plan.tab));
			// The recreated activity replaces tab so later lookups reach it; as it opens on the
			// plan screen, the next row(row) works.
			plan.tab = Screens.rotate();
			assertEquals("Make a Plan", plan.title());
		}
	}

	@Test
	public void importKeepsTheLastTenDigitsOrNoNumber() throws Exception {
		Plan plan = family();
		// "555-1234" holds only seven digits, fewer than ten, so mobile stays empty; a null email
		// leaves the email field empty.
		plan.importContact("Ann Short", "555-1234", null);
		assertEquals("Ann Short", plan.text(R.id.name));
		assertEquals("", plan.text(R.id.mobile));
		assertEquals("", plan.text(R.id.email));
		plan.type(R.id.dayTime, "5550001111");
		assertEquals(MOBILE, doneAlert(plan));
		plan.back();
		plan.answer(AlertDialog.BUTTON_NEGATIVE);
		plan.importContact("Ann Long", "+44 (0) 20 7946 0958", "ann@example.com");
		// The thirteen digits 4402079460958 keep their last ten, 2079460958; formatting is
		// stripped before comparing.
		assertEquals("2079460958", plan.text(R.id.mobile).replaceAll("\\D", ""));
	}
}
