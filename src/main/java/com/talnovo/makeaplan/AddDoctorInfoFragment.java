/*
 * Runs a form for adding or editing a doctor's contact on a shared contact layout. onCreateView
 * binds and relabels the fields, wires phone checks, the availability toggle, the birth-date
 * picker and the state spinner, then reads the arguments bundle. The bundle's "BOOLEAN" value
 * picks a mode: no bundle means a new contact, "DisplayContact" edits a stored one, and
 * "FamilyContactList" prefills an imported name, phone and email. That mode is kept in
 * booleanvalue and steers addEmergencyContact (save), emptyFieldValidation and showDialog. Records
 * go through a DatabaseAdapter that is opened in onCreateView and closed in onDestroy, with
 * category "doctor".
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
 * Receives the chosen birth date through onDatePicked, because showDatePicker makes this fragment
 * the picker's target.
 */
public class AddDoctorInfoFragment extends Fragment implements
		OnItemSelectedListener, DatePickerDialogListener {
	public static final String TAG = "ADD_DOCTOR_INFO_CONTACT";
	/**
	 * Bound in onCreateView; alergies is hidden for doctors but emptyFieldValidation still reads
	 * it.
	 */
	EditText contactName, relation, address, city, zip, dayTime, mobilePhone,
			email, notes, alergies, dob;
	public String  inValid;
	public String validEmail;
	public Spinner spinner;
	/**
	 * idImp, iName, iPhone and iEmail hold the imported values in FamilyContactList mode; the save
	 * path for that mode reads iName, iPhone and iEmail back from the fields.
	 */
	int idImp;
	String iName;
	/**
	 * dayPhone and mobile are set by the length checks on each edit and set again from the fields
	 * at save time.
	 */
	String dayPhone, mobile, emailStr;
	String iPhone;
	String iEmail;
	DatabaseAdapter contactDbAdapter;
	Button local, outOfTown;
	RelativeLayout register;
	 /**
	  * Set by the length checks on every text change; the save path decides with matchDayNo and
	  * matchPhoneNo instead of these flags.
	  */
	 boolean isMobileValid = false;
	 boolean isDayNumberValid = false;
	/**
	 * Holds "Local" or "Out Of Town" once onCreateView runs; it is stored on the contact and
	 * compared with availStr to detect edits.
	 */
	String availability = " ", noteStr;
	/**
	 * The *Str fields keep the values loaded from the edit bundle so that dataUpdated and
	 * emptyFieldValidation can compare the current text with them; the edit* fields hold what the
	 * edit save reads.
	 */
	String emailId,availStr,zipStr,cityStr,addressStr,relationStr,nameStr,dobStr,editName,editRelationStr,editAddressStr,editCityStr,editNote,editDob;
	/**
	 * Id of the contact being edited; the update reuses it so that the same record is rewritten.
	 */
	int idStr;
	int idSpin;
	String msg = "Invalid Email Id";
	String valid_email = null;
	/**
	 * booleanvalue is the mode marker: null for a new contact, "DisplayContact" for an edit, or
	 * "FamilyContactList" while an import is being prefilled.
	 */
	String spinStr,booleanvalue,dayTimeStr,mobilePhoneStr,title="Alert!",valid_mob_number;
	Button done;

	/**
	 * Kept in a field so onDestroyView can remove the same listener instance that was added.
	 */
	OnGlobalLayoutListener globalLayoutListener;
	LinearLayout register_upper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The generic contact layout is inflated here, and its hints are changed below to fit a
		// doctor.
		View view = inflater.inflate(R.layout.family_add_contact, container,
				false);
		// With ADJUST_RESIZE the visible window frame shrinks when the keyboard opens, which is
		// what the layout listener measures.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		register_upper = (LinearLayout) view
				.findViewById(R.id.register_upper);
		// Hides the tab bar while the soft keyboard is shown
		globalLayoutListener = new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// A null activity means the fragment is no longer attached, so the listener
				// unregisters itself instead of touching the tab host.
				if (getActivity() != null) {

					Rect r = new Rect();
					register_upper.getWindowVisibleDisplayFrame(r);
					int screenHeight = register_upper.getRootView()
							.getHeight();
					// Height hidden below the visible frame: with a root of 1280 and a frame from
					// 0 to 1280 this is 0, so the tabs are shown; with a frame from 0 to 700 it is
					// 580, above 100, so the tab widget is hidden.
					int keypadHeight = screenHeight - (r.bottom - r.top);

					if (keypadHeight > 100) {
						TabHost th = (TabHost) getActivity().findViewById(
								android.R.id.tabhost);
						th.getTabWidget().setVisibility(View.GONE);

					}

					else {
						TabHost th = (TabHost) getActivity().findViewById(
								android.R.id.tabhost);
						th.getTabWidget().setVisibility(View.VISIBLE);
					}

				} else {
					register_upper.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
				}

			}
		};

		// Registered on every view creation and removed in onDestroyView.
		register_upper.getViewTreeObserver().addOnGlobalLayoutListener(
				globalLayoutListener);


		// Setting that the Right Button of the Tabscreen is visible and is set
		// to "Done".

	
		TabscreenActivity.rightButton.setTag("makeaplanAddButton");
		// The header and right button are static fields of TabscreenActivity that screens share;
		// this screen labels the button "Done", and the save paths set it back to "Add" with tag
		// "makeAPlanPopup".
		TabscreenActivity.rightButton.setVisibility(View.VISIBLE);
		TabscreenActivity.rightButton.setText("Done");
		TabscreenActivity.headerText.setText(R.string.AddDoctorInfoContact);
		
				// Local is the default; the drawable and availability are always changed together
				// so that the stored value matches the highlighted button.
				local = (Button) view.findViewById(R.id.local);
				local.setBackgroundResource(R.drawable.availabilitylocal_selected);

				outOfTown = (Button) view
						.findViewById(R.id.outOfTown);
				availability = "Local";

				// Setting the availability button to Local on clicking Local button
				local.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					local.setBackgroundResource(R.drawable.availabilitylocal_selected);
					outOfTown.setBackgroundResource(R.drawable.availabilityoutoftown);
					availability = "Local";

					}
				});

				// Setting the availability out Of Town button to Out Of Town button
				// selected
				outOfTown.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						outOfTown
								.setBackgroundResource(R.drawable.availabilityoutoftown_selected);
						local.setBackgroundResource(R.drawable.availabilitylocal);
						availability = "Out Of Town";

					}
				});
		// Opened here and closed only in onDestroy, so the adapter stays open while the view is
		// destroyed and recreated.
		contactDbAdapter = new DatabaseAdapter(getActivity()
				.getApplicationContext());
		// open() returns the adapter, which is reassigned so that later calls use the opened
		// instance.
		contactDbAdapter = contactDbAdapter.open();
		contactName = (EditText) view.findViewById(R.id.name);
		contactName.setHint("Doctor's Name");
		relation = (EditText) view.findViewById(R.id.relationship);
		relation.setHint("Doctor Office's Name");
		address = (EditText) view.findViewById(R.id.address);
		city = (EditText) view.findViewById(R.id.city);
		zip = (EditText) view.findViewById(R.id.zip);
		dayTime = (EditText) view.findViewById(R.id.dayTime);
		// Runs the 10 to 14 character check after each edit; the upper bound leaves room for
		// formatting, since a ten-digit number written as (555) 123-4567 has 14 characters.
		dayTime.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Is_Valid_Day_Number_Validation(10,14,dayTime);
				
			}
		});
		// Fires on both gaining and losing focus; an empty field fails the regex, so just entering
		// a blank field shows the error.
		dayTime.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!matchDayNo())
				{
					dayTime.setError("Enter valid number");
				}
			}
		});
		// Added after the length watcher; a rewrite by the formatter triggers another
		// afterTextChanged, so the length check reruns on the formatted text.
		dayTime.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		mobilePhone = (EditText) view.findViewById(R.id.mobile);
		mobilePhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Unlike the daytime check, this sets the error only when booleanvalue is null or
				// "DisplayContact", so the imported number set while the marker is still
				// "FamilyContactList" is not flagged.
				Is_Valid_Sign_Number_Validation(10,14,mobilePhone);
				
			}
		});
		mobilePhone.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!matchPhoneNo())
				{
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
		// Doctors have no allergies field; it stays empty, so it does not affect
		// emptyFieldValidation.
		alergies.setVisibility(View.GONE);
		
		dob = (EditText) view.findViewById(R.id.dob);
		// Opens the picker; the result comes back through onDatePicked.
		dob.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});

		// Drop-down for selecting States.
		spinner = (Spinner) view.findViewById(R.id.state);
		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.StateNames,
						android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinner.setAdapter(adapter);
		// The save code treats the item "State" as no state chosen and stores an empty string for
		// it.
		spinner.setSelection(0); // Set the spinner selection
		getArguments();

		// A missing bundle leaves booleanvalue null, which means new-contact mode.
		Bundle editBundle = this.getArguments();
		if (editBundle != null) {
			booleanvalue = editBundle.getString("BOOLEAN");
			if (booleanvalue.equals("FamilyContactList")) {
				// Import mode fills only the name, mobile phone and email.
				idImp = editBundle.getInt("idIm");
				iName = editBundle.getString("nameImp");
				contactName.setText(iName);
				iPhone = editBundle.getString("phoneImp");
				mobilePhone.setText(iPhone);
				iEmail = editBundle.getString("emailImp");
				email.setText(iEmail);
				// Clearing the marker makes later saves and the unsaved-changes check treat the
				// imported contact as a new one, with full validation and a duplicate-name check.
				booleanvalue = null;
			}

			else if (booleanvalue.equals("DisplayContact")) {
				booleanvalue = editBundle.getString("BOOLEAN");
				// Kept so that the later update targets the same record.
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
				// Linear search of StateNames for the stored state; for example "Texas" at index
				// 43 selects 43, and an empty or unknown value leaves the selection at 0.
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
				// Any value other than the two known strings keeps the Local default set above.
				if (availStr.equals("Local")) {
					local.setBackgroundResource(R.drawable.availabilitylocal_selected);
					outOfTown.setBackgroundResource(R.drawable.availabilityoutoftown);
					availability = "Local";

				} else if (availStr.equals("Out Of Town")) {
					outOfTown
							.setBackgroundResource(R.drawable.availabilityoutoftown_selected);
					local.setBackgroundResource(R.drawable.availabilitylocal);
					availability = "Out Of Town";

				}

				// These originals are compared field by field in dataUpdated to decide whether to
				// show the "Updated!" dialog.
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
				// Notes travel under the key "MEDICATION" and are stored in Contact._MEDICATION.
				noteStr = editBundle.getString("MEDICATION");
				notes.setText(noteStr);
				
			}

		}

		return view;
	}

	/**
	 * Seeds the picker with today's year, month and day; Calendar.MONTH is zero-based, so the
	 * picker receives that form. setTargetFragment lets the picker call onDatePicked on this
	 * fragment.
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
		 * Set Callback to capture selected date
		 */
		date.setTargetFragment(this, 0);
		
		date.show(getActivity().getSupportFragmentManager(), "Date Picker");
	}

	/**
	 * Requires the whole string to match Patterns.EMAIL_ADDRESS; callers accept an empty email
	 * before calling this.
	 */
	private boolean isValidEmail(String emailId) {
		Pattern pattern = Patterns.EMAIL_ADDRESS;
		return pattern.matcher(emailId).matches();
	}
	/**
	 * Pure length check on the raw text, formatting included: an empty field is invalid with no
	 * message, 1 to 9 characters shows the error (only in new or edit mode), more than 14 is
	 * invalid silently, and 10 to 14 stores the text in mobile.
	 */
	public void Is_Valid_Sign_Number_Validation(int MinLen,int  MaxLen, EditText edt1) throws NumberFormatException  
	{

		if (edt1.getText().toString().length() <=0)  
		{ 

			isMobileValid = false;  
		} 
		else if (edt1.getText().toString().length() <MinLen && (booleanvalue == null || booleanvalue.equals("DisplayContact"))) 
		{  
			edt1.setError("Enter 10 digit number");
			isMobileValid = false; 
		} 
		else if (edt1.getText().toString().length() >MaxLen) 
		{  

			isMobileValid = false;  
		} 
		else 
		{  
			mobile = edt1.getText().toString();
			isMobileValid = true;
		}  

	}  
	 /**
	  * Accepts an optional "+", an optional 0 or 1, an area code of three digits with or without
	  * parentheses, then three and four digits, each part optionally split by "-", " " or ".";
	  * "(555) 123-4567" and "+1 555.123.4567" pass, "555-1234" and the empty string fail.
	  */
	 public boolean matchPhoneNo()
	    {
	        String regex = "^[+]?[01]?[- .]?(\\([0-9]\\d{2}\\)|[0-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";
	        Pattern p = Pattern.compile(regex);
	        Matcher m = p.matcher(mobilePhone.getText().toString());
	        
	        Matcher s =  p.matcher(dayTime.getText().toString());

	        if ( m.matches() && mobilePhone.getText().toString() != null)
	        {
	            return true;

	        }
	        else {
	            return false;
	        }
	    }
	 /**
	  * Same pattern as matchPhoneNo, applied to the daytime field; both fields must match for a
	  * save.
	  */
	 public boolean matchDayNo()
	    {
	        String regex = "^[+]?[01]?[- .]?(\\([0-9]\\d{2}\\)|[0-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";
	        Pattern p = Pattern.compile(regex);
	        Matcher m = p.matcher(dayTime.getText().toString());

	        if ( m.matches() && dayTime.getText().toString() != null)
	        {
	            return true;

	        }
	        else {
	            return false;
	        }
	    }
	/**
	 * Same thresholds as the mobile check, but the short-number error here is shown in every mode.
	 */
	public void Is_Valid_Day_Number_Validation(int MinLen,int  MaxLen, EditText edt) throws NumberFormatException  
	{

		if (edt.getText().toString().length() <=0)  
		{ 

			isDayNumberValid = false;  
		} 
		else if (edt.getText().toString().length() <MinLen) 
		{  
			edt.setError("Enter 10 digit number");
			isDayNumberValid = false; 
		} 
		else if (edt.getText().toString().length() >MaxLen) 
		{  

			isDayNumberValid = false;  
		} 
		else 
		{  
			dayPhone = edt.getText().toString();
			isDayNumberValid = true;
		}  

	} 
	// Still in the window here, so this reaches the observer that holds the listener.
	@Override
	public void onDestroyView() {
		register_upper.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closed after super.onDestroy; this pairs with the open in onCreateView.
		contactDbAdapter.close();
	}

	@Override
	public void onDatePicked(DialogFragment dialog, Calendar c) {
		// Short month name in the default locale, a two-digit day and a four-digit year, which is
		// the same text that is later stored in _DOB.
		SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
		// A null calendar leaves the field as it was.
		if (c != null) 
		{
			String strdate = df.format(c.getTime());
			dob.setText(strdate);
		}
		
	}

	/**
	 * The spinner's value is read directly at save time, so this callback only fetches the item.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// An item was selected.
		parent.getItemAtPosition(position);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Saves according to booleanvalue: null inserts after validation, "DisplayContact" updates
	 * after validation, and "FamilyContactList" inserts without checks. The checks run in this
	 * order: zip, email, name, daytime phone, mobile phone, then duplicate name, and the first
	 * failure shows an alert and skips the save.
	 */
	public void addEmergencyContact() {
		if (booleanvalue == null)
		{
			String name_temp = contactName.getText().toString();
			name_temp = name_temp.trim();
			String relationship = relation.getText().toString();
			String addr = address.getText().toString();
			String cit = city.getText().toString();
			String spin;
			// The placeholder item "State" becomes an empty string, so it is not stored as a state
			// name.
			if (spinner.getSelectedItem().equals("State")) {
				spin = "";
			} else {
				spin = spinner.getSelectedItem().toString();
			}
			String makeazip = zip.getText().toString();
			// An empty zip is allowed and 1 to 4 characters are rejected; there is no upper limit,
			// so "12345" and "123456789" both pass and "123" fails.
			if (makeazip.length() < 5 && makeazip.length() > 0) {
				emptyFieldAlert("Invalid zip code", "Alert!");

			} else {
				dayPhone= dayTime.getText().toString();
				mobile = mobilePhone.getText().toString();
				emailId = email.getText().toString();
				// An email is optional; only a non-empty string that fails the pattern is
				// rejected.
				if (!isValidEmail(emailId) && emailId.length() > 0) // invalid e-mail
				{
					emptyFieldAlert("Invalid Email Id", "Alert!");
				} 
				else {
					String Bday = dob.getText().toString();	
					String not = notes.getText().toString();
					// Uses the trimmed name, so a name of only spaces counts as empty.
					if (name_temp.equals("")) 
					{
						emptyFieldAlert("Please enter name", "Invalid!");
					} 
					else if(!matchDayNo())
					{
						emptyFieldAlert("Please enter 10 digit Daytime phone number", "Invalid!");
					}
					else if(!matchPhoneNo())
					{
						emptyFieldAlert("Please enter 10 digit mobile phone number", "Invalid!");
					}
					else 
					{
						name_temp = name_temp.trim();
						// isNameExist gets a stored doctor name for this name, and a duplicate is
						// reported only when it equals the trimmed name exactly.
						String emergencyStoredName = contactDbAdapter.isNameExist(name_temp,"doctor");
						if (name_temp.equals(emergencyStoredName)) 
						{
							emptyFieldAlert("Contact name is already exists","Duplicate!");
						} 
						else {
							Contact contactObj = new Contact();
							// New record id comes from the adapter.
							contactObj._ID = contactDbAdapter
									.autoContactId();
							contactObj._NAME = name_temp;
							contactObj._RELATIONSHIP = relationship;
							contactObj._ADDRESS = addr;
							contactObj._CITY = cit;
							contactObj._ZIP = makeazip;
							contactObj._STATE = spin;
							contactObj._DAY_PHONE = dayPhone;
							contactObj._PH_NO = mobile;
							contactObj._AVAILABILITY = availability;
							contactObj._EMAIL = emailId;
							contactObj._DOB = Bday;
							contactObj._MEDICATION = not;
							contactObj.setCategory("doctor");
							contactDbAdapter.Add_Contact(contactObj);
							// Hides the keyboard
							InputMethodManager inputManager = (InputMethodManager) getActivity()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							
							// The keyboard is hidden before the confirmation so that it does not
							// cover the dialog.
							inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							AlertDialog.Builder alt_build = new AlertDialog.Builder(
									getActivity());
							// Not cancelable, so OK is the only way out, and OK runs the
							// navigation.
							alt_build.setCancelable(false);
							alt_build.setMessage("Your new contact has been added.").setPositiveButton(
									"OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											// When the emergency list fragment exists, this
											// fragment is removed and the shared header and button
											// are reset to the list's "Add" state.
											EmergencyContactFragment frag = (EmergencyContactFragment) getActivity().getSupportFragmentManager().findFragmentByTag("EMERGENCY_CONTACTLIS");
											if (frag != null)
											{
												getActivity().getSupportFragmentManager().beginTransaction().detach(AddDoctorInfoFragment.this);
												getActivity().getSupportFragmentManager().beginTransaction().remove(AddDoctorInfoFragment.this).commit();

												// Replacing the fragment
												getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent, new AddEmergencyContactFragment(),"ADD_EMERGENCY_CONTACT");
												getActivity().getSupportFragmentManager().beginTransaction().commit();
												TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);
												TabscreenActivity.rightButton.setText("Add");
												TabscreenActivity.rightButton
												.setTag("makeAPlanPopup");
											}
											// Pops the back stack whether or not the list fragment
											// was found.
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
			} else if (booleanvalue.equals("DisplayContact"))
			{

			// Edit mode runs the same zip, email, name and phone checks, but the duplicate check
			// below runs only when the name was changed.
			editName = contactName.getText().toString();
			 editName = editName.trim();
			 editRelationStr = relation.getText().toString();
			 editAddressStr = address.getText().toString();
			 editCityStr = city.getText().toString();
			 
			 String spin;
			if (spinner.getSelectedItem().equals("State")) {
				spin = "";
			} else {
				spin = spinner.getSelectedItem().toString();
			}
			String makeazip = zip.getText().toString();
			if (makeazip.length() < 5 && makeazip.length() > 0) 
			{
				emptyFieldAlert("Invalid zip code", "Alert!");

			} 
			else 
			{
				// Sets the availability listeners again with the same behaviour as those set in
				// onCreateView.
				local.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					local.setBackgroundResource(R.drawable.availabilitylocal_selected);
					outOfTown.setBackgroundResource(R.drawable.availabilityoutoftown);
					availability = "Local";

					}
				});

				// Setting the availability out Of Town button to Out Of Town button
				// selected
				outOfTown.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						outOfTown.setBackgroundResource(R.drawable.availabilityoutoftown_selected);
						local.setBackgroundResource(R.drawable.availabilitylocal);
						availability = "Out Of Town";

					}
				});
				mobile = mobilePhone.getText().toString();
				 dayPhone= dayTime.getText().toString();
				 emailId = email.getText().toString();
				 if (!isValidEmail(emailId) && emailId.length() > 0)
				 {
					 emptyFieldAlert("Invalid Email Id", "Alert!");
				 }
				 else 
				 {
					 editDob = dob.getText().toString();					 
					 editNote = notes.getText().toString();
					 
					if (editName.equals(""))
					{
						emptyFieldAlert("Please enter name", "Invalid!");
					} 
					else if(!matchDayNo())
					{
						emptyFieldAlert("Please enter 10 digit Daytime phone number", "Invalid!");
					}
					else if(!matchPhoneNo())
					{
						emptyFieldAlert("Please enter 10 digit mobile phone number", "Invalid!");
					}
					else 
					{
						editName = editName.trim();
						// Keeping the original name skips the lookup, so a contact is not flagged
						// as a duplicate of itself; renaming to another stored doctor name shows
						// the alert and returns before any update.
						if (!editName.equals(nameStr))

						{
							String storedName = contactDbAdapter.isNameExist(editName,"doctor");
							if (editName.equals(storedName))
							{
								emptyFieldAlert("Contact name is already exists","Duplicate!");
								return;
							} 
						}

						Contact contactObj = new Contact();
						// The loaded id makes Update_Contact rewrite the existing record instead
						// of adding one.
						contactObj._ID = idStr;
						contactObj._NAME = editName;
						contactObj._RELATIONSHIP = editRelationStr;
						contactObj._ADDRESS = editAddressStr;
						contactObj._CITY = editCityStr;
						contactObj._ZIP = makeazip;
						contactObj._STATE = spin;
						contactObj._DAY_PHONE = dayPhone;
						contactObj._PH_NO = mobile;
						contactObj._AVAILABILITY = availability;
						contactObj._EMAIL = emailId;
						contactObj._DOB = editDob;
						contactObj._MEDICATION = editNote;
						contactObj.setCategory("doctor");
						contactDbAdapter.Update_Contact(contactObj);
						
						// Hide keyboard
						InputMethodManager inputManager = (InputMethodManager) getActivity()
								.getSystemService(
										Context.INPUT_METHOD_SERVICE);
						
						inputManager
								.hideSoftInputFromWindow(
										getActivity().getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
						// The update has already run at this point; the comparison only decides
						// whether the "Updated!" dialog appears before display_contactList, or
						// whether it goes there directly.
						if (dataUpdated() == true)
						{
							AlertDialog.Builder alt_build = new AlertDialog.Builder(
									getActivity());
							alt_build.setCancelable(false);
							alt_build.setMessage("Your contact has been updated.")
									.setPositiveButton("OK",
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
						} 
						else
						{
							
							display_contactList();
															
						}
					}
				}
			}
		} else if (booleanvalue.equals("FamilyContactList")) {
			
		
			// This path stores the field text as it is; no zip, email, phone or duplicate checks
			// run here.
			iName = contactName.getText().toString();
			String relationship = relation.getText().toString();
			String addr = address.getText().toString();
			String cit = city.getText().toString();
			String makeazip = zip.getText().toString();	
			String dayPhone = dayTime.getText().toString();
			iPhone = mobilePhone.getText().toString();		
			iEmail = email.getText().toString();		
			String Bday = dob.getText().toString();
			String not = notes.getText().toString();
			
			Contact contactObj = new Contact();
			contactObj._ID = contactDbAdapter.autoContactId();
			contactObj._NAME = iName;
			contactObj._RELATIONSHIP = relationship;
			contactObj._ADDRESS = addr;
			contactObj._CITY = cit;
			contactObj._ZIP = makeazip;
			contactObj._DAY_PHONE = dayPhone;
			contactObj._PH_NO = iPhone;
			contactObj._EMAIL = iEmail;
			contactObj._DOB = Bday;
			contactObj._MEDICATION = not;
			contactObj.setCategory("doctor");
			contactDbAdapter.Add_Contact(contactObj);
			
			Toast.makeText(getActivity().getApplicationContext(), "Contact Successfully Updated ", Toast.LENGTH_LONG).show();
			// When the list fragment tagged CONTACTLIST_TYPE_A exists, this fragment is removed
			// and the header and right button are reset before the back stack is popped.
			ContactListFragment frag = (ContactListFragment) getActivity().getSupportFragmentManager().findFragmentByTag("CONTACTLIST_TYPE_A");
			if (frag != null) {
				// remove the saved instance of the fragment
				getActivity().getSupportFragmentManager().beginTransaction().detach(AddDoctorInfoFragment.this);
				getActivity().getSupportFragmentManager().beginTransaction().remove(AddDoctorInfoFragment.this).commit();

				// Replacing the fragment
				getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent, new AddContactFragment(),"ADD_CONTACT");
				getActivity().getSupportFragmentManager().beginTransaction().commit();
				TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);
				TabscreenActivity.rightButton.setText("Add");
				TabscreenActivity.rightButton.setTag("makeAPlanPopup");
				
			}
			getActivity().getSupportFragmentManager().popBackStack();
		} 
	}
	/**
	 * Asks whether to save changes. Yes runs addEmergencyContact, which may stop at a validation
	 * alert and leave the form open; No discards them, popping one entry for a new contact, or
	 * everything down to and including the "DISPLAY_CONTACT" entry otherwise.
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
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				if (booleanvalue == null) {
					getActivity().getSupportFragmentManager().popBackStack();
				} else {
					// Pop the fragment back to display contact
					getActivity().getSupportFragmentManager()
							.popBackStack("DISPLAY_CONTACT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}

			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}


	/**
	 * Returns true when there is something unsaved. For a new contact that is any non-empty field,
	 * availability moved off Local, or a state picked; for an edit it is any difference from the
	 * loaded values. Because && binds tighter than ||, the last two terms form one test, so with a
	 * stored state of "" and the spinner on "State" no change is reported. Other marker values
	 * return false.
	 */
	public boolean emptyFieldValidation() {
		boolean emptyField = false;
		if (booleanvalue == null) {
			if (!(contactName.getText().toString().equals(""))
					|| !relation.getText().toString().equals("")
					|| !address.getText().toString().equals("")
					|| !mobilePhone.getText().toString().equals("")
					|| !dayTime.getText().toString().equals("")
					|| !city.getText().toString().equals("")
					|| !zip.getText().toString().equals("")
					|| !email.getText().toString().equals("")
					|| !dob.getText().toString().equals("")
					|| !notes.getText().toString().equals("")
					|| !alergies.getText().toString().equals("")
					|| !availability.equals("Local")
					|| !spinner.getSelectedItem().toString().equals("State")) {
				emptyField = true;
			} else {
				emptyField = false;
			}
		} else if (booleanvalue.equals("DisplayContact")) {
			if (!(contactName.getText().toString().equals(nameStr))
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
				emptyField = true;
			} else {
				emptyField = false;
			}
		}

		return emptyField;

	}

	/**
	 * Uses the same comparison as the edit branch of emptyFieldValidation, including the grouping
	 * of the spinner test.
	 */
	public boolean dataUpdated() {

		boolean emptyField = false;
		if (!(contactName.getText().toString().equals(nameStr))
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
			emptyField = true;
		} else {
			emptyField = false;
		}

		return emptyField;

	}

	/**
	 * popBackStack is asynchronous, so the list lookup below runs before the pop takes effect; if
	 * the list exists, this fragment is removed and the shared header and button are set back to
	 * the list's "Add" state.
	 */
	public void display_contactList() {
		
		// Popping back to display contacts
		getActivity().getSupportFragmentManager().popBackStack("DISPLAY_CONTACT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		ContactListFragment frag = (ContactListFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag("CONTACTLIST_TYPE_A");
		
		if (frag != null) {

			// removes the saved instance of the fragment
			getActivity().getSupportFragmentManager().beginTransaction()
					.detach(AddDoctorInfoFragment.this);
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(AddDoctorInfoFragment.this).commit();
			
			// Replacing the fragment
			getActivity()
					.getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.tabcontent,
							new AddContactFragment(),
							"ADD_CONTACT");
			getActivity().getSupportFragmentManager().beginTransaction()
					.commit();
			TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);
			TabscreenActivity.rightButton.setText("Add");
			TabscreenActivity.rightButton
					.setTag("makeAPlanPopup");

		}

	
	}
	/**
	 * Shows a non-cancelable alert whose OK only dismisses it; callers skip the save through their
	 * if/else structure or an explicit return, not through this method.
	 */
	public void emptyFieldAlert(String alertMsg,String title) {

		AlertDialog.Builder alt_build = new AlertDialog.Builder(
				getActivity());
		alt_build.setCancelable(false);
		alt_build.setMessage(alertMsg).setPositiveButton("OK",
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
