/*
 * Shows a form that adds or edits a contact saved under the "neighbor" category. onCreateView
 * inflates the family contact layout, hides the fields not used here, wires up phone validation
 * and a date picker, and prefills the form from the fragment arguments. The mode string
 * booleanvalue, read from the "BOOLEAN" argument, steers addEmergencyContact. Null means a new
 * contact, "DisplayContact" means editing an existing row by id, and "FamilyContactList" means
 * saving an imported name, phone and email. Writes go through the DatabaseAdapter opened in
 * onCreateView and closed in onDestroy. The shared TabscreenActivity header and right button are
 * set on entry and reset when leaving.
 */
package com.talnovo.makeaplan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.Toast;

import com.talnovo.R;
import com.talnovo.TabscreenActivity;
import com.talnovo.utility.Contact;
import com.talnovo.utility.DatabaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddNeighboursContactFragment extends Fragment implements
		AdapterView.OnItemSelectedListener, DOBDatePickerFragment.DatePickerDialogListener {
	public static final String TAG = "ADD_NEIGHBOURS_CONTACT";
	Button local, outOfTown;
	RelativeLayout register;
	EditText contactName, relation, address, city, zip, mobilePhone, dayTime,
			email, notes, alergies, dob;
	Button done;
	DatabaseAdapter contactDbAdapter;
	public Spinner spinner;
	/**
	 * booleanvalue holds the mode from the "BOOLEAN" argument, and null means a new contact. The
	 * nameStr…noteStr and spinStr fields keep the values loaded for editing, so
	 * emptyFieldValidation and dataUpdated can compare the current form against them.
	 */
	String dobStr, nameStr, addressStr, cityStr, zipStr, mobilePhoneStr,
			dayTimeStr, emailStr, noteStr, booleanvalue, spinStr, iName,
			iPhone, iEmail, availStr, relationStr, emailId, mobile, dayPhone;
	String valid_mob_number;
	String msg = "Invalid Email Id";
	public String validEmail, inValid;
	/**
	 * idImp comes from an imported contact; idStr is the id of the row being edited, and
	 * Update_Contact writes back to it.
	 */
	int idImp, idStr, idSpin;
	String availability = " ";
	/**
	 * The two length checks rewrite these flags on every text change of their field.
	 */
	boolean isMobileValid = false, isDayNumberValid = false;
	String valid_email = null;
	String editName, editAddressStr, editCityStr, editDob, editNote;
	String title = "Alert!";
	LinearLayout register_upper;
	/**
	 * Kept as a field so onDestroyView can remove the exact instance registered here.
	 */
	ViewTreeObserver.OnGlobalLayoutListener gb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.family_add_contact, container, false);
		// ADJUST_RESIZE shrinks the visible window frame when the keyboard opens, and the layout
		// listener below measures that shrink.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		register_upper = (LinearLayout) view.findViewById(R.id.register_upper);
		gb = new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				if (getActivity() != null) {
					Rect r = new Rect();
					register_upper.getWindowVisibleDisplayFrame(r);
					int screenHeight = register_upper.getRootView().getHeight();

					// r.bottom is the position above soft keypad or device
					// button.
					// if keypad is shown, the r.bottom is smaller than that
					// before.
					int keypadHeight = screenHeight - (r.bottom - r.top);

					// The 100 px threshold absorbs status and navigation bars, so only a real
					// keyboard hides the tab widget and gives the form the whole height.
					if (keypadHeight > 100) {
						// keyboard is opened
						TabHost th = (TabHost) getActivity().findViewById(
								android.R.id.tabhost);
						th.getTabWidget().setVisibility(View.GONE);
					} 
					else {
						// keyboard is closed
						TabHost th = (TabHost) getActivity().findViewById(
								android.R.id.tabhost);
						th.getTabWidget().setVisibility(View.VISIBLE);
					}
				} else {
					// Once the fragment is detached, getActivity() is null, so the listener
					// unregisters itself instead of looking up the tab host again.
					register_upper.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);

				}
			}
		};
		register_upper.getViewTreeObserver().addOnGlobalLayoutListener(gb);

		// The "makeaplanAddButton" tag and "Done" label are set here. The save and navigation
		// paths reset them to "makeAPlanPopup" and "Add".
		TabscreenActivity.rightButton.setTag("makeaplanAddButton");
		TabscreenActivity.rightButton.setVisibility(View.VISIBLE);
		TabscreenActivity.rightButton.setText("Done");
		TabscreenActivity.headerText.setText(R.string.AddNeighborsContact);
		// The layout is shared with family contacts, so the local/out-of-town buttons,
		// relationship and allergies fields are hidden for neighbours.
		local = (Button) view.findViewById(R.id.local);
		local.setVisibility(View.GONE);
		outOfTown = (Button) view.findViewById(R.id.outOfTown);
		outOfTown.setVisibility(View.GONE);

		contactDbAdapter = new DatabaseAdapter(getActivity()
				.getApplicationContext());
		// open() returns the adapter to use, so its result is reassigned; onDestroy closes it.
		contactDbAdapter = contactDbAdapter.open();
		contactName = (EditText) view.findViewById(R.id.name);
		contactName.setHint("Neighbor's Full Name");
		relation = (EditText) view.findViewById(R.id.relationship);
		relation.setVisibility(View.GONE);
		address = (EditText) view.findViewById(R.id.address);
		city = (EditText) view.findViewById(R.id.city);
		zip = (EditText) view.findViewById(R.id.zip);
		dayTime = (EditText) view.findViewById(R.id.dayTime);
		// Every edit re-runs the 10 to 14 character length check. 14 leaves room for formatting,
		// since "(555) 555-5555" is exactly 14 characters.
		dayTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Is_Valid_Day_Number_Validation(10, 14, dayTime);

			}
		});
		// This runs on both gaining and losing focus, so an empty or malformed number is flagged
		// as soon as the user enters or leaves the field.
		dayTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!matchDayNo()) {
					dayTime.setError("Enter valid number");
				}
			}
		});
		// The formatting watcher inserts separators as digits are typed, which is why the length
		// bounds above count separators too.
		dayTime.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		mobilePhone = (EditText) view.findViewById(R.id.mobile);
		mobilePhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The mobile check is the same except that its short-length error is shown only
				// when booleanvalue is null or "DisplayContact".
				Is_Valid_Sign_Number_Validation(10, 14, mobilePhone);

			}
		});

		mobilePhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!matchPhoneNo()) {
					mobilePhone.setError("Enter valid number");
				}
			}
		});
		mobilePhone
				.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		email = (EditText) view.findViewById(R.id.email);
		// The medication field is reused as free-form notes, and its text is saved into
		// _MEDICATION.
		notes = (EditText) view.findViewById(R.id.medication);
		notes.setHint("Notes");
		alergies = (EditText) view.findViewById(R.id.alergies);
		alergies.setVisibility(View.GONE);
		dob = (EditText) view.findViewById(R.id.dob);

		// A click opens the picker, and the chosen date is written back by onDatePicked.
		dob.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDatePicker();

			}
		});
		spinner = (Spinner) view.findViewById(R.id.state);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.StateNames,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// The spinner starts at position 0. When the selected item equals "State", it is saved as
		// an empty state and treated as unchosen by the change checks.
		spinner.setSelection(0);

		getArguments();
		Bundle editBundle = getArguments();
		// With no arguments, booleanvalue stays null and the form runs in new-contact mode.
		if (editBundle != null) {
			booleanvalue = editBundle.getString("BOOLEAN");

			// While booleanvalue is still "FamilyContactList", setText on the mobile field fires
			// its watcher, so a short imported number gets no length error. The mode is then
			// cleared to null, so saving later takes the new-contact path with full validation.
			if (booleanvalue.equals("FamilyContactList")) {
				idImp = editBundle.getInt("idIm");
				iName = editBundle.getString("nameImp");
				contactName.setText(iName);
				iPhone = editBundle.getString("phoneImp");
				mobilePhone.setText(iPhone);
				iEmail = editBundle.getString("emailImp");
				email.setText(iEmail);
				booleanvalue = null;
			} else if (booleanvalue.equals("DisplayContact")) {

				// Editing mode shows the contact's name in the header instead of the add title.
				booleanvalue = editBundle.getString("BOOLEAN");
				idStr = editBundle.getInt("ID");
				nameStr = editBundle.getString("NAME");
				TabscreenActivity.headerText.setText(nameStr);
				contactName.setText(nameStr);
				addressStr = editBundle.getString("ADDRESS");
				address.setText(addressStr);
				cityStr = editBundle.getString("CITY");
				city.setText(cityStr);
				spinStr = editBundle.getString("STATE");
				if (spinStr != null) {
					if (!spinStr.equals("")) {
						// A linear search of the StateNames resource selects the stored state. If
						// nothing matches, the spinner stays at position 0.
						for (int i = 0; i < getResources().getStringArray(
								R.array.StateNames).length; i++) {
							if (spinStr.equals(getResources().getStringArray(
									R.array.StateNames)[i])) {
								spinner.setSelection(i);
								break;
							}

						}
					}
				}

				zipStr = editBundle.getString("ZIP");

				zip.setText(zipStr);
				dayTimeStr = editBundle.getString("DAYTIME");
				// In this mode the setText calls fire the length watchers, so a stored number
				// shorter than 10 characters shows its error at once.
				dayTime.setText(dayTimeStr);

				mobilePhoneStr = editBundle.getString("MOBILEPHONE");
				mobilePhone.setText(mobilePhoneStr);

				emailStr = editBundle.getString("EMAIL");
				email.setText(emailStr);

				dobStr = editBundle.getString("DOB");
				dob.setText(dobStr);

				noteStr = editBundle.getString("MEDICATION");
				notes.setText(noteStr);

			}

		}

		return view;

	}

	/**
	 * The picker opens on today's year, month and day, with the month zero-based as Calendar
	 * returns it. The target fragment makes the picker's result come back through onDatePicked.
	 */
	private void showDatePicker() {
		DOBDatePickerFragment date = new DOBDatePickerFragment();
		/**
		 * Set Up Current Date Into dialog
		 */
		Calendar calender = Calendar.getInstance();
		Bundle args = new Bundle();
		args.putInt("year", calender.get(Calendar.YEAR));
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		/**
		 * Set Call back to capture selected date
		 */
		date.setTargetFragment(this, 0);
		date.show(getActivity().getSupportFragmentManager(), "Date Picker");
	}

	/**
	 * The whole string must match Android's EMAIL_ADDRESS pattern. An empty string does not match,
	 * which is why callers also check for length > 0.
	 */
	private boolean isValidEmail(String emailId) {
		return Patterns.EMAIL_ADDRESS.matcher(emailId).matches();
	}

	// Mobile phone number validation

	public void Is_Valid_Sign_Number_Validation(int MinLen, int MaxLen,
			EditText edt1) throws NumberFormatException {
		// Empty text is invalid with no message. Text below MinLen (e.g. "555-12", 6 < 10) sets an
		// error only in new or edit mode. Text above MaxLen is invalid with no message. Anything
		// else is stored in mobile.
		if (edt1.getText().toString().length() <= 0) {
			isMobileValid = false;
		} else if (edt1.getText().toString().length() < MinLen
				&& ((booleanvalue == null) || (booleanvalue.equals("DisplayContact")))) {
			edt1.setError("Enter 10 digit number");
			isMobileValid = false;
		} else if (edt1.getText().toString().length() > MaxLen) {
			isMobileValid = false;
		} else {

			mobile = edt1.getText().toString();
			isMobileValid = true;

		}
	}

	/**
	 * Checks the mobile phone number against a US phone number pattern
	 * 
	 * @return true if the number matches
	 */
	public boolean matchPhoneNo() {
		String PATTERN;

		// US format, like 555-555-5555
		PATTERN = "^[+]?[01]?[- .]?(\\([0-9]\\d{2}\\)|[0-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";

		Pattern pattern = Pattern.compile(PATTERN);
		Matcher match = pattern.matcher(mobilePhone.getText().toString());

		return match.matches() && mobilePhone.getText().toString() != null;
	}

	/**
	 * This applies the same pattern to the daytime field. An empty daytime number fails, so a
	 * daytime number is required on every validated save.
	 */
	public boolean matchDayNo() {
		String PATTERN;

		// US format, like 555-555-5555
		PATTERN = "^[+]?[01]?[- .]?(\\([0-9]\\d{2}\\)|[0-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";

		Pattern pattern = Pattern.compile(PATTERN);
		Matcher match = pattern.matcher(dayTime.getText().toString());

		return match.matches() && dayTime.getText().toString() != null;
	}

	// Daytime phone number validation

	public void Is_Valid_Day_Number_Validation(int MinLen, int MaxLen,
			EditText edt) throws NumberFormatException {
		// Same length rules as the mobile check, but the short-length error is shown in every
		// mode.
		if (edt.getText().toString().length() <= 0) {
			isDayNumberValid = false;
		} else if (edt.getText().toString().length() < MinLen) {
			edt.setError("Enter 10 digit number");
			isDayNumberValid = false;
		} else if (edt.getText().toString().length() > MaxLen) {
			isDayNumberValid = false;
		} else {
			dayPhone = edt.getText().toString();
			isDayNumberValid = true;

		}

	}

	// Still in the window here, so this reaches the observer that holds the listener.
	@Override
	public void onDestroyView() {
		// Removing gb here stops the listener from toggling the tab widget once this view is gone.
		register_upper.getViewTreeObserver().removeGlobalOnLayoutListener(gb);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the adapter opened in onCreateView.
		contactDbAdapter.close();
	}

	@Override
	public void onDatePicked(DialogFragment dialog, Calendar c) {
		// The pattern gives an abbreviated month name, a two-digit day and a four-digit year, in
		// the default locale.
		SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
		/**
		 * Date selected by user
		 */
		if (c != null) {
			String strdate = df.format((c.getTime()));
			dob.setText(strdate);
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		parent.getItemAtPosition(position);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Saves the form according to booleanvalue. The new and edit branches stop at the first failed
	 * check, in this order: zip, email, name, daytime phone, mobile phone, then duplicate name.
	 * Each failure is shown through emptyFieldAlert, and the form is left as it was.
	 */
	public void addEmergencyContact() {
		if (booleanvalue == null) {
			String familyContactName = contactName.getText().toString();
			familyContactName = familyContactName.trim();// used to remove
															// surrounding spaces
															// from name

			String contactAddress = address.getText().toString();
			String cityName = city.getText().toString();
			String spin;
			// The "State" placeholder is stored as an empty string.
			if (spinner.getSelectedItem().equals("State")) {
				spin = "";
			} else {
				spin = spinner.getSelectedItem().toString();

			}
			String zipCode = zip.getText().toString();
			// An empty zip is allowed and 1 to 4 characters are rejected. Five or more pass, so
			// "1234" fails while "" and "12345" are accepted.
			if (zipCode.length() < 5 && zipCode.length() > 0) {
				emptyFieldAlert("Invalid zip code", "Alert!");
			} else {
				dayPhone = dayTime.getText().toString();
				mobile = mobilePhone.getText().toString();
				emailId = email.getText().toString();
				// An empty email is allowed; any non-empty text must match the email pattern.
				if (!isValidEmail(emailId) && emailId.length() > 0) {

					emptyFieldAlert("Invalid Email Id", "Alert!");

				}

				else {
					String Bday = dob.getText().toString();
					String not = notes.getText().toString();

					if (familyContactName.equals("")) {
						emptyFieldAlert("Please enter name", "Invalid!");
					} else if (!matchDayNo()) {
						emptyFieldAlert(
								"Please enter 10 digit Daytime phone number",
								"Invalid!");
					}

					else if (!matchPhoneNo()) {
						emptyFieldAlert(
								"Please enter 10 digit mobile phone number",
								"Invalid!");
					} else {
						familyContactName = familyContactName.trim();
						// The name counts as a duplicate when the value returned for it in the
						// "neighbor" category equals the trimmed name.
						String storedUser = contactDbAdapter.isNameExist(
								familyContactName, "neighbor");
						if (familyContactName.equals(storedUser)) {
							emptyFieldAlert("Contact name is already exists",
									"Duplicate!");

						} else {
							// Store on database
							Contact contact_obj = new Contact();
							// A new contact gets its id from autoContactId before Add_Contact
							// stores it.
							contact_obj._ID = contactDbAdapter.autoContactId();
							contact_obj._NAME = familyContactName;
							contact_obj._ADDRESS = contactAddress;
							contact_obj._CITY = cityName;
							contact_obj._ZIP = zipCode;
							contact_obj._STATE = spin;
							contact_obj._DAY_PHONE = dayPhone;
							contact_obj._PH_NO = mobile;

							contact_obj._EMAIL = emailId;
							contact_obj._DOB = Bday;
							contact_obj._MEDICATION = not;
							contact_obj.setCategory("neighbor");
							contactDbAdapter.Add_Contact(contact_obj);

							// Hide keyboard on saving contact
							InputMethodManager inputManager = (InputMethodManager) getActivity()
									.getSystemService(Activity.INPUT_METHOD_SERVICE);
							// The keyboard is hidden before the dialog appears, so the layout
							// listener brings the tab widget back.
							inputManager.hideSoftInputFromWindow(getActivity()
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							AlertDialog.Builder alt_build = new AlertDialog.Builder(
									getActivity());
							// The dialog is not cancelable, so the navigation in the OK handler is
							// the only way out of it.
							alt_build
									.setCancelable(false)
									.setMessage(
											"Your new contact has been added.")
									.setPositiveButton(
											"OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

													// If the emergency contact list is present, this
													// fragment is removed and the header and button are
													// reset. The back stack is popped in either case.
													EmergencyContactFragment frag = (EmergencyContactFragment) getActivity()
															.getSupportFragmentManager()
															.findFragmentByTag(
																	"EMERGENCY_CONTACTLIS");
													if (frag != null) {
														getActivity()
																.getSupportFragmentManager()
																.beginTransaction()
																.detach(AddNeighboursContactFragment.this);
														getActivity()
																.getSupportFragmentManager()
																.beginTransaction()
																.remove(AddNeighboursContactFragment.this)
																.commit();
														getActivity()
																.getSupportFragmentManager()
																.beginTransaction()
																.add(android.R.id.tabcontent,
																		new AddEmergencyContactFragment(),
																		"ADD_EMERGENCY_CONTACT");
														getActivity()
																.getSupportFragmentManager()
																.beginTransaction()
																.commit();
														TabscreenActivity.headerText
																.setText(R.string.familyContactList_Contacts);

														TabscreenActivity.rightButton
																.setText("Add");
														TabscreenActivity.rightButton
																.setTag("makeAPlanPopup");

													}

													getActivity()
															.getSupportFragmentManager()
															.popBackStack();

												}

											});

							AlertDialog alert = alt_build.create();
							alert.setTitle("Alert!");
							alert.show();
						}
					}
				}

			}
		} else if (booleanvalue.equals("DisplayContact")) {
			// The edit path runs the same checks as the new path and then updates row idStr
			// instead of inserting.
			editName = contactName.getText().toString();
			editName = editName.trim();// used to remove surrounding spaces
										// from name
			editAddressStr = address.getText().toString();
			editCityStr = city.getText().toString();

			String spin;
			if (spinner.getSelectedItem().equals("State")) {
				spin = "";
			} else {
				spin = spinner.getSelectedItem().toString();

			}
			String zipCode = zip.getText().toString();

			if (zipCode.length() < 5 && zipCode.length() > 0) {
				emptyFieldAlert("Invalid zip code", "Alert!");
			} else {

				mobile = mobilePhone.getText().toString();
				dayPhone = dayTime.getText().toString();
				emailId = email.getText().toString();
				if (!isValidEmail(emailId) && emailId.length() > 0) {
					emptyFieldAlert("Invalid Email Id", "Alert!");
				}

				else {
					editDob = dob.getText().toString();
					editNote = notes.getText().toString();

					if (editName.equals("")) {
						emptyFieldAlert("Please enter name", "Invalid!");
					} else if (!matchDayNo()) {
						emptyFieldAlert(
								"Please enter 10 digit Daytime phone number",
								"Invalid!");

					}

					else if (!matchPhoneNo()) {
						emptyFieldAlert(
								"Please enter 10 digit mobile phone number",
								"Invalid!");
					} else {
						editName = editName.trim();
						// The duplicate lookup runs only when the name changed, so keeping the
						// same name does not collide with the contact's own row.
						if (!editName.equals(nameStr)) {
							String storedUser = contactDbAdapter.isNameExist(
									editName, "neighbor");
							if (editName.equals(storedUser)) {
								emptyFieldAlert(
										"Contact name is already exists",
										"Duplicate!");
								// Returning here skips the update, so nothing is written for a
								// duplicate name.
								return;

							}

						}

						// Store on database
						Contact contact_obj = new Contact();
						contact_obj._ID = idStr;
						contact_obj._NAME = editName;
						contact_obj._ADDRESS = editAddressStr;
						contact_obj._CITY = editCityStr;

						contact_obj._ZIP = zipCode;

						contact_obj._STATE = spin;
						contact_obj._DAY_PHONE = dayPhone;
						contact_obj._PH_NO = mobile;
						contact_obj._EMAIL = emailId;
						contact_obj._DOB = editDob;
						contact_obj._MEDICATION = editNote;
						contact_obj.setCategory("neighbor");
						// The update runs even when nothing changed; dataUpdated below only
						// decides whether the "Updated!" dialog is shown.
						contactDbAdapter.Update_Contact(contact_obj);
						// Hide keyboard on saving contact
						InputMethodManager inputManager = (InputMethodManager) getActivity()
								.getSystemService(Activity.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						// dataUpdated is true when any field differs from the loaded values. When
						// nothing differs, the form goes straight back to the list with no dialog.
						if (dataUpdated()) {
							AlertDialog.Builder alt_build = new AlertDialog.Builder(
									getActivity());
							alt_build
									.setCancelable(false)
									.setMessage("Your contact has been updated.")
									.setPositiveButton(
											"OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													display_contactList();
												}
											});

							AlertDialog alert = alt_build.create();
							alert.setTitle("Updated!");
							alert.show();
						} else {
							display_contactList();
						}
					}
				}
			}
		}

		else if (booleanvalue.equals("FamilyContactList")) {
			// Store on database

			iName = contactName.getText().toString();
			// This branch saves a new contact without zip, email, phone or duplicate checks. It
			// reads the hidden relationship field and leaves _STATE unset.
			String familyRelationship = relation.getText().toString();
			String contactAddress = address.getText().toString();
			String cityName = city.getText().toString();
			String zipCode = zip.getText().toString();
			String dayPhone = dayTime.getText().toString();
			iPhone = mobilePhone.getText().toString();
			iEmail = email.getText().toString();
			String Bday = dob.getText().toString();
			String not = notes.getText().toString();

			Contact contact_obj = new Contact();
			contact_obj._ID = contactDbAdapter.autoContactId();
			contact_obj._NAME = iName;
			contact_obj._RELATIONSHIP = familyRelationship;
			contact_obj._ADDRESS = contactAddress;
			contact_obj._CITY = cityName;
			contact_obj._ZIP = zipCode;
			contact_obj._DAY_PHONE = dayPhone;
			contact_obj._PH_NO = iPhone;
			contact_obj._EMAIL = iEmail;
			contact_obj._DOB = Bday;
			contact_obj._MEDICATION = not;
			contact_obj.setCategory("neighbor");

			contactDbAdapter.Add_Contact(contact_obj);

			Toast.makeText(getActivity().getApplicationContext(),
					"Contact Successfully Updated ", Toast.LENGTH_LONG).show();
			// Navigation matches the new-contact branch but looks for the "CONTACTLIST_TYPE_A"
			// list, then pops one back stack entry whether or not it was found.
			ContactListFragment frag = (ContactListFragment) getActivity()
					.getSupportFragmentManager().findFragmentByTag(
							"CONTACTLIST_TYPE_A");
			if (frag != null) {
				getActivity().getSupportFragmentManager().beginTransaction()
						.detach(AddNeighboursContactFragment.this);
				getActivity().getSupportFragmentManager().beginTransaction()
						.remove(AddNeighboursContactFragment.this).commit();
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.add(android.R.id.tabcontent,
								new AddContactFragment(), "ADD_CONTACT");
				getActivity().getSupportFragmentManager().beginTransaction()
						.commit();
				TabscreenActivity.headerText
						.setText(R.string.familyContactList_Contacts);

				TabscreenActivity.rightButton.setText("Add");
				TabscreenActivity.rightButton.setTag("makeAPlanPopup");

			}

			getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Asks whether to save pending changes. "Yes" runs the full save with its validation. "No"
	 * discards the changes: a new contact pops one back stack entry, while other modes pop back
	 * through "DISPLAY_CONTACT" inclusive.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Do you want to save modified data?");
		builder.setTitle("Alert!");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						addEmergencyContact();
					}
				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (booleanvalue == null) {
							getActivity().getSupportFragmentManager()
									.popBackStack();
						}

						else {
							getActivity()
									.getSupportFragmentManager()
									.popBackStack(
											"DISPLAY_CONTACT",
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}

					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Returns true when there is something to save. In new mode that means any field is non-empty
	 * or a state is chosen, so a form holding only zip "12345" returns true. In edit mode it means
	 * any field differs from the loaded values, and a null loaded value never equals the text, so
	 * it counts as a change. Every other mode returns false.
	 */
	public boolean emptyFieldValidation() {

		if (booleanvalue == null) {
			if (contactName.getText().toString().equals("")
					&& address.getText().toString().equals("")
					&& mobilePhone.getText().toString().equals("")
					&& dayTime.getText().toString().equals("")
					&& city.getText().toString().equals("")
					&& zip.getText().toString().equals("")
					&& email.getText().toString().equals("")
					&& dob.getText().toString().equals("")
					&& notes.getText().toString().equals("")
					&& spinner.getSelectedItem().toString().equals("State")) {
				return false;
			} else {
				return true;
			}
		} else {
			if (booleanvalue.equals("DisplayContact")) {
				if (contactName.getText().toString().equals(nameStr)
						&& address.getText().toString().equals(addressStr)
						&& city.getText().toString().equals(cityStr)
						&& zip.getText().toString().equals(zipStr)
						&& dayTime.getText().toString().equals(dayTimeStr)
						&& mobilePhone.getText().toString()
								.equals(mobilePhoneStr)
						&& email.getText().toString().equals(emailStr)
						&& dob.getText().toString().equals(dobStr)
						&& notes.getText().toString().equals(noteStr)
						&& (spinner.getSelectedItem().toString().equals(spinStr)
						|| spinner.getSelectedItem().toString().equals("State"))) {
					return false;
				}

				else {
					return true;
				}
			}
			return false;

		}

	}

	/**
	 * Runs the same comparison as the edit branch of emptyFieldValidation without checking the
	 * mode. It returns true when anything differs from the values loaded from the arguments.
	 */
	public boolean dataUpdated() {
		if (contactName.getText().toString().equals(nameStr)
				&& address.getText().toString().equals(addressStr)
				&& city.getText().toString().equals(cityStr)
				&& zip.getText().toString().equals(zipStr)
				&& dayTime.getText().toString().equals(dayTimeStr)
				&& mobilePhone.getText().toString()
						.equals(mobilePhoneStr)
				&& email.getText().toString().equals(emailStr)
				&& dob.getText().toString().equals(dobStr)
				&& notes.getText().toString().equals(noteStr)
				&& (spinner.getSelectedItem().toString()
						.equals(spinStr)
				|| spinner.getSelectedItem().toString()
						.equals("State"))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Pops back through "DISPLAY_CONTACT" inclusive. If the contact list fragment is present, it
	 * also removes this fragment and resets the header to the contacts title and the right button
	 * to "Add" with tag "makeAPlanPopup".
	 */
	public void display_contactList() {

		getActivity().getSupportFragmentManager().popBackStack(
				"DISPLAY_CONTACT",
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		ContactListFragment frag = (ContactListFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(
						"CONTACTLIST_TYPE_A");
		if (frag != null) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.detach(AddNeighboursContactFragment.this);
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(AddNeighboursContactFragment.this).commit();
			getActivity()
					.getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.tabcontent, new AddContactFragment(),
							"ADD_CONTACT");
			getActivity().getSupportFragmentManager().beginTransaction()
					.commit();
			TabscreenActivity.headerText
					.setText(R.string.familyContactList_Contacts);

			TabscreenActivity.rightButton.setText("Add");
			TabscreenActivity.rightButton.setTag("makeAPlanPopup");

		}
	}

	/**
	 * Validation failures use this alert. It is not cancelable and OK only dismisses it, so the
	 * user stays on the form with all input intact.
	 */
	public void emptyFieldAlert(String alertMsg, String title) {
		AlertDialog.Builder alt_build = new AlertDialog.Builder(getActivity());
		alt_build.setCancelable(false)
				.setMessage(alertMsg)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						});
		AlertDialog alert = alt_build.create();
		alert.setTitle(title);
		alert.show();
	}

}
