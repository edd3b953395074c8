/*
 * Shows an editable form for a trusted adult contact and saves it as a Contact with category
 * "trust" through DatabaseAdapter, either inserting a new row or updating an existing one. The
 * "BOOLEAN" argument picks the mode. With no arguments the form starts blank. "FamilyContactList"
 * prefills name, phone and email and then clears the flag, so the rest of the code treats it as a
 * new contact. "DisplayContact" prefills every field and updates the row with the given id.
 * onCreateView opens the database and adds a layout listener; onDestroy and onDestroyView undo
 * these. addEmergencyContact, showDialog and emptyFieldValidation are the public entry points for
 * saving, asking before leaving, and detecting unsaved input.
 */
package com.talnovo.makeaplan;

import android.app.AlertDialog;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.talnovo.makeaplan.DOBDatePickerFragment.DatePickerDialogListener;
import com.talnovo.utility.Contact;
import com.talnovo.utility.DatabaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements DatePickerDialogListener because showDatePicker makes this fragment the picker's
 * target, and the picker hands the chosen date back through onDatePicked.
 */
public class AddTrustedAdultFragment extends Fragment implements
		OnItemSelectedListener, DatePickerDialogListener {
	public static final String TAG = "ADD_TRUSTED_CONTACT";

	EditText contactName;
	EditText relation;
	EditText address;
	EditText mobilePhone;
	EditText email;
	EditText city;
	EditText zip;
	EditText dayTime;
	EditText dob;
	EditText notes;
	EditText alergies;
	public Spinner spinner;
	/**
	 * Holds "Local" or "Out Of Town" and is kept in step with the two availability buttons.
	 * onCreateView replaces the initial blank with "Local", and emptyFieldValidation treats
	 * "Local" as untouched.
	 */
	String availability = " ";
	DatabaseAdapter contactDbAdapter;
	/**
	 * Set by Is_Valid_Sign_Number_Validation on each mobile edit. The save path decides validity
	 * with matchPhoneNo instead.
	 */
	boolean isMobileValid = false;
	boolean isDayNumberValid = false;
	/**
	 * Last phone strings accepted by the length validators. addEmergencyContact overwrites them
	 * with the raw field text before saving.
	 */
	String mobile;
	String dayPhone;
	// original values of the contact being edited
	String nameStr;
	String relationStr;
	String addressStr;
	String cityStr;
	String zipStr;
	String dayTimeStr;
	String mobilePhoneStr;
	String emailStr;
	String dobStr;
	String noteStr;
	public String validEmail;
	String msg = "Invalid Email Id";
	String valid_email = null;
	public String inValid;
	String valid_mob_number = null;
	LinearLayout register_upper;
	/**
	 * State name and availability taken from the arguments in "DisplayContact" mode. dataUpdated
	 * and emptyFieldValidation compare against them to detect changes.
	 */
	String spinStr;
	String availStr;
	/**
	 * Row id of the contact being edited. The update reuses it as _ID so that Update_Contact
	 * targets the same row.
	 */
	int idStr;
	/**
	 * Mode flag read by every save, validation and cancel path. It is null for a new contact,
	 * "DisplayContact" when editing, and "FamilyContactList" only until the prefill ends.
	 */
	String booleanvalue;
	/**
	 * Kept in a field so that onDestroyView can remove this exact listener instance.
	 */
	OnGlobalLayoutListener gb;
	String editName, editRelationStr;
	String editAddressStr, editCityStr, editDob, editNote, emailId;

	/**
	 * Values imported in "FamilyContactList" mode, read back from the fields if that save branch
	 * runs.
	 */
	int idImp;
	String iName, iPhone, iEmail;
	RelativeLayout register;
	String title = "Alert!";
	Button local, outOfTown;
	int idSpin;

	Button done;

	/**
	 * Inflates the form, claims the shared header title and right button of TabscreenActivity,
	 * wires validators and pickers, opens the database, then fills the fields according to the
	 * mode in the arguments.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.family_add_contact, container,
				false);

		// ADJUST_RESIZE shrinks the window when the keyboard opens. The global layout check below
		// depends on that shrink to notice the keyboard.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		register_upper = (LinearLayout) view.findViewById(R.id.register_upper);
		// to implement keyboard hide and display tab bar image programatically
		gb = new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// After the fragment detaches, getActivity() is null and the tab host cannot be
				// reached, so the listener unregisters itself instead.
				if (getActivity() != null) {
					Rect r = new Rect();

					register_upper.getWindowVisibleDisplayFrame(r);

					// Root height minus visible frame height. For example, a 1920-pixel root with
					// a visible frame from 0 to 1100 gives 820, above 100, so the keyboard is
					// taken as open and the tab bar is hidden. A small gap, such as a status bar
					// of about 75 pixels, keeps the tabs visible.
					int heightDiff = register_upper.getRootView().getHeight()
							- (r.bottom - r.top);

					if (heightDiff > 100) { // If it's more than 100 pixels,
											// it's probably a keyboard...

						TabHost th = (TabHost) getActivity().findViewById(
								android.R.id.tabhost);
						th.getTabWidget().setVisibility(View.GONE);

					} else {

						TabHost th = (TabHost) getActivity().findViewById(
								android.R.id.tabhost);
						th.getTabWidget().setVisibility(View.VISIBLE);
					}
				} else {

					register_upper
							.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);

				}
			}
		};

		register_upper.getViewTreeObserver().addOnGlobalLayoutListener(gb);

		// The tag "makeaplanAddButton" marks the right button for this screen. The navigation code
		// below sets it back to "makeAPlanPopup" with the text "Add" when returning to the list.
		TabscreenActivity.rightButton.setTag("makeaplanAddButton");
		TabscreenActivity.rightButton.setVisibility(View.VISIBLE);
		TabscreenActivity.rightButton.setText("Done");
		TabscreenActivity.headerText.setText(R.string.AddTrustedContact);

		// to set background for local and outOfTown

		local = (Button) view.findViewById(R.id.local);
		// "Local" is the default, so its selected background is shown from the start to match
		// availability.
		local.setBackgroundResource(R.drawable.availabilitylocal_selected);
		outOfTown = (Button) view.findViewById(R.id.outOfTown);
		availability = "Local";

		// Each button sets both backgrounds, so exactly one appears selected, and records its own
		// availability string.
		local.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				local.setBackgroundResource(R.drawable.availabilitylocal_selected);
				outOfTown
						.setBackgroundResource(R.drawable.availabilityoutoftown);
				availability = "Local";
			}
		});

		outOfTown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				outOfTown
						.setBackgroundResource(R.drawable.availabilityoutoftown_selected);
				local.setBackgroundResource(R.drawable.availabilitylocal);
				availability = "Out Of Town";

			}
		});
		// To open local database
		contactDbAdapter = new DatabaseAdapter(getActivity()
				.getApplicationContext());
		// open() returns the adapter that all later queries use. onDestroy closes it.
		contactDbAdapter = contactDbAdapter.open();
		// To reference views ..
		contactName = (EditText) view.findViewById(R.id.name);
		contactName.setHint("Adult's Full Name");
		relation = (EditText) view.findViewById(R.id.relationship);
		address = (EditText) view.findViewById(R.id.address);
		city = (EditText) view.findViewById(R.id.city);
		zip = (EditText) view.findViewById(R.id.zip);

		dayTime = (EditText) view.findViewById(R.id.dayTime);

		// This watcher is registered before the formatting watcher, so it runs first on each edit
		// and checks the length against 10..14 characters.
		dayTime.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				Is_Valid_Day_Number_Validation(10, 14, dayTime);
			}
		});

		// Fires on both gaining and losing focus. Any text that fails the regex, including empty
		// text, gets the error marker.
		dayTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (matchDayNo() == false) {
					dayTime.setError("Enter valid number");
				}
			}
		});

		// Formatting inserts separators, so a ten-digit number can grow longer. For example,
		// "(555) 123-4567" is 14 characters, which is why the validators accept up to 14.
		dayTime.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

		mobilePhone = (EditText) view.findViewById(R.id.mobile);
		mobilePhone.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Short input gets an error only when booleanvalue is null or "DisplayContact". A
				// phone imported in "FamilyContactList" mode is set at the prefill below, while
				// the flag still holds "FamilyContactList", so it gets no error even if short.
				Is_Valid_Sign_Number_Validation(10, 14, mobilePhone);
			}
		});

		// to display error message when focus changed

		mobilePhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (matchPhoneNo() == false) {
					mobilePhone.setError("Enter valid number");
				}

			}
		});

		mobilePhone
				.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

		email = (EditText) view.findViewById(R.id.email);
		notes = (EditText) view.findViewById(R.id.medication);
		notes.setHint("Notes");
		alergies = (EditText) view.findViewById(R.id.alergies);
		// The allergies field is hidden here and is never read or saved by this fragment.
		alergies.setVisibility(View.GONE);
		dob = (EditText) view.findViewById(R.id.dob);

		// Opens the date picker. The result arrives later in onDatePicked, which writes the text.
		dob.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});

		spinner = (Spinner) view.findViewById(R.id.state);

		// to display spinner state

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.StateNames,
						android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Starts on item 0. The save and change checks treat the item "State" as "no state
		// chosen".
		spinner.setSelection(0);

		getArguments();
		Bundle editBundle = getArguments();
		// With no arguments, booleanvalue stays null and the form is a blank new contact.
		if (editBundle != null) {

			/* to display data getting from family contact list */

			booleanvalue = editBundle.getString("BOOLEAN");

			if (booleanvalue.equals("FamilyContactList")) {

				idImp = editBundle.getInt("idIm");
				iName = editBundle.getString("nameImp");
				contactName.setText(iName);
				iPhone = editBundle.getString("phoneImp");
				mobilePhone.setText(iPhone);
				iEmail = editBundle.getString("emailImp");
				email.setText(iEmail);
				// Clearing the flag makes addEmergencyContact, emptyFieldValidation and showDialog
				// handle the imported contact exactly like a new one.
				booleanvalue = null;

			} else if (booleanvalue.equals("DisplayContact")) {

				// to display values from display contact screen in add
				// emergency screen

				booleanvalue = editBundle.getString("BOOLEAN");
				idStr = editBundle.getInt("ID");
				nameStr = editBundle.getString("NAME");
				// In edit mode the header shows the contact's name instead of the add title.
				TabscreenActivity.headerText.setText(nameStr);

				contactName.setText(nameStr);

				relationStr = editBundle.getString("RELATION");
				relation.setText(relationStr);

				addressStr = editBundle.getString("ADDRESS");
				address.setText(addressStr);

				cityStr = editBundle.getString("CITY");
				city.setText(cityStr);

				spinStr = editBundle.getString("STATE");

				// Linear search of StateNames for the stored state. If the stored value is the
				// fifth entry, setSelection(4) is called. A missing or unmatched state leaves the
				// spinner on item 0.
				if (spinStr != null && !spinStr.equals("")) {
					for (int i = 0; i < getResources().getStringArray(
							R.array.StateNames).length; i++) {
						if (spinStr.equals(getResources().getStringArray(
								R.array.StateNames)[i])) {
							spinner.setSelection(i);
							break;
						}
					}

				}

				availStr = editBundle.getString("AVAIL");

				// Any value other than the two known strings leaves the default "Local" in place.
				if (availStr.equals("Local")) {
					local.setBackgroundResource(R.drawable.availabilitylocal_selected);
					outOfTown
							.setBackgroundResource(R.drawable.availabilityoutoftown);
					availability = "Local";
				} else if (availStr.equals("Out Of Town")) {
					outOfTown
							.setBackgroundResource(R.drawable.availabilityoutoftown_selected);
					local.setBackgroundResource(R.drawable.availabilitylocal);
					availability = "Out Of Town";
				}

				zipStr = editBundle.getString("ZIP");
				zip.setText(zipStr);

				dayTimeStr = editBundle.getString("DAYTIME");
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

	/* To display date picker pop-up */

	private void showDatePicker() {
		// Seeds the picker with today's year, month and day. The month comes from Calendar.MONTH,
		// which is zero-based. The target fragment is how the picker finds onDatePicked.
		DOBDatePickerFragment date = new DOBDatePickerFragment();
		Calendar calender = Calendar.getInstance();
		Bundle args = new Bundle();
		args.putInt("year", calender.get(Calendar.YEAR));
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		date.setTargetFragment(this, 0);
		date.show(getActivity().getSupportFragmentManager(), "Date Picker");
	}

	// To check valid email

	private boolean isValidEmail(String emailId) {
		// Requires a full match against Android's EMAIL_ADDRESS pattern. Callers skip this check
		// when the field is empty, so an empty email is allowed.
		return Patterns.EMAIL_ADDRESS.matcher(emailId).matches();
	}

	// To check valid mobile number
	public void Is_Valid_Sign_Number_Validation(int MinLen, int MaxLen,
			EditText edt1) throws NumberFormatException {
		// Four outcomes: empty text is invalid with no message, text shorter than MinLen is
		// invalid with an error, text longer than MaxLen is invalid silently, and anything else is
		// stored in mobile as valid. With MinLen 10, "555123" (6 characters) gets "Enter 10 digit
		// number".
		if (edt1.getText().toString().length() <= 0) {

			isMobileValid = false;
		} else if ((edt1.getText().toString().length() < MinLen)
				&& (booleanvalue == null || booleanvalue
						.equals("DisplayContact"))) {

			edt1.setError("Enter 10 digit number");

			isMobileValid = false;

		} else if (edt1.getText().toString().length() > MaxLen) {

			isMobileValid = false;
		}

		else {
			mobile = edt1.getText().toString();
			isMobileValid = true;

		}
	}

	// to check valid mobile number in text watch listener
	public boolean matchPhoneNo() {
		// Accepts an optional "+", an optional 0 or 1, a three-digit area code with or without
		// parentheses, then three and four digits, with an optional space, dash or dot between
		// groups. "(555) 123-4567" and "555.123.4567" match; "5551234" and empty text do not. The
		// pattern is compiled again on every call.
		String regEx = "^[+]?[01]?[- .]?(\\([0-9]\\d{2}\\)|[0-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";
		Pattern ptrn = Pattern.compile(regEx);
		Matcher mtch = ptrn.matcher(mobilePhone.getText()
				.toString());
		Matcher mtchDay = ptrn.matcher(dayTime.getText()
				.toString());
		if (mtch.matches())
			if (mobilePhone.getText().toString() == null)
				return false;
			else
				return true;
		else
			return false;

	}

	// to check valid day time number in text watch listener
	public boolean matchDayNo() {
		// Applies the same pattern as matchPhoneNo to the day-time field. Because empty text
		// fails, the day-time phone is in effect required at save.
		String regEx = "^[+]?[01]?[- .]?(\\([0-9]\\d{2}\\)|[0-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";
		Pattern ptrn = Pattern.compile(regEx);
		Matcher mtchDay = ptrn.matcher(dayTime.getText()
				.toString());
		if (mtchDay.matches())
			if (dayTime.getText().toString() == null)
				return false;
			else
				return true;
		else
			return false;

	}

	/**
	 * Same length rules as the mobile validator, except that short input always gets the error,
	 * whatever the mode.
	 */
	public void Is_Valid_Day_Number_Validation(int MinLen, int MaxLen,
			EditText edt) throws NumberFormatException {
		if (edt.getText().toString().length() <= 0) {

			isDayNumberValid = false;
		} else if (edt.getText().toString().length() < MinLen) {

			edt.setError("Enter 10 digit number");

			isDayNumberValid = false;

		}

		else if (edt.getText().toString().length() > MaxLen) {

			isDayNumberValid = false;
		}

		else {
			dayPhone = edt.getText().toString();
			isDayNumberValid = true;

		}
	}

	// Still in the window here, so this reaches the observer that holds the listener.
	@Override
	public void onDestroyView() {
		register_upper.getViewTreeObserver().removeGlobalOnLayoutListener(gb);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The database is closed only after the view and listeners are gone, so nothing later in
		// this fragment's lifecycle queries it.
		super.onDestroy();
		/*
		 * Close the database connection
		 */
		contactDbAdapter.close();
	}

	@Override
	public void onDatePicked(DialogFragment dialog, Calendar c) {
		// Formats the date in the default locale, for example "Mar 05, 2001". The text is stored
		// unchanged as _DOB. A null Calendar leaves the field as it was.
		SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
		if (c != null) {
			String strdate = df.format(c.getTime());
			dob.setText(strdate);
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The state is read straight from the spinner at save time, so nothing is kept here.
		parent.getItemAtPosition(position);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/* To get values from view and parse it to insert into database */

	public void addEmergencyContact() {

		// A null flag means a new contact, whether from a blank form or a "FamilyContactList"
		// import. The else branch handles edit mode.
		if (booleanvalue == null) {

			String familyContactName = contactName.getText().toString();
			familyContactName = familyContactName.trim();
			String familyRelationship = relation.getText().toString();
			String contactAddress = address.getText().toString();
			String cityName = city.getText().toString();
			String spin = "";
			// The item "State" becomes an empty string, so no state is stored.
			if (spinner.getSelectedItem().equals("State")) {
				spin = "";
			} else
				spin = spinner.getSelectedItem().toString();

			String zipCode = zip.getText().toString();

			// Accepts an empty zip or one of five or more characters. "123" is rejected and ends
			// the save; "" and "123456" pass.
			if (zipCode.length() < 5 && zipCode.length() > 0) {
				emptyFieldAlert("Invalid zip code", "Alert!");
				return;
			}

			dayPhone = dayTime.getText().toString();

			mobile = mobilePhone.getText().toString();

			emailId = email.getText().toString();
			// Email is optional. Only a non-empty address that fails the pattern is rejected.
			if (!isValidEmail(emailId) && emailId.length() > 0) {
				emptyFieldAlert("Invalid Email Id", "Alert!");
			} else {

				String Bday = dob.getText().toString();
				String not = notes.getText().toString();

				// The checks run in order: name, then day-time phone, then mobile. Only the first
				// failure is shown, and nothing is written.
				if (familyContactName.equals("")) {
					emptyFieldAlert("Please enter name", "Invalid!");
				} else if (matchDayNo() == false) {
					emptyFieldAlert(
							"Please enter 10 digit Daytime phone number",
							"Invalid!");
				} else if (matchPhoneNo() == false) {
					emptyFieldAlert(
							"Please enter 10 digit mobile phone number",
							"Invalid!");
				} else {

					familyContactName = familyContactName.trim();
					// To validate whether contact name is already exists
					String storedUser = contactDbAdapter.isNameExist(
							familyContactName, "trust");
					if (familyContactName.equals(storedUser)) {
						emptyFieldAlert("Contact name is already exists",
								"Duplicate!");
					} else {
						Contact contactObj = new Contact();

						// The new row id comes from the adapter, not from the arguments.
						contactObj._ID = contactDbAdapter.autoContactId();
						contactObj._NAME = familyContactName;
						contactObj._RELATIONSHIP = familyRelationship;
						contactObj._ADDRESS = contactAddress;
						contactObj._CITY = cityName;
						contactObj._ZIP = zipCode;
						contactObj._STATE = spin;
						contactObj._DAY_PHONE = dayPhone;
						contactObj._PH_NO = mobile;
						contactObj._AVAILABILITY = availability;
						contactObj._EMAIL = emailId;
						contactObj._DOB = Bday;
						contactObj._MEDICATION = not;
						contactObj.setCategory("trust");
						contactDbAdapter.Add_Contact(contactObj);

						// Hides the keyboard before the confirmation dialog so the dialog is not
						// covered.
						InputMethodManager inputManager = (InputMethodManager) getActivity()
								.getSystemService(
										Context.INPUT_METHOD_SERVICE);

						inputManager
								.hideSoftInputFromWindow(getActivity()
										.getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
						AlertDialog.Builder alt_build = new AlertDialog.Builder(
								getActivity());
						// The dialog cannot be cancelled, so the user must press OK, and OK is
						// what leaves this screen.
						alt_build.setCancelable(false);
						alt_build
								.setMessage("Your new contact has been added.")
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// When the emergency contact list fragment exists,
												// this fragment is removed in a committed
												// transaction, and the header title and right button
												// go back to the list's "Add" state.
												EmergencyContactFragment  frag = (EmergencyContactFragment) getActivity().getSupportFragmentManager()
														.findFragmentByTag(
																"EMERGENCY_CONTACTLIS");
												if (frag != null) {

													getActivity()
															.getSupportFragmentManager()
															.beginTransaction()
															.detach(AddTrustedAdultFragment.this);
													getActivity()
															.getSupportFragmentManager()
															.beginTransaction()
															.remove(AddTrustedAdultFragment.this)
															.commit();
													getActivity()
															.getSupportFragmentManager()
															.beginTransaction()
															.add(android.R.id.tabcontent,new AddEmergencyContactFragment(),"ADD_EMERGENCY_CONTACT");
																
													getActivity()
															.getSupportFragmentManager()
															.beginTransaction()
															.commit();
													TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);
													TabscreenActivity.rightButton.setText("Add");
													TabscreenActivity.rightButton.setTag("makeAPlanPopup");

												}
												// Runs whether or not the list was found, returning
												// to the previous back-stack entry.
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
		} else {
			// Edit mode: the same validation as for a new contact, but it ends in an update of row
			// idStr.
			if (booleanvalue.equals("DisplayContact")) {

				editName = contactName.getText().toString();
				editName = editName.trim();
				editRelationStr = relation.getText().toString();
				editAddressStr = address.getText().toString();
				editCityStr = city.getText().toString();

				String spin = "";

				if (spinner.getSelectedItem().equals("State")) {
					spin = "";
				} else
					spin = spinner.getSelectedItem().toString();
				String zipCode = zip.getText().toString();

				if (zipCode.length() < 5 && zipCode.length() > 0) {
					emptyFieldAlert("Invalid zip code", "Alert!");
				} else {
					/* to get availability of user as each click */

					local.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							local.setBackgroundResource(R.drawable.availabilitylocal_selected);
							outOfTown
									.setBackgroundResource(R.drawable.availabilityoutoftown);
							availability = "Local";
						}
					});

					outOfTown.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							outOfTown
									.setBackgroundResource(R.drawable.availabilityoutoftown_selected);
							local.setBackgroundResource(R.drawable.availabilitylocal);
							availability = "Out Of Town";

						}
					});

					mobile = mobilePhone.getText().toString();

					dayPhone = dayTime.getText().toString();
					emailId = email.getText().toString();
					if (!isValidEmail(emailId) && emailId.length() > 0) {
						emptyFieldAlert("Invalid Email Id", "Alert!");
					} else {

						editDob = dob.getText().toString();
						editNote = notes.getText().toString();

						// Validation of the required fields

						if (editName.equals("")) {
							emptyFieldAlert("Please enter name", "Invalid!");
						} else if (matchDayNo() == false) {
							emptyFieldAlert(
									"Please enter 10 digit Daytime phone number",
									"Invalid!");
						} else if (matchPhoneNo() == false) {
							emptyFieldAlert(
									"Please enter 10 digit mobile phone number",
									"Invalid!");
						} else {
							editName = editName.trim();
							// The duplicate lookup runs only when the name changed. Keeping "Ann"
							// as "Ann" skips it, so the contact never collides with itself.
							if (!editName.equals(nameStr)) {

								String storedUser = contactDbAdapter
										.isNameExist(editName,
												"trust");
								if (editName.equals(storedUser)) {
									emptyFieldAlert(
											"Contact name is already exists",
											"Duplicate!");
									return;
								}
							}
							Contact contactObj = new Contact();

							contactObj._ID = idStr;
							contactObj._NAME = editName;
							contactObj._RELATIONSHIP = editRelationStr;
							contactObj._ADDRESS = editAddressStr;
							contactObj._CITY = editCityStr;
							contactObj._ZIP = zipCode;
							contactObj._STATE = spin;
							contactObj._DAY_PHONE = dayPhone;
							contactObj._PH_NO = mobile;
							contactObj._AVAILABILITY = availability;
							contactObj._EMAIL = emailId;
							contactObj._DOB = editDob;
							contactObj._MEDICATION = editNote;
							contactObj.setCategory("trust");

							// The row is written before dataUpdated is checked, so saving with no
							// changes still performs the update.
							contactDbAdapter.Update_Contact(contactObj);

							InputMethodManager inputManager = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);

							inputManager
									.hideSoftInputFromWindow(getActivity()
											.getCurrentFocus().getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
							// If something changed, the user sees an "Updated!" dialog and OK
							// leads to the list. If nothing changed, the list opens at once.
							if (dataUpdated() == true) {
								// AlertDialog "Your contact has been updated"
								// to display when user presses done button
								AlertDialog.Builder alt_build = new AlertDialog.Builder(
										getActivity());
								alt_build.setCancelable(false);
								alt_build
										.setMessage("Your contact has been updated.")
										.setPositiveButton(
												"OK",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

														// to display contact
														// list after adding
														// contact and hiding
														// display contact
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

			} else if (booleanvalue.equals("FamilyContactList")) {
				// Inserts the fields as typed. This branch runs no zip, email, name or phone
				// checks, and sets neither state nor availability on the Contact.
				iName = contactName.getText().toString();
				String familyRelationship = relation.getText().toString();
				String contactAddress = address.getText().toString();
				String cityName = city.getText().toString();

				String zipCode = zip.getText().toString();
				String dayPhone = dayTime.getText().toString();
				iPhone = mobilePhone.getText().toString();
				iEmail = email.getText().toString();
				String Bday = dob.getText().toString();
				String not = notes.getText().toString();

				Contact contactObj = new Contact();
				
				contactObj._ID = contactDbAdapter.autoContactId();
				contactObj._NAME = iName;
				contactObj._RELATIONSHIP = familyRelationship;
				contactObj._ADDRESS = contactAddress;
				contactObj._CITY = cityName;
				contactObj._ZIP = zipCode;
				contactObj._DAY_PHONE = dayPhone;
				contactObj._PH_NO = iPhone;
				contactObj._EMAIL = iEmail;
				contactObj._DOB = Bday;
				contactObj._MEDICATION = not;
				contactObj.setCategory("trust");

				contactDbAdapter.Add_Contact(contactObj);
				Toast.makeText(getActivity().getApplicationContext(),
						"Contact Successfully Updated ", Toast.LENGTH_LONG)
						.show();

				// When the list fragment tagged "CONTACTLIST_TYPE_A" exists, this fragment is
				// removed and the header goes back to the list's "Add" state.
				ContactListFragment frag = (ContactListFragment) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"CONTACTLIST_TYPE_A");
				if (frag != null) {

					getActivity().getSupportFragmentManager()
							.beginTransaction().detach(AddTrustedAdultFragment.this);
					getActivity().getSupportFragmentManager()
							.beginTransaction().remove(AddTrustedAdultFragment.this)
							.commit();
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.add(android.R.id.tabcontent,new AddContactFragment(),"ADD_CONTACT");
					
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.commit();
					TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);
					TabscreenActivity.rightButton.setText("Add");
					TabscreenActivity.rightButton.setTag("makeAPlanPopup");
				}
				getActivity().getSupportFragmentManager().popBackStack();

			}
		}

	}

	/* Asks whether modified data should be saved */

	public void showDialog() {
		// "Yes" calls addEmergencyContact, which may stop on a validation alert and leave the form
		// open. "No" throws the input away.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Do you want to save modified data?");

		builder.setTitle("Alert!");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						addEmergencyContact();
					}
				});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// A new contact pops one back-stack entry. In edit mode the pop goes up to and
				// including "DISPLAY_CONTACT", so the detail screen closes too.
				if(booleanvalue==null)
				getActivity().getSupportFragmentManager()
				.popBackStack();
				else
					getActivity().getSupportFragmentManager()
					.popBackStack("DISPLAY_CONTACT",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/* To check whether textviews are empty or not */

	public boolean emptyFieldValidation() {
		// Returns true when there is input worth saving. For a new form, entering only the city
		// "Austin" gives true. False requires every field empty, availability "Local" and state
		// "State".
		if (booleanvalue == null) {
			if (contactName.getText().toString().equals("")
					&& relation.getText().toString().equals("")
					&& address.getText().toString().equals("")
					&& mobilePhone.getText().toString().equals("")
					&& dayTime.getText().toString().equals("")
					&& city.getText().toString().equals("")
					&& zip.getText().toString().equals("")
					&& email.getText().toString().equals("")
					&& dob.getText().toString().equals("")
					&& notes.getText().toString().equals("")
					&& availability.equals("Local")
					&& spinner.getSelectedItem().toString().equals("State")) {

				return false;
			} else
				return true;

		}

		else if ("DisplayContact".equals(booleanvalue)) {
			// In edit mode each field is compared with its original value. The state counts as
			// unchanged if it equals the original or the "State" item. Any other mode returns
			// false.
			if (contactName.getText().toString().equals(nameStr)
					&& relation.getText().toString().equals(relationStr)
					&& address.getText().toString().equals(addressStr)
					&& city.getText().toString().equals(cityStr)
					&& zip.getText().toString().equals(zipStr)
					&& dayTime.getText().toString().equals(dayTimeStr)
					&& mobilePhone.getText().toString()
							.equals(mobilePhoneStr)
					&& email.getText().toString().equals(emailStr)
					&& dob.getText().toString().equals(dobStr)
					&& notes.getText().toString().equals(noteStr)
					&& availStr.equals(availability)
					&& (spinner.getSelectedItem().toString().equals(spinStr) || spinner
							.getSelectedItem().toString().equals("State")))
				return false;
			else
				return true;

		}
		return false;
	}

	/* Checks whether any field differs from the contact being edited */

	public boolean dataUpdated() {
		// Same comparison as the edit branch of emptyFieldValidation, without the mode check. A
		// field loaded from a missing key holds "" while its original is null, so equals fails and
		// the result is true (changed).
		if (contactName.getText().toString().equals(nameStr)
				&& relation.getText().toString().equals(relationStr)
				&& address.getText().toString().equals(addressStr)
				&& city.getText().toString().equals(cityStr)
				&& zip.getText().toString().equals(zipStr)
				&& dayTime.getText().toString().equals(dayTimeStr)
				&& mobilePhone.getText().toString().equals(mobilePhoneStr)
				&& email.getText().toString().equals(emailStr)
				&& dob.getText().toString().equals(dobStr)
				&& notes.getText().toString().equals(noteStr)
				&& availStr.equals(availability)
				&& (spinner.getSelectedItem().toString().equals(spinStr) || spinner
						.getSelectedItem().toString().equals("State")))
			return false;
		else
			return true;

	}

	public void display_contactList() {
		// Pops up to and including "DISPLAY_CONTACT", so the detail screen and this form both
		// leave the stack.
		getActivity().getSupportFragmentManager().popBackStack(
				"DISPLAY_CONTACT",
				FragmentManager.POP_BACK_STACK_INCLUSIVE);

		ContactListFragment frag = (ContactListFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(
						"CONTACTLIST_TYPE_A");
		// If the contact list fragment is present, this fragment is removed and the header title
		// and right button go back to the list's "Add" state.
		if (frag != null) {
			getActivity()
			.getSupportFragmentManager().beginTransaction()
			.detach(AddTrustedAdultFragment.this);
	getActivity()
			.getSupportFragmentManager().beginTransaction()
			.remove(AddTrustedAdultFragment.this).commit();
	getActivity()
			.getSupportFragmentManager().beginTransaction()
			.add(android.R.id.tabcontent,new AddContactFragment(),"ADD_CONTACT");
	
	getActivity()
			.getSupportFragmentManager().beginTransaction()
			.commit();
	TabscreenActivity.headerText
		.setText(R.string.familyContactList_Contacts);
	TabscreenActivity.rightButton
		.setText("Add");
	TabscreenActivity.rightButton
		.setTag("makeAPlanPopup");
		}

	}

	/* Alert Dialog to display error message */

	public void emptyFieldAlert(String alertMsg, String title) {
		// The title parameter hides the field of the same name, so callers choose each dialog's
		// title. The dialog cannot be cancelled, and OK only dismisses it, leaving the form as it
		// was.
		AlertDialog.Builder alt_build = new AlertDialog.Builder(getActivity());
		alt_build.setCancelable(false);
		alt_build.setMessage(alertMsg).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = alt_build.create();
		alert.setTitle(title);
		alert.show();

	}

}
