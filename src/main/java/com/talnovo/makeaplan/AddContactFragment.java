/*
 * A form for creating or editing a "family" contact, which it validates and then saves through
 * DatabaseAdapter. onCreateView builds the form and wires the availability toggle, phone
 * validators, date picker and state spinner. It then prefills the fields from the arguments
 * bundle, whose "BOOLEAN" string sets the mode: no bundle means a new contact, "FamilyContactList"
 * prefills name, phone and email, and "DisplayContact" loads a stored contact for editing.
 * addContact branches on that same mode field to insert or update. emptyFieldValidation and
 * dataUpdated compare the current fields with the values captured at load time to decide whether
 * there is anything to save. The database adapter is opened in onCreateView and closed in
 * onDestroy, and the hosting activity's static header and right button are rewritten as the user
 * enters and leaves the form.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

@SuppressWarnings("unused")
public class AddContactFragment extends Fragment implements OnItemSelectedListener,DatePickerDialogListener {

	/**
	 * Kept as a field so onDestroyView can unregister the same listener instance it added.
	 */
	ViewTreeObserver.OnGlobalLayoutListener gb;
	LinearLayout register_upper;
	public static final String TAG = "ADD_CONTACT";
	Button done;
	EditText contactName,relation,address,city,zip,dayTime,mobilePhone, 
	         email,dob,medication,alergies;
	RelativeLayout register;
	Contact contactObj;
	public Spinner spinner;
	String spinStr=null;
	Button local,outOfTown;
	/**
	 * availability holds the label that gets stored ("Local" or "Out Of Town"). onCreateView
	 * overwrites the initial blank before any save can read it.
	 */
	String emailId,dayPhone,mobile,availability = " ";
	DatabaseAdapter contactDbAdapter;
	/**
	 * The *Str fields hold the values loaded from the bundle in edit mode and are the baseline for
	 * change detection. booleanvalue holds the current mode; null means a new contact.
	 */
	String spin,availStr,nameStr,relationStr,addressStr,cityStr,zipStr,booleanvalue,dayTimeStr,
	       mobilePhoneStr,emailStr,dobStr,medicationStr,allergyStr,iEmail,iPhone,
	       iName;
	String valid_mob_number;
	/**
	 * Set only by the length validators that run after each edit of the two phone fields.
	 */
	boolean isMobileValid=false,isDayNumberValid=false;
	public String inValid;
	String msg = "Invalid Email Id",valid_email=null,title = "Alert!";
	public String validEmail;
	String editName,editRelationStr,editAddressStr,
	       editCityStr,editDob,editMedication,editAllergy,nameDisplay; 
	int idImp;
	String familyContactName = "";
	int idStr,idSpin;
	ScrollView scroll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.family_add_contact, container,
				false);
		// Resizing the window for the keyboard shrinks the visible display frame, and the layout
		// listener below relies on that to detect the keyboard.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		
		register_upper=(LinearLayout) view.findViewById(R.id.register_upper); 
		// Guesses whether the soft keyboard is open by comparing the root view height with the
		// visible frame, and hides the tab bar while it is, so the form gets more room.
		gb=new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				
				// After the fragment detaches, getActivity() is null, so the listener removes
				// itself instead of touching the tab host.
				if(getActivity()!= null)
				{
				Rect r = new Rect();
				register_upper.getWindowVisibleDisplayFrame(r);
				//get screen height and calculate the difference with the useable area from the r
			    int height = register_upper.getRootView().getHeight() - (r.bottom - r.top);

				//enable or disable visibility of titles
			    if(height > 100){
			    		TabHost th =(TabHost) getActivity().findViewById(android.R.id.tabhost);
			    		th.getTabWidget().setVisibility(View.GONE);
			    	}else{
			    		TabHost th =(TabHost) getActivity().findViewById(android.R.id.tabhost);
			    		th.getTabWidget().setVisibility(View.VISIBLE);	
			    	}
				}else{
					register_upper.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				
			}
			
		};
		//add the listener to the register_upper
		register_upper.getViewTreeObserver().addOnGlobalLayoutListener(gb);
		
		
		// The activity's shared right button is switched to "Done" with this tag while the form is
		// on screen; the save paths later restore "Add" and the "makeAPlanPopup" tag.
		TabscreenActivity.rightButton.setTag("makeaplanAddButton");
		TabscreenActivity.rightButton.setVisibility(View.VISIBLE);
		TabscreenActivity.rightButton.setText("Done");
        TabscreenActivity.headerText.setText(R.string.AddContact);
		local = (Button) view.findViewById(R.id.local);
		local.setBackgroundResource(R.drawable.availabilitylocal_selected);
		outOfTown = (Button) view.findViewById(R.id.outOfTown);
		
		// Matches the selected background set on the Local button just above, so the stored value
		// and the visual state start in sync.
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
				outOfTown.setBackgroundResource(R.drawable.availabilityoutoftown_selected);
				local.setBackgroundResource(R.drawable.availabilitylocal);
				availability = "Out Of Town";
			}
		});
		
		scroll = (ScrollView) view.findViewById(R.id.par);
		contactDbAdapter = new DatabaseAdapter(getActivity().getApplicationContext());
		contactDbAdapter = contactDbAdapter.open();
		contactName = (EditText) view.findViewById(R.id.name);
		relation = (EditText) view.findViewById(R.id.relationship);
		address = (EditText) view.findViewById(R.id.address); 
		city = (EditText) view.findViewById(R.id.city);
		zip = (EditText) view.findViewById(R.id.zip);
		dayTime = (EditText) view.findViewById(R.id.dayTime);
		// Re-checks length after every edit, requiring 10 to 14 characters. The count includes any
		// separators inserted by the formatting watcher, so "(555) 123-4567" counts as 14.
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
				Is_Valid_Day_Number_Validation(10, 14,dayTime);
				
			}
		});
		// Runs on focus gained as well as lost, so entering an empty field also flags it: the
		// regex needs at least ten digits and never matches an empty string.
		dayTime.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!matchDayNo())
				{
					dayTime.setError("Enter valid number");
				}
				
			}
		});
		
		// Registered after the length watcher, so each edit is validated before the formatter may
		// rewrite the text, which then fires the watchers again.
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
				// Prefilling this field with setText in onCreateView also runs this watcher, while
				// booleanvalue still holds the incoming mode.
				Is_Valid_Sign_Number_Validation(10, 14,mobilePhone);
				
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
		mobilePhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		email = (EditText) view.findViewById(R.id.email);
		dob = (EditText) view.findViewById(R.id.dob);
		medication = (EditText) view.findViewById(R.id.medication);
		alergies = (EditText) view.findViewById(R.id.alergies);
		
		// v here is the ScrollView. A touch on it hands interception back to the scroll view for
		// the two multi-line fields' parents, undoing what their own touch listeners requested.
		scroll.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 v.findViewById(R.id.alergies).getParent().requestDisallowInterceptTouchEvent(false);
                 v.findViewById(R.id.medication).getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		
 		// Asks the parent not to intercept, so dragging inside this field scrolls its text rather
 		// than the whole form. Returning false lets the EditText still handle the event itself.
 		medication.setOnTouchListener(new OnTouchListener() {  
			@Override 
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true); 
				      return false;
			}
		});
 		alergies.setOnTouchListener(new OnTouchListener() {  
			@Override 
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true); 
				      return false;
			}
		});
		// The date of birth is filled only through the picker, whose result arrives in
		// onDatePicked.
		dob.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});

		// Position 0 is selected by default. The save and change checks treat an item equal to
		// "State" as no state chosen and store an empty string for it.
		spinner = (Spinner) view.findViewById(R.id.state);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.StateNames,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(0);

		getArguments();
		// Precondition: a bundle, when present, carries a non-null "BOOLEAN" string, since it is
		// dereferenced without a check.
		Bundle editBundle = getArguments();
		if (editBundle != null) {
			booleanvalue = editBundle.getString("BOOLEAN");
			if(booleanvalue.equals("FamilyContactList")){
				idImp = editBundle.getInt("idIm");
				iName = editBundle.getString("nameImp");
				contactName.setText(iName);
				iPhone = editBundle.getString("phoneImp");
				mobilePhone.setText(iPhone);
				iEmail = editBundle.getString("emailImp");
				email.setText(iEmail);
				// Clearing the mode after prefilling makes addContact, emptyFieldValidation and
				// showDialog treat an imported contact as a new one, with the full set of checks.
				booleanvalue = null;
			}else if(booleanvalue.equals("DisplayContact"))
			{
				booleanvalue = editBundle.getString("BOOLEAN");
				// The row id is kept in idStr so the edit path updates this contact instead of
				// inserting a new one.
				idStr = editBundle.getInt("ID");
				nameStr = editBundle.getString("NAME");
				TabscreenActivity.headerText.setText(nameStr);
				contactName.setText(nameStr);
				relationStr = editBundle.getString("RELATION");
				relation.setText(relationStr);
				addressStr = editBundle.getString("ADDRESS");
				address.setText(addressStr);
				cityStr = editBundle.getString("CITY");
				city.setText(cityStr);
				spinStr = editBundle.getString("STATE");
				// Linear search of the state names for the stored value. If there is no match, or
				// the value is empty or null, the spinner stays at position 0.
				if(!(spinStr == null) && !spinStr.equals("")){
					for (int i = 0; i < getResources().getStringArray(R.array.StateNames).length; i++) {
						if (spinStr.equals(getResources()
								.getStringArray(R.array.StateNames)[i])) {
							spinner.setSelection(i);
							break;
						}
					}
				}
				availStr = editBundle.getString("AVAIL");
				// availStr must be non-null here. A value that is neither label leaves
				// availability at the "Local" default set earlier.
				if(availStr.equals("Local")){
					local.setBackgroundResource(R.drawable.availabilitylocal_selected);
					outOfTown.setBackgroundResource(R.drawable.availabilityoutoftown);
					availability = "Local";
				}else if(availStr.equals("Out Of Town")){
					outOfTown.setBackgroundResource(R.drawable.availabilityoutoftown_selected);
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
				medicationStr = editBundle.getString("MEDICATION");
				medication.setText(medicationStr);
				allergyStr = editBundle.getString("ALLERGY");
				alergies.setText(allergyStr);
			}
		}
		return view;
	}

	/**
	 * Opens the date-of-birth picker on today's date. The picker reports back to this fragment
	 * through the target-fragment link and onDatePicked.
	 */
	private void showDatePicker() {

		DOBDatePickerFragment date = new DOBDatePickerFragment();
		/**
		 * Set Up Current Date Into dialog
		 */
		Calendar calender = Calendar.getInstance();
		Bundle args = new Bundle();
		args.putInt("year", calender.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so January is passed as 0.
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		/**
		 * Set Call back to capture selected date
		 */
		date.setTargetFragment(this,0);
		date.show(getActivity().getSupportFragmentManager(), "Date Picker");
	}

	/**
	 * An empty string fails this pattern, so callers also test length to let the email stay blank.
	 */
	private boolean isValidEmail(String emailId) {

		return Patterns.EMAIL_ADDRESS.matcher(emailId).matches();
	}

	/**
	 * Checks length only, not content: empty or over MaxLen fails silently, and 1 to MinLen-1
	 * characters fails with an inline error, e.g. "555-1234" (8 chars). The error is skipped while
	 * the mode is "FamilyContactList", so prefilled imported numbers are not flagged during
	 * onCreateView. A passing value is copied into mobile.
	 */
	public void Is_Valid_Sign_Number_Validation(int MinLen, int MaxLen,EditText edt1) throws NumberFormatException
    {
		if(edt1.getText().toString().length()<=0)
		{
		    isMobileValid = false;
		}
		else if(edt1.getText().toString().length()<MinLen  && (booleanvalue == null || booleanvalue.equals("DisplayContact")))
		{
			edt1.setError("Enter 10 digit number");
		    isMobileValid = false;
		}
		else if (edt1.getText().toString().length()> MaxLen) 
		{
		    isMobileValid = false;
		}
		else
		{
		    mobile=edt1.getText().toString();
		    isMobileValid = true;
		}
    }
	public boolean matchPhoneNo()
	{
		// Accepts an optional "+", an optional leading 0 or 1, a three-digit area code with or
		// without parentheses, then three and four digits, each optionally preceded by a dash, dot
		// or space. "(555) 123-4567", "+1 555.123.4567" and "5551234567" match; "555-1234" and ""
		// do not.
		String format = "^[+]?[01]?[- .]?(\\([0-9]\\d{2}\\)|[0-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";
		Pattern pattern = Pattern.compile(format);		
		Matcher match = pattern.matcher(mobilePhone.getText().toString());
		if(!match.matches() || mobilePhone.getText().toString() == null)
		{ 
			return false;
		}
		else
		{
			return true;
		}
		
	}
	public boolean matchDayNo()
	{
		// Same pattern as matchPhoneNo, applied to the daytime field. addContact therefore
		// requires both numbers in new and edit modes.
		String format = "^[+]?[01]?[- .]?(\\([0-9]\\d{2}\\)|[0-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";
		Pattern pattern = Pattern.compile(format);		
		Matcher match = pattern.matcher(dayTime.getText().toString());
		if(!match.matches() || dayTime.getText().toString() == null)
		{ 
			return false;
		}
		else
		{
			return true;
		}
		
	}
	
	/**
	 * Same length rules as the mobile check, but the inline error is shown in every mode, and a
	 * passing value is copied into dayPhone.
	 */
	public void Is_Valid_Day_Number_Validation(int MinLen, int MaxLen,EditText edt) throws NumberFormatException
    {
		if(edt.getText().toString().length()<=0)
		{
		    isDayNumberValid = false;
		}
		else if(edt.getText().toString().length() < MinLen)
		{
			edt.setError("Enter 10 digit number");
		    isDayNumberValid = false;
		}
		else if (edt.getText().toString().length()> MaxLen) 
		{
		    isDayNumberValid = false;
		}
		else
		{
		    dayPhone=edt.getText().toString();
		    isDayNumberValid = true;
		}
    }
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The selected state is read straight from the spinner when saving, so this callback
		// stores nothing.
		parent.getItemAtPosition(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Saves the form according to booleanvalue. Each branch checks the fields in a fixed order and
	 * stops at the first failure with an alert, leaving the form open for correction.
	 */
	public void addContact() {
		// New-contact path: checks zip, then email, name, daytime phone and mobile phone, then
		// looks for a duplicate name before inserting.
		if (booleanvalue == null) {
			familyContactName = contactName.getText().toString();
			familyContactName =familyContactName.trim();
			String familyRelationship = relation.getText().toString();
			String contactAddress = address.getText().toString();
			String cityName = city.getText().toString();
			String spin;
			if (spinner.getSelectedItem().equals("State"))
			{
				spin = "";
			}
			else
			{
				spin = spinner.getSelectedItem().toString();
			}
			String zipCode = zip.getText().toString();

			// Only a partial zip is rejected: "" and "123456" pass, "123" shows an alert.
			if (zipCode.length() < 5 && zipCode.length()>0) 
			{
				emptyFieldAlert("Invalid zip code","Alert!");
			}
			else
			{
		
              /** Day phone number */
				dayPhone = dayTime.getText().toString();
			
				/** mobile number **/
				mobile = mobilePhone.getText().toString();
			
				/** Email validation */
				emailId = email.getText().toString();
				
				if(!isValidEmail(emailId) && emailId.length()>0)
				{
				  emptyFieldAlert("Invalid Email Id","Alert!");
				}
				else
				{
			    	
					String Bday = dob.getText().toString();
					String medi = medication.getText().toString();
					String alergy = alergies.getText().toString();
					if(familyContactName.equals(""))
					{
						emptyFieldAlert("Please enter name","Invalid!");
					}
					else if(!matchDayNo())
					{
						emptyFieldAlert("Please enter 10 digit Daytime phone number","Invalid!");
					}
					else if(!matchPhoneNo())
					{
						emptyFieldAlert("Please enter 10 digit mobile phone number","Invalid!");
					}
					else
					{
					 /** Set up values in CONTACT_OBJ and  add to DB**/
				        contactObj = new Contact();
				        // A fresh id is taken before the duplicate check, so it is requested even
				        // when the insert is then refused.
				        contactObj._ID = contactDbAdapter.autoContactId();
						contactObj._NAME = familyContactName;
						contactObj._RELATIONSHIP =familyRelationship;
						contactObj._ADDRESS = contactAddress;
						contactObj._CITY = cityName;
						contactObj._ZIP = zipCode;
						contactObj._STATE = spin;
						contactObj._DAY_PHONE = dayPhone;
						contactObj._PH_NO = mobile;
						contactObj._AVAILABILITY = availability;
						contactObj._EMAIL = emailId;
						contactObj._DOB = Bday;
						contactObj._MEDICATION = medi;
						contactObj._ALLERGY = alergy;
						contactObj.setCategory("family");
						
						/** check whether the contact is already exists  **/
						familyContactName =familyContactName.trim();
						// isNameExist returns the stored name for this category. Equality with the
						// trimmed input is what marks a duplicate.
						String storedUser = contactDbAdapter
								.isNameExist(familyContactName,"family");
						if(familyContactName.equals(storedUser) && contactObj.getCategory().equals("family")){
						  emptyFieldAlert("Contact name is already exists","Duplicate!");
						}
						else
						{
							contactDbAdapter.Add_Contact(contactObj);
							InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
							// Hides the keyboard before the modal confirmation, using the window
							// of whichever view currently has focus.
							inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							AlertDialog.Builder alt_build = new AlertDialog.Builder(getActivity());
							alt_build.setCancelable(false);
							alt_build.setMessage("Your new contact has been added.")
							.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// When the contact list fragment is present, this fragment is
									// removed and the list's header text and "Add" button are
									// restored. The back stack is popped in either case.
									ContactListFragment frag = (ContactListFragment) getActivity().getSupportFragmentManager().findFragmentByTag("CONTACTLIST_TYPE_A");
									if (frag != null) {
										getActivity().getSupportFragmentManager().beginTransaction().detach(AddContactFragment.this);
										getActivity().getSupportFragmentManager().beginTransaction().remove(AddContactFragment.this).commit();
										getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent,new AddContactFragment(), TAG);
										getActivity().getSupportFragmentManager().beginTransaction().commit();
										TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);
										TabscreenActivity.rightButton.setText("Add");
										TabscreenActivity.rightButton.setTag("makeAPlanPopup");
									}
									getActivity().getSupportFragmentManager().popBackStack();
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
			editName = contactName.getText().toString();
			editName =editName.trim();
			editRelationStr = relation.getText().toString();
			editAddressStr = address.getText().toString();
			editCityStr = city.getText().toString();
			String spin;
			if (spinner.getSelectedItem().equals("State"))
			{
				spin = "";
			}else
			{
				spin = spinner.getSelectedItem().toString();
			}
			String zipCode = zip.getText().toString();
			if (zipCode.length() < 5 && zipCode.length()>0) 
			{
				emptyFieldAlert("Invalid zip code","Alert!");
			}
			else
			{
		
				// These replace the listeners set in onCreateView with the same behaviour, so the
				// toggle keeps working if the form stays open after a failed check.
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

				/** mobile number **/
				mobile = mobilePhone.getText().toString();
				dayPhone = dayTime.getText().toString();
				emailId = email.getText().toString();
				
				if(!isValidEmail(emailId) && emailId.length()>0)
				{
				  emptyFieldAlert("Invalid Email Id","Alert!");
				}else
				{
				    
					editDob = dob.getText().toString();
					editMedication = medication.getText().toString();
					editAllergy = alergies.getText().toString();
					if(editName.equals(""))
					{
						emptyFieldAlert("Please enter name","Invalid!");
					}
					else if(!matchDayNo())
					{
						emptyFieldAlert("Please enter 10 digit Daytime phone number","Invalid!");
					}
					else if(!matchPhoneNo())
					{
						emptyFieldAlert("Please enter 10 digit mobile phone number","Invalid!");
					}
					else
					{ 
						 editName =editName.trim();
						 // The duplicate lookup runs only when the name changed. Saving "Ann"
						 // unchanged skips it, so the contact is not reported as a duplicate of
						 // itself.
						 if(!editName.equals(nameStr))
						 {
							String storedUser = contactDbAdapter.isNameExist(editName,"family");
							if(editName.equals(storedUser))
							{
								emptyFieldAlert("Contact name is already exists","Duplicate!");
								 return;
							}		
						 }
								          /** Update CONTACT_OBJ and  update to Db **/
									        final Contact contactObj = new Contact();
											contactObj._ID = idStr;
											contactObj._NAME = editName;
											contactObj._RELATIONSHIP = editRelationStr;
											contactObj._ADDRESS = editAddressStr;
											contactObj._CITY = editCityStr;
											contactObj._ZIP = zipCode;
											contactObj._STATE = spin;
											contactObj._DAY_PHONE =dayPhone;
											contactObj._PH_NO = mobile;
											contactObj._AVAILABILITY = availability;
											contactObj._EMAIL = emailId;
											contactObj._DOB = editDob;
											contactObj._MEDICATION = editMedication;
											contactObj._ALLERGY = editAllergy;
											contactObj.setCategory("family");
											// The update runs whether or not any field changed.
											// dataUpdated only decides whether the user sees a
											// confirmation before returning to the list.
											contactDbAdapter.Update_Contact(contactObj);
											InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
											inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					
											// Compares the fields, still as typed, with the values
											// loaded from the bundle: a change shows "Updated!"
											// first, and no change goes straight back to the list.
											if(dataUpdated())
										    {
												AlertDialog.Builder alt_build = new AlertDialog.Builder(getActivity());
												alt_build.setCancelable(false);
												alt_build.setMessage("Your contact has been updated.").setPositiveButton("OK",new DialogInterface.OnClickListener() {
										     		@Override
										     		public void onClick(DialogInterface dialog,int which) 
										     		{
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
			iName = contactName.getText().toString();
			String familyRelationship = relation.getText().toString();
			String contactAddress = address.getText().toString();
			String cityName = city.getText().toString();
			if (spinner.getSelectedItem().equals("State"))
			{
				spin = "";
			}
			else
			{
				spin = spinner.getSelectedItem().toString();
			}
			String zipCode = zip.getText().toString();
			if (zipCode.length() < 5 && zipCode.length()>0) 
			{
				emptyFieldAlert("Invalid zip code","Alert!");
			}
			else
			{
			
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

				String dayPhone = dayTime.getText().toString();
				iPhone = mobilePhone.getText().toString();
				iEmail = email.getText().toString();
				String Bday = dob.getText().toString();
				String medi = medication.getText().toString();
				String alergy = alergies.getText().toString();
	            /** Set up values in CONTACT_OBJ and  add to DB**/
		        final Contact contactObj = new Contact();
		        contactObj._ID = contactDbAdapter.autoContactId();
		        contactObj._NAME = iName;
				contactObj._RELATIONSHIP =familyRelationship;
				contactObj._ADDRESS = contactAddress;
				contactObj._CITY = cityName;
				contactObj._ZIP = zipCode;
				contactObj._STATE = spin;
				contactObj._DAY_PHONE = dayPhone;
				contactObj._PH_NO = iPhone;
				contactObj._EMAIL = iEmail;
				contactObj._DOB = Bday;
				contactObj._MEDICATION = medi;
				contactObj._ALLERGY = alergy;
				contactObj.setCategory("family");
				contactDbAdapter.Add_Contact(contactObj);
				// The toast appears before navigation. The code below then removes this fragment,
				// if the list is present, and pops the back stack.
				Toast.makeText(getActivity().getApplicationContext(),"Contact Successfully Updated ",Toast.LENGTH_LONG).show();
				ContactListFragment frag = (ContactListFragment) getActivity()
						.getSupportFragmentManager()
						.findFragmentByTag("CONTACTLIST_TYPE_A");
				if (frag != null) {
					getActivity().getSupportFragmentManager().beginTransaction().detach(AddContactFragment.this);
					getActivity().getSupportFragmentManager().beginTransaction().remove(AddContactFragment.this).commit();
					getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent,new AddContactFragment(), TAG);
					getActivity().getSupportFragmentManager().beginTransaction().commit();
					TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);
			        TabscreenActivity.rightButton.setText("Add");
			        TabscreenActivity.rightButton.setTag("makeAPlanPopup");

				}
				getActivity().getSupportFragmentManager().popBackStack();
			}
		}
	}

	// Still in the window here, so this reaches the observer that holds the listener.
	@Override
	public void onDestroyView() {
		// Removing the same instance added in onCreateView stops it from running against a
		// destroyed view.
		register_upper.getViewTreeObserver().removeGlobalOnLayoutListener(gb);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the adapter opened in onCreateView, after the superclass teardown.
		contactDbAdapter.close();
	}

	@Override
	public void onDatePicked(DialogFragment dialog, Calendar c) {
		// Formats the picked date as a month abbreviation, two-digit day and four-digit year in
		// the default locale. A null calendar leaves the field unchanged.
		SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
		if (c != null) 
		{
			String strdate = df.format(c.getTime());
			dob.setText(strdate);
		}
	}
	/**
	 * Asks whether to save edits before leaving. "Yes" runs addContact, which may stop at a
	 * validation alert and keep the form open.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Do you want to save modified data?");
		builder.setTitle("Alert!");
		builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) 
			{
				addContact();
			}
		});
		builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) 
			{
				// With no mode (new contact) one back stack entry is popped. Otherwise everything
				// up to and including the "DISPLAY_CONTACT" entry is popped, leaving the contact
				// display too.
				if(booleanvalue == null)
				{
					getActivity().getSupportFragmentManager().popBackStack();
				}
			else
			{
					getActivity().getSupportFragmentManager().popBackStack("DISPLAY_CONTACT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	
	/**
	 * Returns true when there is something worth saving. In new mode that means any non-empty
	 * text, availability switched to "Out Of Town", or a real state chosen. In edit mode it means
	 * any field, availability or chosen state differing from the loaded values. Any other mode
	 * returns false.
	 */
	public boolean emptyFieldValidation()
	{
		boolean value = false;
		if(booleanvalue==null)
		{
			if(contactName.getText().toString().equals("") && relation.getText().toString().equals(""))
			{
			  if(address.getText().toString().equals("") && mobilePhone.getText().toString().equals(""))
			  {
				  if(dayTime.getText().toString().equals("") &&  city.getText().toString().equals(""))
				  {
					  if(zip.getText().toString().equals("") && email.getText().toString().equals(""))
					  {
						  if(dob.getText().toString().equals("") && medication.getText().toString().equals(""))
						  {
							  if(alergies.getText().toString().equals(""))
							  {
								  if(availability.equals("Local"))
								  {
									 // A blank form with Local availability but a state picked
									 // still counts as data.
									 if(spinner.getSelectedItem().toString().equals("State"))
									 {
										value = false;
									 }
									 else
									 {
										value = true;
									 } 
								  }
								  else
								  {
									 value = true;
								  } 
								  
							  }
							  else
							  {
								  value = true;
							  }
						  }
						  else
						  {
							  value = true;
						  }
					  }
					 else
					 {
						value = true;
					 }
				  }
				  else
				  {
					  value = true;
				  }
			  }
			  else
			  {
				  value = true;
			  }
			}
			else
			{
				value = true;
			}
		}
		else if(booleanvalue.equals("DisplayContact"))
		{
			 if(contactName.getText().toString().equals(nameStr) && relation.getText().toString().equals(relationStr))
			  {
				  if(address.getText().toString().equals(addressStr) && city.getText().toString().equals(cityStr))
				  {
					  if(zip.getText().toString().equals(zipStr) && dayTime.getText().toString().equals(dayTimeStr))
					  {
						  if(mobilePhone.getText().toString().equals(mobilePhoneStr) && email.getText().toString().equals(emailStr))
						  {
							  if(dob.getText().toString().equals(dobStr) && medication.getText().toString().equals(medicationStr))
							  {
								  if(alergies.getText().toString().equals(allergyStr))
								  {
								     if(availStr.equals(availability))
								     {
									     // Resetting the spinner to the "State" placeholder is not
									     // treated as a change, even when a state was stored.
									     if(spinner.getSelectedItem().toString().equals(spinStr) || spinner.getSelectedItem().toString().equals("State"))
									     {
										   value = false;
									     }
									     else
									     {
										   value = true;
									     } 
								     }
								     else 
								     {
									    value = true;
								     }
								  }
								  else
								  {
									  value = true;
								  }
							  }
							  else
							  {
								  value = true;
							  }
						  }
						 else
						 {
							value = true;
						 }
					  }
					  else
					  {
						  value = true;
					  }
				  }
				  else
				  {
					  value = true;
				  }
			  }
			  else
			  {
				  value = true;
			  }
		    }
		return value;
	  }
	
	/**
	 * Reports whether any edit-mode field differs from the value captured at load. A null baseline
	 * counts as changed: if "RELATION" was absent, "" compared with null is unequal and the result
	 * is true.
	 */
	public boolean dataUpdated()
	{
		if(!contactName.getText().toString().equals(nameStr) || !relation.getText().toString().equals(relationStr))
		{
			return true;
		}
		else if(!address.getText().toString().equals(addressStr) || !city.getText().toString().equals(cityStr))
		{
			return true;  
		}
		else if(!zip.getText().toString().equals(zipStr) || !dayTime.getText().toString().equals(dayTimeStr))
		{
			return true;
		}
		else if(!mobilePhone.getText().toString().equals(mobilePhoneStr) || !email.getText().toString().equals(emailStr))
		{
			return true;    
		}
		else if(!dob.getText().toString().equals(dobStr) || !medication.getText().toString().equals(medicationStr))
		{
			return true;
		}
		else if(!alergies.getText().toString().equals(allergyStr) || !availStr.equals(availability))
		{
			return true;  
		}
		else if(!spinner.getSelectedItem().toString().equals(spinStr) && !spinner.getSelectedItem().toString().equals("State"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
    /**
     * Leaves the edit flow by popping through the "DISPLAY_CONTACT" entry. If the contact list
     * fragment exists, it also removes this fragment and restores the list's header and "Add"
     * button.
     */
    public void display_contactList()
    {
    	getActivity().getSupportFragmentManager().popBackStack("DISPLAY_CONTACT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		ContactListFragment frag = (ContactListFragment) getActivity().getSupportFragmentManager().findFragmentByTag("CONTACTLIST_TYPE_A");
		if (frag != null) {
			getActivity().getSupportFragmentManager().beginTransaction().detach(AddContactFragment.this);
			getActivity().getSupportFragmentManager().beginTransaction().remove(AddContactFragment.this).commit();
			getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent,new AddContactFragment(), TAG);
			getActivity().getSupportFragmentManager().beginTransaction().commit();
			TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);
			TabscreenActivity.rightButton.setText("Add");
			TabscreenActivity.rightButton.setTag("makeAPlanPopup");
 
		}

    }
 
    /**
     * Shows a modal alert with a single OK that only dismisses it. It does not block, so callers
     * return right after calling it and the form stays as it was.
     */
    public void emptyFieldAlert(String alertMsg,String title)
    {
		AlertDialog.Builder alt_build = new AlertDialog.Builder(getActivity());
		alt_build.setCancelable(false);
		alt_build.setMessage(alertMsg).setPositiveButton("OK",new DialogInterface.OnClickListener() {
     		@Override
     		public void onClick(DialogInterface dialog,int which) 
     		{
     			dialog.dismiss();
     		}
		});

 		AlertDialog alert = alt_build.create();
        alert.setTitle(title);
		alert.show();
    }
}
