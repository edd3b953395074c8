/*
 * Shows a form for adding or editing an emergency contact and saves it through DatabaseAdapter
 * under the "emergency" category. onCreateView inflates the form and wires up phone validation and
 * formatting, the Local/Out Of Town toggle and the date-of-birth picker. It also reads the
 * "BOOLEAN" argument into booleanvalue: absent for a new contact, "FamilyContactList" to prefill
 * name, phone and email, or "DisplayContact" to prefill every field of a stored contact. That mode
 * then steers addEmergencyContact, showDialog, emptyFieldValidation and the mobile length check.
 * The database adapter opened in onCreateView is closed in onDestroy.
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
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
 * target, and the picked date comes back through onDatePicked.
 */
public class AddEmergencyContactFragment extends Fragment implements
		OnItemSelectedListener, DatePickerDialogListener {

	/**
	 * Form state shared across callbacks. The plain *Str fields (nameStr, relationStr, availStr,
	 * spinStr and so on) hold the values loaded in DisplayContact mode; dataUpdated and
	 * emptyFieldValidation compare the live form against them. availability holds "Local" or "Out
	 * Of Town" as the toggle sets it. booleanvalue holds the mode and is null for a new contact.
	 */
	String editName,availStr,nameStr,iName,cityStr, availability = " ",editCityStr, zipStr,
			iEmail,dayTimeStr, mobile,iPhone,relationStr,
			addressStr,editRelationStr,spinStr,
			editAddressStr, dayPhone,dobStr,booleanvalue,editDob,editNote,
			emailId,mobilePhoneStr,emailStr,noteStr;
	Button outOfTown, local;
	public String inValid;
	public String validEmail;
	public Spinner spinner;
	EditText contactName, relation, alergies, notes, address, city, zip,
			dayTime, mobilePhone, email, dob;
	/**
	 * idStr is the id of the contact being edited and is reused as _ID when updating, so the same
	 * row is rewritten; idImp is read from the "idIm" argument.
	 */
	int idImp,idStr,idSpin;
	RelativeLayout register;
	LinearLayout register_upper;
	/**
	 * Set on every text change by the two length checks; the save path in addEmergencyContact
	 * decides validity with matchDayNo and matchPhoneNo instead.
	 */
	boolean isMobileValid=false,isDayNumberValid=false;	
	public static final String TAG = "ADD_EMERGENCY_CONTACT";
	String msg = "Invalid Email Id";
	String valid_email = null,valid_mob_number,title="Alert!";
	DatabaseAdapter contactDbAdapter;
	Button done;
	 /**
	  * Kept as a field so onDestroyView can remove the same listener instance that onCreateView
	  * registered.
	  */
	 ViewTreeObserver.OnGlobalLayoutListener  gb;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.family_add_contact, container,
				false);
		// With ADJUST_RESIZE the window shrinks when the keyboard opens, so the visible display
		// frame measured in the layout listener reflects the keyboard's height.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		register_upper = (LinearLayout) view
				.findViewById(R.id.register_upper);
		// hide the tab bar while the soft keyboard is shown
		 gb = new OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	if (getActivity() != null) {
		        Rect r = new Rect();
		        register_upper.getWindowVisibleDisplayFrame(r);
		        int screenHeight = register_upper.getRootView().getHeight();
		        // The keyboard height is the root view height minus the visible frame height. A
		        // root of 1920 with a visible frame from 0 to 1100 gives 820, which is over 100,
		        // so the tab widget is hidden. A frame from 0 to 1900 gives 20, so the tabs stay
		        // visible.
		        int keypadHeight = screenHeight - (r.bottom -r.top);
		        
		        if (keypadHeight > 100) {
					TabHost th = (TabHost) getActivity().findViewById(
							android.R.id.tabhost);
					th.getTabWidget().setVisibility(View.GONE);
		        } else {
					TabHost th = (TabHost) getActivity().findViewById(
							android.R.id.tabhost);
					th.getTabWidget().setVisibility(View.VISIBLE);
		        }      
		        
			} else {
				// Once the fragment has no activity it cannot reach the TabHost, so the listener
				// unregisters itself.
				register_upper.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		    }
		};
		register_upper.getViewTreeObserver().addOnGlobalLayoutListener(gb);
		// right button
		TabscreenActivity.rightButton.setTag("makeaplanAddButton");
		TabscreenActivity.rightButton.setVisibility(View.VISIBLE);
		TabscreenActivity.rightButton.setText("Done");
		TabscreenActivity.headerText.setText(R.string.AddEmergencyContact);
		local = (Button) view.findViewById(R.id.local);
		local.setBackgroundResource(R.drawable.availabilitylocal_selected);
		outOfTown = (Button) view.findViewById(R.id.outOfTown);
		// Local is the default. emptyFieldValidation counts any availability other than "Local" as
		// a user change to a new contact.
		availability = "Local";
		local.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				local.setBackgroundResource(R.drawable.availabilitylocal_selected);
				outOfTown.setBackgroundResource(R.drawable.availabilityoutoftown);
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
		// Opened on the application context, and the field takes open()'s return value; onDestroy
		// closes it.
		contactDbAdapter = new DatabaseAdapter(getActivity()
				.getApplicationContext());
		contactDbAdapter = contactDbAdapter.open();
	

		contactName = (EditText) view.findViewById(R.id.name);
		contactName.setHint("Emergency Contact's Full Name");
		relation = (EditText) view.findViewById(R.id.relationship);
		address = (EditText) view.findViewById(R.id.address);
		city = (EditText) view.findViewById(R.id.city);
		zip = (EditText) view.findViewById(R.id.zip);
		dayTime = (EditText) view.findViewById(R.id.dayTime);
		// After every edit the day phone is rechecked against 10 to 14 characters. The upper bound
		// leaves room for formatting, e.g. "(555) 123-4567" is exactly 14 characters.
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
		dayTime.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs whenever focus enters or leaves the field, and flags it with an error if
				// the whole text does not match the phone pattern.
				if (!matchDayNo()) {
					dayTime.setError("Enter valid number");
				}
			}
		});
		// The formatting watcher is added after the validation watcher, so the characters it
		// inserts trigger the length check again.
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
				// Unlike the day phone check, the short-number error here only appears when
				// booleanvalue is null or "DisplayContact".
				Is_Valid_Sign_Number_Validation(10, 14, mobilePhone);
			}

		});
		mobilePhone.setOnFocusChangeListener(new OnFocusChangeListener() {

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
		// The layout's medication field serves as the notes field, and its text is stored in
		// _MEDICATION; the allergies field of the shared layout is hidden.
		notes = (EditText) view.findViewById(R.id.medication);
		notes.setHint("Notes");
		alergies = (EditText) view.findViewById(R.id.alergies);
		alergies.setVisibility(View.GONE);
		dob = (EditText) view.findViewById(R.id.dob);
		
		dob.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View v) {

				showDatePicker();

			}

		});
		spinner = (Spinner) view.findViewById(R.id.state);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.StateNames,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Starts at the first entry. Elsewhere, a selected item equal to "State" is treated as no
		// state chosen and stored as an empty string.
		spinner.setSelection(0);
		getArguments();
		Bundle edit_Bundle = getArguments();
		if (edit_Bundle != null) {
			booleanvalue = edit_Bundle.getString("BOOLEAN");
			
			// Prefills only name, mobile phone and email. booleanvalue is then cleared, so from
			// here on the form behaves as a new contact: full validation, duplicate-name check and
			// the new-contact branches of showDialog and emptyFieldValidation.
			if (booleanvalue.equals("FamilyContactList")) {
				idImp = edit_Bundle.getInt("idIm");
				iName = edit_Bundle.getString("nameImp");
				contactName.setText(iName);
				iPhone = edit_Bundle.getString("phoneImp");
				mobilePhone.setText(iPhone);
				iEmail = edit_Bundle.getString("emailImp");
				email.setText(iEmail);
				booleanvalue=null;
			} else if (booleanvalue.equals("DisplayContact")) {
			booleanvalue = edit_Bundle.getString("BOOLEAN");	
			// This mode keeps the loaded values in the *Str fields as the baseline for change
			// detection, and shows the contact's name in the shared header.
			idStr = edit_Bundle.getInt("ID");
				nameStr = edit_Bundle.getString("NAME");
				TabscreenActivity.headerText.setText(nameStr);
				contactName.setText(nameStr);
				
				relationStr = edit_Bundle.getString("RELATION");
				relation.setText(relationStr);
				addressStr = edit_Bundle.getString("ADDRESS");
				address.setText(addressStr);
				cityStr = edit_Bundle.getString("CITY");
				city.setText(cityStr);
				spinStr = edit_Bundle.getString("STATE");
				// Finds the stored state by a linear scan of the StateNames array. With no match,
				// or an empty value, the spinner stays on its first entry.
				if (spinStr!=null && !spinStr.equals("")) {
					
					for (int i=0;i<getResources().getStringArray(R.array.StateNames).length;i++){
						if(spinStr.equals(getResources().getStringArray(R.array.StateNames)[i])){
							spinner.setSelection(i);
							break;}
						}
						
					}
				availStr = edit_Bundle.getString("AVAIL");
				
			// Only "Local" and "Out Of Town" set the toggle. Any other stored value leaves
			// availability at "Local" while availStr keeps the stored text, so dataUpdated and
			// emptyFieldValidation then see availability as changed.
			if (availStr.equals("Local")) {
				local.setBackgroundResource(R.drawable.availabilitylocal_selected);
				outOfTown
						.setBackgroundResource(R.drawable.availabilityoutoftown);
				availability = "Local";} 
			else if (availStr.equals("Out Of Town")) {
				outOfTown
						.setBackgroundResource(R.drawable.availabilityoutoftown_selected);
				local.setBackgroundResource(R.drawable.availabilitylocal);
				availability = "Out Of Town";}
			zipStr = edit_Bundle.getString("ZIP");
				zip.setText(zipStr);
				
				dayTimeStr = edit_Bundle.getString("DAYTIME");
				dayTime.setText(dayTimeStr);
				mobilePhoneStr = edit_Bundle.getString("MOBILEPHONE");
				mobilePhone.setText(mobilePhoneStr);
				emailStr = edit_Bundle.getString("EMAIL");
				email.setText(emailStr);	
				dobStr = edit_Bundle.getString("DOB");
				dob.setText(dobStr);
				noteStr = edit_Bundle.getString("MEDICATION");
				notes.setText(noteStr);
			

			}
		}

		return view;
	}

	/**
	 * Seeds the picker with today's year, month and day through its arguments, then shows it with
	 * the activity's support fragment manager.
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
	 * Requires the whole string to match Patterns.EMAIL_ADDRESS; the callers separately accept an
	 * empty email.
	 */
	private boolean isValidEmail(String emailId) {

		return Patterns.EMAIL_ADDRESS.matcher(emailId).matches();

	}

	/**
	 * Lengths are counted in characters, formatting included. Only a length from MinLen to MaxLen
	 * stores the text in mobile and sets isMobileValid; an empty field clears the flag without
	 * showing an error.
	 */
	public void Is_Valid_Sign_Number_Validation(int MinLen, int MaxLen,
			EditText edt1) throws NumberFormatException {

		if (edt1.getText().toString().length() <= 0) {

			isMobileValid = false;
 
		} else if ((edt1.getText().toString().length() < MinLen)&&(booleanvalue==null || booleanvalue.equals("DisplayContact"))) {

			edt1.setError("Enter 10 digit number");
			isMobileValid = false;
 
		} else if (edt1.getText().toString().length() > MaxLen) {

			isMobileValid = false;
 
		} else {

			mobile = edt1.getText().toString();

			isMobileValid = true;

		}
	}
	public boolean matchPhoneNo() {

		// Accepts an optional "+", an optional leading 0 or 1, then a three-digit area code with
		// or without parentheses, then three and four digits, each part optionally separated by
		// "-", space or ".". For example, "(555) 123-4567" and "+1 555.123.4567" match, while an
		// empty field does not, so this check makes the mobile number required.
		String regexStr = "^[+]?[01]?[- .]?(\\([0-9]\\d{2}\\)|[0-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";
		Pattern pattern = Pattern.compile(regexStr);
		Matcher matcher = pattern.matcher(mobilePhone.getText()
				.toString());
		pattern.matcher(dayTime.getText()
				.toString());

		if (!(matcher.matches() && mobilePhone.getText().toString() != null)) {

			return false;

		}
		return true;

	}

	/**
	 * Uses the same pattern as matchPhoneNo, applied to the day phone. An empty day phone fails,
	 * so the save path requires both numbers.
	 */
	public boolean matchDayNo() {

		String regexStr = "^[+]?[01]?[- .]?(\\([0-9]\\d{2}\\)|[0-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";
		Pattern pattern = Pattern.compile(regexStr);
		Matcher matcher = pattern.matcher(dayTime.getText().toString());

		if (!(matcher.matches() && dayTime.getText().toString() != null)) {

			return false;

		}
		return true;

	}

	/**
	 * The same length rule as Is_Valid_Sign_Number_Validation, but the "Enter 10 digit number"
	 * error is shown in every mode and a valid value is stored in dayPhone.
	 */
	public void Is_Valid_Day_Number_Validation(int MinLen, int MaxLen,
			EditText edt) throws NumberFormatException {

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
		register_upper.getViewTreeObserver().removeGlobalOnLayoutListener(gb);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the open() call in onCreateView.
		contactDbAdapter.close();
	}

	@Override
	public void onDatePicked(DialogFragment dialog, Calendar c) {

		// Formats the date as a three-letter month, two-digit day and four-digit year in the
		// default locale. That display string is what gets saved as _DOB and reloaded verbatim in
		// DisplayContact mode.
		SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");

		// A null calendar leaves the date-of-birth field unchanged.
		if (c != null) {

				String strdate = df.format(c.getTime());
				dob.setText(strdate);
			

		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Selection needs no handling here; the save path reads spinner.getSelectedItem()
		// directly.
		parent.getItemAtPosition(position);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Saves the form according to booleanvalue. Null validates the form and inserts a new contact.
	 * "DisplayContact" validates the form and updates the loaded contact. "FamilyContactList"
	 * inserts whatever the form holds. Every validation failure shows one alert and leaves the
	 * form open.
	 */
	public void addEmergencyContact() {
		if(booleanvalue==null){
			String familyContactName = contactName.getText().toString();
			familyContactName=familyContactName.trim();
			String familyRelationship = relation.getText().toString();
			String contactAddress = address.getText().toString();
			String cityName = city.getText().toString();
			String spin;
			// The "State" placeholder is stored as an empty string, not as a state name.
			if (spinner.getSelectedItem().equals("State")) {
				spin = "";
			} else {
				spin = spinner.getSelectedItem().toString();
			}
			String zipCode = zip.getText().toString();
			// An empty zip is allowed, and 1 to 4 characters are rejected. There is no upper
			// limit, so "12345-6789" passes while "1234" fails.
			if (zipCode.length() < 5&&zipCode.length()>0) {
				emptyFieldAlert("Invalid zip code", "Alert!");
			}
			else{
				dayPhone = dayTime.getText().toString();
				mobile = mobilePhone.getText().toString();
				emailId = email.getText().toString();
				if (isValidEmail(emailId)||emailId.length()<=0) {
					String Bday = dob.getText().toString();
					String not = notes.getText().toString();
					// Checks run in this order: name, day phone, mobile phone. Only the first
					// failure is reported.
					if (familyContactName.equals("")) {
						emptyFieldAlert("Please enter name",
								"Invalid!");
					} 
					else if(!matchDayNo()){
						emptyFieldAlert("Please enter 10 digit Daytime phone number",
								"Invalid!");
					}
					
					else if(!matchPhoneNo()){
						emptyFieldAlert("Please enter 10 digit mobile phone number",
						"Invalid!");
						
			} else {
						//Checking contact name already exists or not
						familyContactName=familyContactName.trim();
						// The name counts as a duplicate when the string isNameExist returns for
						// the "emergency" category equals the trimmed name.
						String storedUser = contactDbAdapter.isNameExist(
								familyContactName,"emergency"); // for to check for
																// the availablity
																// of user name
						if (familyContactName.equals(storedUser)) {
							emptyFieldAlert("Contact name is already exists",
									"Duplicate!");
						} else {
							Contact contactObj = new Contact();
							// A new contact gets a fresh id from autoContactId, while the edit
							// path reuses idStr.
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
							contactObj.setCategory("emergency");
							contactDbAdapter.Add_Contact(contactObj);
							// Hides the soft keyboard through the currently focused view's window
							// token before the confirmation dialog appears.
							InputMethodManager inputManager = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(getActivity()
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							AlertDialog.Builder alt_build = new AlertDialog.Builder(
									getActivity());
							// Not cancelable, so the user can only leave through OK, which runs
							// the navigation below.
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
													EmergencyContactFragment frag = (EmergencyContactFragment) getActivity()
															.getSupportFragmentManager()
															.findFragmentByTag(
																	"EMERGENCY_CONTACTLIS");
													
													// Only when the list fragment tagged
													// "EMERGENCY_CONTACTLIS" is found does this remove
													// the fragment and reset the shared header to the
													// contact-list title, with an "Add" button tagged
													// "makeAPlanPopup". The back stack is popped either
													// way.
													if (frag != null) {
														getActivity()
																.getSupportFragmentManager()
																.beginTransaction()
																.detach(AddEmergencyContactFragment.this);
														getActivity()
																.getSupportFragmentManager()
																.beginTransaction()
																.remove(AddEmergencyContactFragment.this)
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
													getActivity().getSupportFragmentManager().popBackStack();
												}
											});

							AlertDialog alert = alt_build.create();
							alert.setTitle("Alert!");
							alert.show();
							
						}

					}
				} else {
					emptyFieldAlert("Invalid Email Id", "Alert!");

				}
			}

	

		}
		else{
			// The edit path uses the same zip, email, name and phone checks as a new contact, but
			// writes with Update_Contact under the loaded id.
			if (booleanvalue.equals("DisplayContact")) {
			editName = contactName.getText().toString();
			editName=editName.trim();
			editRelationStr = relation.getText().toString();
			editAddressStr = address.getText().toString();
			editCityStr = city.getText().toString();
			String spin;
			if (spinner.getSelectedItem().equals("State")) {
				spin = "";
			} else {
				spin = spinner.getSelectedItem().toString();
			}
			String zipCode = zip.getText().toString();
			if (zipCode.length() < 5&&zipCode.length()>0) {
				emptyFieldAlert("Invalid zip code", "Alert!");
			}
			else{
				local.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						local.setBackgroundResource(R.drawable.availabilitylocal_selected);
						outOfTown.setBackgroundResource(R.drawable.availabilityoutoftown);
						availability = "Local";
					}
				});
				outOfTown.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						outOfTown.setBackgroundResource(R.drawable.availabilityoutoftown_selected);
						local.setBackgroundResource(R.drawable.availabilitylocal);
						availability = "Out Of Town";
					}
				});
				mobile = mobilePhone.getText().toString();
				dayPhone = dayTime.getText().toString();
				emailId = email.getText().toString();
	
					// An email passes when it is empty or fully matches the address pattern;
					// anything else stops the save with an alert.
					if (isValidEmail(emailId)||emailId.length()<=0) {
				editDob = dob.getText().toString();
				editNote = notes.getText().toString();
				if (editName.equals("")) {
					emptyFieldAlert("Please enter name", "Invalid!");
				}
				else if(!matchDayNo()){
					emptyFieldAlert("Please enter 10 digit Daytime phone number",
							"Invalid!");
				}
				
				else if(!matchPhoneNo()){
					emptyFieldAlert("Please enter 10 digit mobile phone number",
					"Invalid!");
					
				}else  {
					//Name passed is right and Checking contact name is already exists or not
					editName=editName.trim();
					// The duplicate check only runs when the name differs from the loaded nameStr,
					// so saving under an unchanged name never matches the contact's own row. A
					// duplicate returns before any write.
					if(!editName.equals(nameStr)){
					String storedUser = contactDbAdapter.isNameExist(
							editName,"emergency"); // for to check for
															// the availablity
															// of user name	
					if (editName.equals(storedUser)) {
						emptyFieldAlert("Contact name is already exists",
								"Duplicate!");
						return;
					} }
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
						contactObj.setCategory("emergency");
						// The update is written before dataUpdated is consulted. dataUpdated only
						// decides whether the "updated" alert appears before display_contactList;
						// an unchanged form goes straight back.
						contactDbAdapter.Update_Contact(contactObj);
						InputMethodManager inputManager = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						
						if (dataUpdated()) {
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
													display_contactList();
												}
											});

							AlertDialog alert = alt_build.create();
							alert.setTitle("Updated!");
							alert.show();

						}

						else {
							display_contactList();

						}
				
			}
				}
				else{
					emptyFieldAlert("Invalid Email Id",
							"Alert!");
					
				}
			
		

			
		}
	}
			else if(booleanvalue.equals("FamilyContactList")){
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
				contactObj.setCategory("emergency");
				
				contactDbAdapter.Add_Contact(contactObj);
				
				Toast.makeText(getActivity().getApplicationContext(),
						"Contact Successfully Updated ",
						Toast.LENGTH_LONG).show();
				ContactListFragment frag = (ContactListFragment) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"CONTACTLIST_TYPE_A");
				// Only when the list fragment tagged "CONTACTLIST_TYPE_A" is found does this
				// remove the fragment and reset the shared header and right button. The back stack
				// is popped either way.
				if (frag != null) {
					getActivity().getSupportFragmentManager()
							.beginTransaction().detach(this);
					getActivity().getSupportFragmentManager()
							.beginTransaction().remove(this).commit();
					
					getActivity().getSupportFragmentManager()
							.beginTransaction()
							.add(android.R.id.tabcontent, new AddContactFragment(),
									"ADD_CONTACT");
					getActivity().getSupportFragmentManager()
							.beginTransaction().commit();
				
					TabscreenActivity.headerText
							.setText(R.string.familyContactList_Contacts);
					TabscreenActivity.rightButton.setText("Add");
					TabscreenActivity.rightButton.setTag("makeAPlanPopup");
					
				}
				getActivity().getSupportFragmentManager().popBackStack();
			}
			}
		
		
	}


	/**
	 * Asks whether to keep edits. Yes runs addEmergencyContact, which may stop on a validation
	 * alert and leave the form open. No discards the edits: a new contact pops one back-stack
	 * entry, while an edit pops through the "DISPLAY_CONTACT" entry inclusive, also leaving the
	 * display screen.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Do you want to save modified data?");
		builder.setTitle("Alert!");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				addEmergencyContact();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (booleanvalue == null) {
					getActivity().getSupportFragmentManager().popBackStack();
				} else {
					getActivity().getSupportFragmentManager().popBackStack(
							"DISPLAY_CONTACT",
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Reports whether the form differs from its starting state. For a new contact that means any
	 * non-empty field, an availability other than "Local" or a state other than "State". In
	 * DisplayContact mode it means any field differing from the loaded values. Any other mode
	 * returns false.
	 */
	public boolean emptyFieldValidation() {
		if(booleanvalue==null){
		if (!contactName.getText().toString().equals("")
				|| !relation.getText().toString().equals("")
				|| !address.getText().toString().equals("")
				|| !mobilePhone.getText().toString().equals("")
				|| !dayTime.getText().toString().equals("")
				|| !city.getText().toString().equals("")
				|| !zip.getText().toString().equals("")
				|| !email.getText().toString().equals("")
				|| !dob.getText().toString().equals("")
				|| !notes.getText().toString().equals("")
				|| !availability.equals("Local")
				|| !spinner.getSelectedItem().toString().equals("State")) {
			return true;
		} 
		return false; 
		  
			
	}
		else if ("DisplayContact".equals(booleanvalue)) {
			// Because && binds tighter than ||, the last two conditions form a single term: the
			// state counts as changed only when it differs from spinStr and is not "State". A
			// stored state with the spinner back on "State" therefore counts as no change.
			if (!contactName.getText().toString().equals(nameStr)
					|| !relation.getText().toString().equals(relationStr)
					|| !address.getText().toString().equals(addressStr)
					|| !city.getText().toString().equals(cityStr)
					|| !zip.getText().toString().equals(zipStr)
					|| !dayTime.getText().toString().equals(dayTimeStr)
					|| !mobilePhone.getText().toString().equals(mobilePhoneStr)
					|| !email.getText().toString().equals(emailStr)
					|| !dob.getText().toString().equals(dobStr)
					|| !notes.getText().toString().equals(noteStr)
					|| !availStr.equals(availability)
					|| !spinner.getSelectedItem().toString().equals(spinStr)
					&& !spinner.getSelectedItem().toString().equals("State")) {
				return true;
			} else {
				return false;
			}
			}
		return false;
	}

	/**
	 * Uses the same comparison as the DisplayContact branch of emptyFieldValidation, without
	 * checking the mode, so it depends on the values loaded in DisplayContact mode.
	 */
	public boolean dataUpdated() {
		if (!contactName.getText().toString().equals(nameStr)
				|| !relation.getText().toString().equals(relationStr)
				|| !address.getText().toString().equals(addressStr)
				|| !city.getText().toString().equals(cityStr)
				|| !zip.getText().toString().equals(zipStr)
				|| !dayTime.getText().toString().equals(dayTimeStr)
				|| !mobilePhone.getText().toString().equals(mobilePhoneStr)
				|| !email.getText().toString().equals(emailStr)
				|| !dob.getText().toString().equals(dobStr)
				|| !notes.getText().toString().equals(noteStr)
				|| !availStr.equals(availability)
				|| !spinner.getSelectedItem().toString().equals(spinStr)
				&& !spinner.getSelectedItem().toString().equals("State")) {
			return true;
		} else {
			return false;
		}
	
	}

	public void display_contactList() {
		// Pops back through the "DISPLAY_CONTACT" entry inclusive. Then, only if the list tagged
		// "CONTACTLIST_TYPE_A" exists, removes this fragment and resets the shared header and
		// right button.
		getActivity().getSupportFragmentManager().popBackStack("DISPLAY_CONTACT",
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		
		ContactListFragment frag = (ContactListFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(
						"CONTACTLIST_TYPE_A");
		if (frag != null) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.detach(this);
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(this).commit();
			
			getActivity().getSupportFragmentManager().beginTransaction()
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
	 * Shows a non-cancelable alert whose OK button only dismisses it, so the form stays open for
	 * correction. Every validation message and the duplicate-name message go through here.
	 */
	public void emptyFieldAlert(String alertMsg, String title) {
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
