/*
 * Form for adding or editing a contact in the "school" category, with name, address, city, a state
 * spinner, zip, daytime and mobile phone, and notes. onCreateView reuses the family contact
 * layout, hides the fields this form doesn't use, attaches phone checks and a layout listener that
 * hides the tab bar while the keyboard is up, and prefills fields from the arguments. The mode
 * string in booleanvalue then steers addEmergencyContact, showDialog and emptyFieldValidation:
 * null means a new entry and "DisplayContact" means editing. addEmergencyContact validates the
 * input, checks for a duplicate name through DatabaseAdapter, writes a Contact and then pops the
 * back stack. The adapter is opened in onCreateView and closed in onDestroy.
 */
package com.talnovo.makeaplan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.talnovo.R;
import com.talnovo.TabscreenActivity;
import com.talnovo.utility.Contact;
import com.talnovo.utility.DatabaseAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddSchoolFragment extends Fragment{

	/**
	 * Opened in onCreateView and closed in onDestroy, so database calls are only valid between
	 * those two callbacks.
	 */
	DatabaseAdapter contactDbAdapter;

	RelativeLayout register;
	EditText contactName,address, city,zip,dayTime,mobilePhone,alergies,relation,notes;
	public Spinner spinner;
	TextView availTitle;
	public static final String TAG = "ADD_SCHOOL_PLACES";
	Button done,local,outOfTown;
	boolean isMobileValid = false;
	boolean isDayNumberValid = false;
	String dayPhone, mobile, spinStr, nameStr, addressStr, cityStr, zipStr,editName,iName,iEmail,iPhone;
	/**
	 * booleanvalue holds the "BOOLEAN" argument. It is null for a new entry and "DisplayContact"
	 * when editing. For "FamilyContactList" it is set back to null once prefill ends, so an
	 * imported entry is then validated and saved like a new one.
	 */
	String noteStr, dayTimeStr, mobilePhoneStr, editAddressStr, editCityStr, editNote,booleanvalue,dobStr,valid_mob_number;

	String title = "Alert!";
	LinearLayout emailLayout,register_upper;
	ViewTreeObserver.OnGlobalLayoutListener gb;

	/**
	 * idStr is the row id of the contact being edited and is reused as _ID on update. idImp comes
	 * from the "idIm" argument of an import.
	 */
	int idStr, idImp;
	int idSpin;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.family_add_contact, container, false);

		// With ADJUST_RESIZE the window shrinks when the keyboard opens. The visible display frame
		// then shrinks too, and that change is what the layout listener below measures.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		register_upper = (LinearLayout) view.findViewById(R.id.register_upper); 
		// Hide the tab bar while the soft keyboard is shown
		gb = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() 
			{
				// getActivity() is null once the fragment is detached. The listener then
				// unregisters itself instead of touching the tab host.
				if(getActivity()!=null)
				{	
					Rect r = new Rect();
					register_upper.getWindowVisibleDisplayFrame(r);
					// A gap of more than 100 pixels between the root height and the visible frame
					// counts as an open keyboard. For example, a root of 1920 with a visible frame
					// from 72 to 1920 gives a gap of 72, so the tabs stay. A frame from 72 to 1100
					// gives a gap of 892, so the tabs hide.
					if(register_upper.getRootView().getHeight()-(r.bottom - r.top) > 100) 
					{


						TabHost th = (TabHost) getActivity().findViewById(android.R.id.tabhost);
						th.getTabWidget().setVisibility(View.GONE);
					}
					else
					{


						TabHost th = (TabHost) getActivity().findViewById(android.R.id.tabhost);
						th.getTabWidget().setVisibility(View.VISIBLE);
					}
				}
				else{

					register_upper.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
				}
			}
		};

		// Registered on this view's observer and removed again in onDestroyView, so no listener
		// outlives the view.
		register_upper.getViewTreeObserver().addOnGlobalLayoutListener(gb);  



		// The header views are static fields shared by all fragments in TabscreenActivity. The tag
		// marks the right button's role, and the add and list paths below reset it to
		// "makeAPlanPopup" with the text "Add".
		TabscreenActivity.rightButton.setTag("makeaplanAddButton");
		TabscreenActivity.rightButton.setVisibility(View.VISIBLE);
		TabscreenActivity.rightButton.setText("Done");
		TabscreenActivity.headerText.setText(R.string.AddSchoolPlaces);


		// This layout is shared with the family contact form. Its local and out-of-town buttons,
		// email, relationship and allergies fields are hidden, and the name and medication fields
		// get school-specific hints.
		local = (Button)view.findViewById(R.id.local);
		local.setVisibility(View.GONE);

		outOfTown = (Button)view.findViewById(R.id.outOfTown);
		outOfTown.setVisibility(View.GONE);

		contactDbAdapter = new DatabaseAdapter(getActivity().getApplicationContext());
		contactDbAdapter = contactDbAdapter.open();

		emailLayout = (LinearLayout) view.findViewById(R.id.emailLayout);
		emailLayout.setVisibility(View.GONE);

		contactName = (EditText) view.findViewById(R.id.name); 
		contactName.setHint("Location Name");

		relation = (EditText) view.findViewById(R.id.relationship);
		relation.setVisibility(View.GONE);

		address = (EditText) view.findViewById(R.id.address);
		city = (EditText) view.findViewById(R.id.city);
		zip = (EditText) view.findViewById(R.id.zip);
		
		availTitle = (TextView)view.findViewById(R.id.availabilityTitle);
		availTitle.setText("Contact:");
		dayTime = (EditText) view.findViewById(R.id.dayTime);
		// Runs the length check after every edit. That includes text set during prefill and the
		// separators inserted by the formatting watcher added below.
		dayTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Is_Valid_Day_Number_Validation(10,14,dayTime);
			}
		});

		// Fires on both gaining and losing focus. Because an empty field fails the pattern, an
		// untouched field is also marked with the error.
		dayTime.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(!matchDayNo())
				{
					dayTime.setError("Enter valid number");
				}
			}
		});

		// The formatter inserts separators, so the 10 to 14 length bounds count them. In a
		// US-style locale, "5551234567" (10 characters) becomes "555-123-4567" (12 characters),
		// which still passes.
		dayTime.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		mobilePhone = (EditText) view.findViewById(R.id.mobile);
		
		mobilePhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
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

		mobilePhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

		notes = (EditText) view.findViewById(R.id.medication); 
		notes.setHint("Notes");
		alergies = (EditText) view.findViewById(R.id.alergies);
		alergies.setVisibility(View.GONE);
		spinner = (Spinner) view.findViewById(R.id.state);
		// The spinner lists the StateNames array. An item whose text is "State" is treated
		// elsewhere as no selection and is saved as an empty string.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),R.array.StateNames, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(0);
		getArguments();
		Bundle editBundle = this.getArguments();
		//Incase of edit the bundle will not be null
		if (editBundle != null) {
			this.booleanvalue = editBundle.getString("BOOLEAN");
			if(booleanvalue.equals("FamilyContactList"))
			{
				this.idImp = editBundle.getInt("idIm");
				this.iName = editBundle.getString("nameImp");
				contactName.setText(iName);
				this.iPhone = editBundle.getString("phoneImp");				
				// booleanvalue is still "FamilyContactList" here, so the mobile watcher fired by
				// setText skips the short-number error for the imported phone.
				mobilePhone.setText(iPhone);
				// Cleared so that saving takes the new-contact path with full validation.
				booleanvalue=null;
			}
			else if(booleanvalue.equals("DisplayContact"))
			{
				this.booleanvalue = editBundle.getString("BOOLEAN");
				this.idStr = editBundle.getInt("ID"); // store the edit id
				// contact details
				this.nameStr = editBundle.getString("NAME"); 
				// While editing, the header shows the contact's name instead of the section title.
				TabscreenActivity.headerText.setText(nameStr);
				contactName.setText(nameStr);
				this.addressStr = editBundle.getString("ADDRESS");
				address.setText(addressStr);
				this.cityStr = editBundle.getString("CITY");
				city.setText(cityStr);
				this.spinStr = editBundle.getString("STATE");
				// Linear search for the stored state in StateNames. A missing, empty or unmatched
				// value leaves the selection at index 0.
				if(spinStr != null && !spinStr.equals(""))
				{
					for(int i=0; i< getResources().getStringArray(R.array.StateNames).length; i++){
						if(spinStr.equals(getResources().getStringArray(R.array.StateNames)[i])){
							spinner.setSelection(i);
							break;

						}
					}
				}
				this.zipStr = editBundle.getString("ZIP");
				zip.setText(zipStr);
				// The values set here are kept in fields as well. dataUpdated and
				// emptyFieldValidation compare the live text against them to detect edits. The
				// "MEDICATION" key feeds the notes field.
				this.dayTimeStr = editBundle.getString("DAYTIME");
				dayTime.setText(dayTimeStr);
				this.mobilePhoneStr = editBundle.getString("MOBILEPHONE");
				mobilePhone.setText(mobilePhoneStr);
				this.noteStr = editBundle.getString("MEDICATION");
				notes.setText(noteStr);

			}
		}
		return view;
	}          

	/**
	 * Length check on the mobile field. Empty, too long or too short all clear isMobileValid, but
	 * only a too-short value shows an error, and only in the new or edit mode. That keeps the
	 * error off while an import is being prefilled. A value of acceptable length is kept in
	 * mobile.
	 */
	public void Is_Valid_Sign_Number_Validation(int MinLen,int MaxLen,EditText edt1)throws NumberFormatException {


		if(edt1.getText().toString().length() <= 0) {
			isMobileValid = false;
		} 
		else if(edt1.getText().toString().length() < MinLen
				&& (booleanvalue==null || booleanvalue.equals("DisplayContact")))
		{
			edt1.setError("Enter 10 digit number");
			isMobileValid = false;
		}
		else if(edt1.getText().toString().length() > MaxLen) {
			isMobileValid = false;
		} 
		else {
			mobile=edt1.getText().toString();
			isMobileValid = true;
		}
	}

	public boolean matchPhoneNo(){

		// Accepts an optional "+", an optional leading 0 or 1, then three digits optionally in
		// parentheses, then three and four digits, each group optionally preceded by a dash, space
		// or dot. For example "(555) 123-4567" and "+1 555.123.4567" match, while "555123456" and
		// "" do not.
		String regEx = "^[+]?[01]?[- .]?(\\([0-9]\\d{2}\\)|[0-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";  
		Pattern pattern = Pattern.compile(regEx);  
		Matcher match = pattern.matcher(mobilePhone.getText().toString());
		Matcher dayMatch = pattern.matcher(dayTime.getText().toString());
		if( match.matches() && mobilePhone.getText().toString() != null){
			return true;
		}
		else{
			return false;
		}
	} 

	public boolean matchDayNo(){

		// Same pattern as matchPhoneNo, applied to the daytime field, so both phone fields accept
		// the same formats.
		String regEx = "^[+]?[01]?[- .]?(\\([0-9]\\d{2}\\)|[0-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";  
		Pattern pattern = Pattern.compile(regEx);  
		Matcher dayMatch = pattern.matcher(dayTime.getText().toString());
		if( dayMatch.matches() && dayTime.getText().toString() != null){
			return true;
		}
		else{
			return false;
		}
	} 

	/**
	 * Same thresholds as the mobile check, but the too-short error is shown in every mode. A value
	 * of acceptable length is kept in dayPhone.
	 */
	public void Is_Valid_Day_Number_Validation(int MinLen,int MaxLen,EditText edt)throws NumberFormatException {


		if(edt.getText().toString().length() <= 0) {
			isDayNumberValid = false;
		} 
		else if(edt.getText().toString().length() < MinLen){
			edt.setError("Enter 10 digit number");
			isDayNumberValid = false;
		}
		else if(edt.getText().toString().length() > MaxLen) {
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
		super.onDestroy();
		// Closes the adapter opened in onCreateView, after the superclass teardown.
		contactDbAdapter.close();
	}

	/**
	 * Saves the form according to the mode in booleanvalue: insert for null, update for
	 * "DisplayContact", and an unvalidated insert for "FamilyContactList". Each failed check shows
	 * one alert and leaves the form open.
	 */
	public void addEmergencyContact()
	{
		if(booleanvalue==null)
		{
			//Add Contact string
			String familyContactName = contactName.getText().toString();
			familyContactName = familyContactName.trim();
			String contactAddress = address.getText().toString();
			String cityName = city.getText().toString();
			String spin = null;

			// The placeholder item is saved as an empty state rather than the literal "State".
			if(spinner.getSelectedItem().equals("State")){
				spin="";
			}
			else{
				spin = spinner.getSelectedItem().toString();

			}
			String zipCode = zip.getText().toString();

			// An empty zip is allowed, 1 to 4 characters are rejected, and 5 or more pass with no
			// upper limit. So "1234" fails, while "" and "123456" pass.
			if(zipCode.length() < 5 && zipCode.length() > 0){
				emptyFieldAlert("Invalid zip code", "Alert!");
			}
			else{
				dayPhone = dayTime.getText().toString();
				mobile = mobilePhone.getText().toString();
				String not = notes.getText().toString();
				// Checks run in order: name, then daytime pattern, then mobile pattern, and only
				// the first failure is reported. Both phones are effectively required, because an
				// empty string fails the pattern.
				if(familyContactName.equals("")){
					emptyFieldAlert("Please enter name","Invalid!");
				}
				else if(!matchDayNo()){
					emptyFieldAlert("Please enter 10 digit Daytime phone number","Invalid!");
				}
				else if(!matchPhoneNo())
				{
					emptyFieldAlert("Please enter 10 digit mobile phone number","Invalid!");
				}
				else{
					familyContactName  = familyContactName.trim();
				// The duplicate test is an exact equals between the trimmed name and the value
				// isNameExist returns for the "school" category.
				String	storedUser = contactDbAdapter.isNameExist(familyContactName,"school");
					if(familyContactName.equals(storedUser)){
						emptyFieldAlert("Contact name is already exists", "Duplicate!");
					}
					else{
						Contact contactObj = new Contact();

						// The new row id comes from autoContactId rather than from the arguments.
						contactObj._ID = contactDbAdapter.autoContactId();
						contactObj._NAME = familyContactName;
						contactObj._ADDRESS = contactAddress;
						contactObj._CITY = cityName;
						contactObj._ZIP = zipCode;
						contactObj._STATE = spin;
						contactObj._DAY_PHONE = dayPhone;
						contactObj._PH_NO = mobile;
						contactObj._MEDICATION = not;
						contactObj.setCategory("school");

						contactDbAdapter.Add_Contact(contactObj);
						// The keyboard is hidden before the confirmation dialog appears.
						InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						AlertDialog.Builder alt_build = new AlertDialog.Builder(getActivity());
						// The dialog can't be cancelled, so only OK leaves it, and OK always pops
						// the back stack.
						alt_build.setCancelable(false);
						AlertDialog alert;
						alt_build.setMessage("Your new contact has been added.").setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {

								// If the emergency contact list is present, this fragment is
								// removed and the shared header is restored to the list's "Add"
								// state before the pop.
								EmergencyContactFragment frag = (EmergencyContactFragment)getActivity().getSupportFragmentManager().findFragmentByTag("EMERGENCY_CONTACTLIS");

								if(frag != null)
								{
									getActivity().getSupportFragmentManager().beginTransaction().detach(AddSchoolFragment.this);
									getActivity().getSupportFragmentManager().beginTransaction().remove(AddSchoolFragment.this).commit();
									getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent,new AddEmergencyContactFragment(), "ADD_EMERGENCY_CONTACT");
									getActivity().getSupportFragmentManager().beginTransaction().commit();
									TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);
									TabscreenActivity.rightButton.setText("Add");
									TabscreenActivity.rightButton.setTag("makeAPlanPopup");

								}
								getActivity().getSupportFragmentManager().popBackStack();
							}
						});
						alert = alt_build.create();
						alert.setTitle("Alert!");
						alert.show();
					}

				}

			}

		}
		else if(booleanvalue.equals("DisplayContact"))
		{
			//Display Contacts

			editName = contactName.getText().toString();
			editName = editName.trim();
			editAddressStr = address.getText().toString();
			editCityStr = city.getText().toString();
			String spin = null;


			if(spinner.getSelectedItem().equals("State")){
				spin="";
			}
			else{
				spin = spinner.getSelectedItem().toString();

			}
			String zipCode = zip.getText().toString();

			if(zipCode.length() < 5 && zipCode.length() > 0){
				emptyFieldAlert("Invalid zip code", "Alert!");
			}
			else{
				mobile = mobilePhone.getText().toString();
				dayPhone = dayTime.getText().toString();
				editNote = notes.getText().toString();
				if(editName.equals("")){
					emptyFieldAlert("Please enter name","Invalid!");
				}

				else if(!matchDayNo()){
					emptyFieldAlert("Please enter 10 digit Daytime phone number","Invalid!");
				}
				else if(!matchPhoneNo())
				{
					emptyFieldAlert("Please enter 10 digit mobile phone number","Invalid!");
				}
				else{
					editName = editName.trim();

					// The duplicate lookup runs only when the name has changed, so a contact
					// keeping its own name isn't flagged as a duplicate of itself.
					if(!editName.equals(nameStr)){
					String	storedUser = contactDbAdapter.isNameExist(editName,"school");
						if(editName.equals(storedUser)){
							emptyFieldAlert("Contact name is already exists", "Duplicate!");
							return;

						}
					}


						Contact contactObj = new Contact();

						// The update is keyed by the id from the "ID" argument, so the edited row
						// is overwritten in place.
						contactObj._ID = idStr;
						contactObj._NAME = editName;
						contactObj._ADDRESS = editAddressStr;
						contactObj._CITY = editCityStr;
						contactObj._ZIP = zipCode;
						contactObj._STATE = spin;
						contactObj._DAY_PHONE = dayPhone;
						contactObj._PH_NO = mobile;
						contactObj._MEDICATION = editNote;
						contactObj.setCategory("school");

						contactDbAdapter.Update_Contact(contactObj);

						//call to hide the keyboard
						InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						// The row is written even when nothing changed. The confirmation dialog
						// appears only if a field differs from its prefilled value, and both paths
						// end in display_contactList.
						if(dataUpdated()){
							AlertDialog.Builder alt_build = new AlertDialog.Builder(getActivity());
							alt_build.setCancelable(false);
							AlertDialog alert;
							alt_build.setMessage("Your contact has been updated.").setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {

									display_contactList();
								}
							});
							alert = alt_build.create();
							alert.setTitle("Updated!");
							alert.show();
						}
						else{

							display_contactList();

						}

					}
			}

		}
		else if(booleanvalue.equals("FamilyContactList"))
		{
			// This path skips the name, zip and phone checks and the duplicate lookup. It also
			// leaves _STATE unset on the new contact.
			iName = contactName.getText().toString();
			String contactAddress = address.getText().toString();
			String cityName = city.getText().toString();

			String zipCode = zip.getText().toString();
			String dayPhone = dayTime.getText().toString();
			iPhone = mobilePhone.getText().toString();
			String not = notes.getText().toString();

			Contact contactObj = new Contact();

			contactObj._ID = contactDbAdapter.autoContactId();
			contactObj._NAME = iName;
			contactObj._ADDRESS = contactAddress;
			contactObj._CITY = cityName;
			contactObj._ZIP = zipCode;
			contactObj._DAY_PHONE = dayPhone;
			contactObj._PH_NO = iPhone;
			contactObj._MEDICATION = not;
			contactObj.setCategory("school");

			contactDbAdapter.Add_Contact(contactObj);
			Toast.makeText(getActivity().getApplicationContext(),"Contact Successfully Updated ", Toast.LENGTH_LONG).show();
			// If the contact list fragment is present, this fragment is removed and the header is
			// reset before the back stack is popped.
			ContactListFragment frag = (ContactListFragment)getActivity().getSupportFragmentManager().findFragmentByTag("CONTACTLIST_TYPE_A");

			if(frag != null)
			{
				getActivity().getSupportFragmentManager().beginTransaction().detach(AddSchoolFragment.this);
				getActivity().getSupportFragmentManager().beginTransaction().remove(AddSchoolFragment.this).commit();
				getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent,new AddContactFragment(), "ADD_CONTACT");
				getActivity().getSupportFragmentManager().beginTransaction().commit();
				TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);
				TabscreenActivity.rightButton.setText("Add");
				TabscreenActivity.rightButton.setTag("makeAPlanPopup");
			}

			getActivity().getSupportFragmentManager().popBackStack();

		}


	}

	/**
	 * Asks whether to save changes. Yes runs addEmergencyContact, whose validation alerts can
	 * still keep the form open. No discards the input: a new entry pops one back-stack entry, and
	 * any other mode pops through the "DISPLAY_CONTACT" entry inclusively.
	 */
	public void showDialog(){

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Do you want to save modified data?");
		builder.setTitle("Alert!");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				addEmergencyContact();
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				if(booleanvalue ==null){

					getActivity().getSupportFragmentManager().popBackStack();
				}
				else{

					getActivity().getSupportFragmentManager().popBackStack("DISPLAY_CONTACT", FragmentManager.POP_BACK_STACK_INCLUSIVE);

				}
			}

		});

		AlertDialog dialog = builder.create();

		dialog.show();

	}

	/**
	 * Reports whether there is unsaved input. In new mode that is any non-empty field or a chosen
	 * state. In edit mode it is any field that differs from its prefilled value. Any other mode
	 * returns false.
	 */
	public boolean emptyFieldValidation(){

		if(booleanvalue==null){

			if(!contactName.getText().toString().equals("") ||  !address.getText().toString().equals("") ||
					!mobilePhone.getText().toString().equals("") || !dayTime.getText().toString().equals("") ||
					!city.getText().toString().equals("") || !zip.getText().toString().equals("") || 
					!notes.getText().toString().equals("") || !spinner.getSelectedItem().toString().equals("State"))
			{

				return true;
			}

			else{
				return false;
			}

		}
		else if("DisplayContact".equals(booleanvalue)){

			// A state change counts only if the new selection differs from the stored one and
			// isn't the placeholder. A field whose argument was missing is compared against null,
			// so it always counts as changed.
			if(!contactName.getText().toString().equals(nameStr)  ||  !address.getText().toString().equals(addressStr) ||
					!city.getText().toString().equals(cityStr) || !zip.getText().toString().equals(zipStr)  ||
					!dayTime.getText().toString().equals(dayTimeStr) || !mobilePhone.getText().toString().equals(mobilePhoneStr)  
					|| !notes.getText().toString().equals(noteStr) || 
					(!spinner.getSelectedItem().toString().equals(spinStr) && !spinner.getSelectedItem().toString().equals("State")))
			{

				return true;
			}

			else{

				return false;
			}

		}

		return false;
	}

	//Data Updated
	public boolean dataUpdated(){

		// Uses the same comparison as the edit branch of emptyFieldValidation, but ignores the
		// mode. It is only meaningful after an edit prefill has set the stored values.
		if(!contactName.getText().toString().equals(nameStr)  ||  !address.getText().toString().equals(addressStr) ||
				!city.getText().toString().equals(cityStr) || !zip.getText().toString().equals(zipStr)  ||
				!dayTime.getText().toString().equals(dayTimeStr) || !mobilePhone.getText().toString().equals(mobilePhoneStr)  
				|| !notes.getText().toString().equals(noteStr) || 
				(!spinner.getSelectedItem().toString().equals(spinStr) && !spinner.getSelectedItem().toString().equals("State")))
		{

			return true;
		}
		else{

			return false;
		}
	}

	public void display_contactList(){


		// Pops back to the state before the "DISPLAY_CONTACT" entry, including that entry, which
		// leaves both this form and the detail view.
		getActivity().getSupportFragmentManager().popBackStack("DISPLAY_CONTACT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		ContactListFragment frag = (ContactListFragment) getActivity().getSupportFragmentManager().findFragmentByTag("CONTACTLIST_TYPE_A");

		if(frag != null)
		{
			getActivity().getSupportFragmentManager().beginTransaction().detach(AddSchoolFragment.this);
			getActivity().getSupportFragmentManager().beginTransaction().remove(AddSchoolFragment.this).commit();
			getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent,new AddContactFragment(), "ADD_CONTACT");
			getActivity().getSupportFragmentManager().beginTransaction().commit();
			TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);
			TabscreenActivity.rightButton.setText("Add");
			TabscreenActivity.rightButton.setTag("makeAPlanPopup");

		}

	}

	/**
	 * Shows a non-cancelable alert whose OK button only dismisses it, so the form keeps its input
	 * for correction. The title parameter hides the field of the same name.
	 */
	public void emptyFieldAlert(String alertMsg, String title){

		AlertDialog.Builder alt_build = new AlertDialog.Builder(getActivity());
		alt_build.setCancelable(false);
		AlertDialog alert;

		alt_build.setMessage(alertMsg).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {

				dialog.dismiss();
			}
		});
		alert = alt_build.create();
		alert.setTitle(title);
		alert.show();
	}
}
