/*
 * Shows and saves a meeting-place contact form: location name, address, city, state, zip, daytime
 * and mobile phones, notes, and a Local or Out Of Town choice. It reuses the family contact layout
 * and hides the email, relationship and allergies fields. onCreateView wires the widgets and reads
 * the "BOOLEAN" argument into booleanvalue, which sets the mode: null for a blank new contact,
 * "DisplayContact" for editing a stored one, or "FamilyContactList" for a prefilled import.
 * addEmergencyContact, emptyFieldValidation and showDialog branch on that field, and saves go
 * through a DatabaseAdapter that is opened in onCreateView and closed in onDestroy.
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
import android.view.View.OnClickListener;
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

public class AddEmergencyMeetingFragment extends Fragment  {
		
	   /**
	    * State picker filled from R.array.StateNames; a selected item equal to "State" is saved as
	    * an empty string and counts as no change in the comparisons.
	    */
	   public Spinner spinner ;
		EditText  contactName;
		
		EditText address;
		EditText city;
		EditText zip;
		
		EditText dayTime; 
		EditText mobilePhone;
		Button done;
		LinearLayout register_upper;
		/**
		 * Kept in a field so onDestroyView can remove the same listener instance that onCreateView
		 * registered.
		 */
		ViewTreeObserver.OnGlobalLayoutListener gb;
		
		EditText relation;
		
		EditText notes;
		
		EditText alergies;
		
		public static final String TAG = "ADD_MEETING_PLACE_CONTACT";
		Button local;
		Button outOfTown;
		/**
		 * Holds "Local" or "Out Of Town" to match whichever button shows its selected drawable,
		 * and is written to Contact._AVAILABILITY on save.
		 */
		String availability = " ";
		TextView availTitle;
		LinearLayout emailLayout;
		
		int idSpin;

		RelativeLayout register;	
		/**
		 * Set by the two length checks that run on each text change; the save path does not read
		 * them and runs its own regex checks instead.
		 */
		boolean isMobileValid = false;
		boolean isDayNumberValid = false;
		String mobile,valid_mob_number;
		String dayPhone;

		String editNote;
		String	editName ;
		DatabaseAdapter contactDbAdapter;

		String editAddressStr;
		String editCityStr;
		/**
		 * Mode flag taken from the "BOOLEAN" argument; null means add mode, including after an
		 * import has been loaded.
		 */
		String booleanvalue;
		String title = "Alert!";
		
		/**
		 * The fields from here to noteStr keep the values loaded in edit mode; dataUpdated and
		 * emptyFieldValidation compare the current widget text against them.
		 */
		int idStr;
		String spinStr;
		String dobStr;
		String availStr;
		String mobilePhoneStr;
		String zipStr;
		String dayTimeStr;
		String cityStr;
		String addressStr;
		String nameStr;
		String noteStr;
		/**
		 * Name and phone of an imported contact, together with the id passed in under "idIm".
		 */
		int idImp;
		String iName;
		String iPhone;
		String iEmail;
		
	/**
	 * Builds the form in this order: layout and keyboard handling, the shared header, the
	 * availability buttons, the database, the fields and their watchers, the state spinner, and
	 * finally any prefill from the arguments. The prefill has to run last because it writes into
	 * widgets found earlier.
	 */
	@Override
	     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){     
	        View view = inflater.inflate(R.layout.family_add_contact, container, false);
	        
	        // ADJUST_RESIZE makes the window shrink when the keyboard opens, and that change in
	        // size is what the layout listener below measures.
	        getActivity().getWindow().setSoftInputMode(
	                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	        
	        
	        register_upper =(LinearLayout) view.findViewById(R.id.register_upper);
	        // Hides the tab bar while the soft keyboard takes up the screen
	    	 gb = new ViewTreeObserver.OnGlobalLayoutListener() {
	    		 @SuppressWarnings("deprecation")
	    		public void onGlobalLayout() 
	    		 {
	       		  // After the fragment detaches, getActivity() returns null and there is no tab
	       		  // host to reach, so the listener unregisters itself instead.
	       		  if(getActivity() != null)
	       		  {
	    			  Rect r = new Rect();
	                  register_upper.getWindowVisibleDisplayFrame(r);
	                  // The difference is the root view's height minus the visible frame. For
	                  // example, a 1920 px root with an 1100 px visible frame gives 820, which is
	                  // over 100, so the tab bar is hidden. Without a keyboard only small system
	                  // insets remain, which stay at 100 or below.
	                  int heightDiff = register_upper.getRootView().getHeight() -(r.bottom - r.top);
	                  if (heightDiff > 100) 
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
	    	        else
	    	        {
	    	        	  register_upper.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	    	    		}
	    	        
	                 }};
	        
	        register_upper.getViewTreeObserver().addOnGlobalLayoutListener(gb);
	        // The header label and right button are static members of TabscreenActivity shared
	        // across screens; the save paths later set the text back to "Add" and the tag back to
	        // "makeAPlanPopup".
	        TabscreenActivity.rightButton.setTag("makeaplanAddButton");	
	        TabscreenActivity.rightButton.setVisibility(View.VISIBLE);
	        TabscreenActivity.rightButton.setText("Done");
	        TabscreenActivity.headerText.setText(R.string.AddMeetingContact);
	        
	        local = (Button) view.findViewById(R.id.local);
			local.setBackgroundResource(R.drawable.availabilitylocal_selected);
			outOfTown = (Button) view.findViewById(R.id.outOfTown);
			// Local is the default, matching the selected drawable set just above;
			// emptyFieldValidation treats "Local" as untouched in add mode.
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
		    	contactDbAdapter = new DatabaseAdapter(getActivity().getApplicationContext());
		    	// The adapter opened here stays open for the fragment's lifetime and is closed in
		    	// onDestroy.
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
	     	
	     	availTitle = (TextView) view.findViewById(R.id.availabilityTitle);
			availTitle.setText("Location");
			
	     	dayTime = (EditText) view.findViewById(R.id.dayTime);
	     	// Checks the length of the daytime number after every edit, which includes edits made
	     	// by the formatting watcher added below.
	     	dayTime.addTextChangedListener(new TextWatcher()
	     	{
	     		 
	 			@Override
	 			public void onTextChanged(CharSequence s, int start, int before,
	 					int count) {
	 			     }
	 			
	 			@Override
	 			public void beforeTextChanged(CharSequence s, int start, int count,
	 					int after) {
	 			}
	 			
	 			@Override
	 			public void afterTextChanged(Editable s)
	 			{
	 				// Accepts 10 to 14 characters, for example a raw "5551234567" (10) up to a
	 				// formatted "(555) 123-4567" (14).
	 				Is_Valid_Day_Number_Validation(10,14,dayTime);
	 			}
	 		});
	     
	     	dayTime.setOnFocusChangeListener(new OnFocusChangeListener() {  
	    
				 @Override 
				public  void onFocusChange(View v, boolean hasFocus)
				{
					  // Runs whenever focus is gained or lost, so an empty or malformed number
					  // gets the error mark as soon as the field is entered or left.
					  if(!matchDayNo()) 
					  {
						  dayTime.setError("Enter valid number");
					  }
			  	    } });	
	     	
	     	// The formatter inserts punctuation as digits are typed, which is why the length
	     	// checks allow up to 14 characters rather than 10.
	     	dayTime.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
	     
	     	mobilePhone = (EditText) view.findViewById(R.id.mobile);
	     	mobilePhone.addTextChangedListener(new TextWatcher()
	     	{
	    
	 			@Override
	 			public void onTextChanged(CharSequence s, int start, int before, int count)
	 			{
	 		
	 			}
	 			
	 			@Override
	 			public void beforeTextChanged(CharSequence s, int start, int count, int after)
	 			{
	 			}
	 			
	 			@Override
	 			public void afterTextChanged(Editable s)
	 			{
	 				// Same 10 to 14 character range as the daytime field, but the short-number
	 				// error is only shown in add or edit mode.
	 				Is_Valid_Sign_Number_Validation(10,14,mobilePhone);
	 			}
	 		});
	     
	     	mobilePhone.setOnFocusChangeListener(new OnFocusChangeListener() {  
	    
				 @Override 
				 public  void onFocusChange(View v, boolean hasFocus)
				{
					  if(!matchPhoneNo()) 
					  {
						  mobilePhone.setError("Enter valid number");
					  }
			  	    } });	
	     	mobilePhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
	
			notes = (EditText) view.findViewById(R.id.medication);
			notes.setHint("Notes");
			
			alergies = (EditText) view.findViewById(R.id.alergies);
			alergies.setVisibility(View.GONE);
			spinner = (Spinner) view.findViewById(R.id.state);
	      		
	      		// Index 0 is the initial selection; in edit mode it is replaced only when the
	      		// stored state matches an entry in the array.
	      		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.StateNames, android.R.layout.simple_spinner_item);
	      		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	      		spinner.setAdapter(adapter);
	      		spinner.setSelection(0);
	      		
	      		//Bundle indicator
	      		getArguments();
	      		// With no arguments, booleanvalue stays null and the form opens empty for a new
	      		// contact.
	      		Bundle editBundle =  getArguments();
	      		if(editBundle != null)
	      		{
	      			booleanvalue = editBundle.getString("BOOLEAN");
	      			
	      			// Precondition: when arguments are present they must carry a non-null
	      			// "BOOLEAN" string, because it is dereferenced here.
	      			if(booleanvalue.equals("FamilyContactList"))
	      			{
		      			idImp = editBundle.getInt("idIm");
		      		 	iName = editBundle.getString("nameImp");
		 		    	contactName.setText(iName);
		 		    	iPhone = editBundle.getString("phoneImp");
		 		    	mobilePhone.setText(iPhone);
	      				// Clearing the mode after the import means every later save, check and
	      				// cancel treats the prefilled form as a new contact in add mode.
	      				booleanvalue = null;	 
	      			}
		      		else if(booleanvalue.equals("DisplayContact"))
		      		{			
			      			booleanvalue = editBundle.getString("BOOLEAN");
			      			idStr = editBundle.getInt("ID");
			      			nameStr = editBundle.getString("NAME");
			      			// In edit mode the header shows the contact's name instead of the
			      			// add-meeting title.
			      			TabscreenActivity.headerText.setText(nameStr);
			    			contactName.setText(nameStr);
			    			addressStr = editBundle.getString("ADDRESS");
			    			address.setText(addressStr);
			    			cityStr = editBundle.getString("CITY");
			    			city.setText(cityStr);
			    			
			    			spinStr = editBundle.getString("STATE");
							if(spinStr != null && !spinStr.equals(""))
							{
								// Linear search by exact string; if there is no match, for example
								// a state stored as "", the spinner keeps index 0.
								for(int i=0;i<getResources().getStringArray(R.array.StateNames).length;i++)
								{
									if(spinStr.equals(getResources().getStringArray(R.array.StateNames)[i]))
									{
										spinner.setSelection(i);
										break;
									}
								}
							}
							
			    			availStr = editBundle.getString("AVAIL");
			    			// availStr must be non-null here. Any value other than the two known
			    			// ones leaves the Local default in place.
			    			if(availStr.equals("Local"))
			    			{
			    				local.setBackgroundResource(R.drawable.availabilitylocal_selected);
								outOfTown.setBackgroundResource(R.drawable.availabilityoutoftown);
								availability = "Local";
			    			}
			    			else if(availStr.equals("Out Of Town"))
			    			{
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
			    			
		    			
			    			// The notes are read from and written to the "MEDICATION" key and the
			    			// Contact._MEDICATION field, since that is the slot the shared layout
			    			// and contact record use for them.
			    			noteStr = editBundle.getString("MEDICATION");
			    			notes.setText(noteStr);
		    						    			
		      		}
	      		
	      		}
	      		
	  return view;
	  }
	
	
    	/**
    	 * Sets isMobileValid and, when the length is valid, copies the text into mobile. For
    	 * example, "555123" (6 characters) in add mode gets "Enter 10 digit number" and the flag
    	 * is false, while 15 or more characters clear the flag without any error message.
    	 */
    	public void Is_Valid_Sign_Number_Validation(int MinLen,int MaxLen,EditText edt1)throws NumberFormatException {		
    		if (edt1.getText().toString().length() <= 0) {		
    			isMobileValid = false;		
    		} 
    		else if (edt1.getText().toString().length() < MinLen
    				&& (booleanvalue == null || booleanvalue.equals("DisplayContact")))
    		{
    			edt1.setError("Enter 10 digit number");		
    			isMobileValid = false;		
    		}
    		else if (edt1.getText().toString().length() > MaxLen) {		
    			isMobileValid = false;		
    		} 
    		else { 
    			mobile = edt1.getText().toString();		
    			isMobileValid = true;		
    		}
    	}
    	
	    public boolean matchPhoneNo() {  
	        Matcher match;  
	        // Matches an optional "+", an optional 0 or 1, then a three-digit area code with or
	        // without parentheses, then 3 and 4 digits, with an optional space, dash or dot
	        // between the groups. "(555) 123-4567" and "555.123.4567" match; "" and "5551234" do
	        // not, so an empty phone fails at save.
	        String regex = "^[+]?[01]?[- .]?(\\([0-9]\\d{2}\\)|[0-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";  
	        Pattern pattern = Pattern.compile(regex);  
	        match = pattern.matcher(mobilePhone.getText().toString());  
	        return (match.matches() && mobilePhone.getText().toString()!=null) ? true : false;  
	       
	    }
	    
	    public boolean matchDayNo(){  
	        Matcher match;  
	        String regex = "^[+]?[01]?[- .]?(\\([0-9]\\d{2}\\)|[0-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";
	        Pattern pattern = Pattern.compile(regex);  
	        match = pattern.matcher(dayTime.getText().toString());  
	        return (match.matches() && dayTime.getText().toString()!=null) ? true : false;  
	       
	    }
	    
	    /**
	     * Daytime version of the length check; unlike the mobile one, it shows the short-number
	     * error in every mode.
	     */
	    public void Is_Valid_Day_Number_Validation(int MinLen,int MaxLen,EditText edt)throws NumberFormatException
	    {		
	    	if (edt.getText().toString().length() <= 0) 
	    	{		
	    		isDayNumberValid = false;		
	    	}
	    	else if (edt.getText().toString().length() < MinLen)
	    	{
	    		edt.setError("Enter 10 digit number");		
	    		isDayNumberValid = false;		
	    	}
	    	else if (edt.getText().toString().length() > MaxLen) 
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
	    	// The view is still attached at this point, so this reaches the same observer that the
	    	// listener was added to in onCreateView.
	    	register_upper.getViewTreeObserver().removeGlobalOnLayoutListener(gb);
	    	super.onDestroyView();
	    }

	    //Closes database connection	    
	    @Override	    
	    public void onDestroy()
	    {	    	
	    	super.onDestroy();
	    	// Pairs with the open() in onCreateView.
	    	contactDbAdapter.close();	    
	    }
	    
	    /**
	     * Dispatches on booleanvalue. In add and edit mode the checks run in the order zip, name,
	     * daytime phone, mobile phone, duplicate name; the first failure shows an alert and
	     * nothing is written. The import branch writes without these checks.
	     */
	    public void addEmergencyContact()
        {		        	  
        	 if(booleanvalue == null)//Indicates add contact 
        	 {
        		 String familyContactName = contactName.getText().toString();
        		 familyContactName = familyContactName.trim();
	        	 String contactAddress = address.getText().toString();
	        	 String cityName = city.getText().toString();
	        	 String spin = null;
				// The placeholder entry is stored as an empty state rather than as the literal
				// text "State".
				if(spinner.getSelectedItem().equals("State"))
				{
					spin = "";
				}
				else
				{
					spin = spinner.getSelectedItem().toString();
				}
	        	 String zipCode = zip.getText().toString();
	        	 // Only a partial zip of 1 to 4 characters is rejected: "123" fails, while "" and
	        	 // "12345" pass. Longer values are not checked.
	        	 if(zipCode.length() < 5 && zipCode.length() > 0)
	        	 {
	        		 emptyFieldAlert("Invalid zip code","Alert!");
	        	 }
	        	 else
	        	 {
	        		 dayPhone = dayTime.getText().toString();
	 	        	 mobile = mobilePhone.getText().toString();
	 	        	 String not = notes.getText().toString();
		        	 // Checks Contact Name field is empty or not
		        	 if(familyContactName.equals(""))
		        	 {
		        		 emptyFieldAlert("Please enter name", "Invalid!");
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
		        		 familyContactName = familyContactName.trim();		        		
		        		 
		        		 //Checks wheter user enter same name of others
		        		 
		        		 String storedUser = contactDbAdapter.isNameExist(familyContactName, "meeting"); 
		        		 
		        	 	 // isNameExist is asked for a meeting-category contact with this trimmed
		        	 	 // name; if it returns an equal string, the name is already taken.
		        	 	 if(familyContactName.equals(storedUser))
		        	 	 {
		        	 		 emptyFieldAlert("Contact name is already exists","Duplicate!");
		        	 	 }
		        	 	 else
		        	 	 {		        
                
		        	 		 Contact contactObj = new Contact(); 	
		        	 		// A new record gets its id from the adapter's autoContactId.
		        	 		contactObj._ID = contactDbAdapter.autoContactId();
		        	 		 contactObj._NAME = familyContactName; 
		        	 		 contactObj._ADDRESS = contactAddress; 
		        	 		 contactObj._CITY = cityName; 		
		        	 		 contactObj._ZIP = zipCode; 		
		        	 		 contactObj._STATE = spin;	
		        	 		 
		        	 		 contactObj._DAY_PHONE = dayPhone;
		        	 		 contactObj._PH_NO = mobile; 
		        	 		 contactObj._AVAILABILITY = availability;
		        	 		 contactObj._MEDICATION = not; 
		        	 		 contactObj.setCategory("meeting");
		        	 		 
		        	 		 contactDbAdapter.Add_Contact(contactObj);
		        	 		 
		        	 		 InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						     // The keyboard is hidden before the confirmation dialog opens.
						     inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						     
						     AlertDialog.Builder alt_build = new AlertDialog.Builder(getActivity());
							     // The dialog cannot be cancelled, so the user has to press OK,
							     // which navigates away from the form.
							     alt_build.setCancelable(false);
								 alt_build.setMessage("Your new contact has been added.").setPositiveButton("OK",
										 new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,int which)
										{										   
											 // If the emergency contact list is present under its
											 // tag, this fragment is removed and the shared header
											 // is reset to the contacts title, the "Add" text and
											 // the "makeAPlanPopup" tag.
											 EmergencyContactFragment frag = (EmergencyContactFragment)getActivity().getSupportFragmentManager().findFragmentByTag("EMERGENCY_CONTACTLIS");
												if(frag != null)
												{
													getActivity().getSupportFragmentManager().beginTransaction().detach(AddEmergencyMeetingFragment.this);
													getActivity().getSupportFragmentManager().beginTransaction().remove(AddEmergencyMeetingFragment.this).commit();
													getActivity().getSupportFragmentManager().beginTransaction()
															.add(android.R.id.tabcontent, new AddEmergencyContactFragment(), "ADD_EMERGENCY_CONTACT");
													getActivity().getSupportFragmentManager().beginTransaction().commit();
													TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);
													TabscreenActivity.rightButton.setText("Add");
													TabscreenActivity.rightButton.setTag("makeAPlanPopup");
												}
											// Runs whether or not the list fragment was found,
											// returning to the previous screen.
											getActivity().getSupportFragmentManager().popBackStack();  
										}});
									AlertDialog alert = alt_build.create();
									alert.setTitle("Alert!");
									alert.show();  
		        	 		 }	
		        	 	 }
		        	
        	 	}
	        }	
			 else if(booleanvalue.equals("DisplayContact"))
			 {
				 // Edit mode keeps the values in fields rather than locals, reads the same widgets
				 // and applies the same zip, name and phone checks as add mode.
				 editName = contactName.getText().toString();
				 editName = editName.trim();
				 editAddressStr = address.getText().toString();
				 editCityStr = city.getText().toString();
				 String spin = null;
					if(spinner.getSelectedItem().equals("State"))
					{
						spin = "";
					}
					else
					{
						spin = spinner.getSelectedItem().toString();
					}
		        	 String zipCode = zip.getText().toString();
		        	 if(zipCode.length() < 5 && zipCode.length() > 0)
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
		        		 mobile = mobilePhone.getText().toString();		        		
			        	 dayPhone = dayTime.getText().toString();	
			        	
			        	 editNote = notes.getText().toString();
			        	 
			        	 //Checks Name field is empty or not 
			        	 if(editName.equals(""))
			        	 {
			        		 emptyFieldAlert("Please enter name", "Invalid!");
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
		                editName = editName.trim();	
		                // The duplicate check is skipped when the name is unchanged, so re-saving
		                // a contact under its own name does not collide with its own stored
		                // record.
		                if(!editName.equals(nameStr))
		                {
		                	String storedUser = contactDbAdapter.isNameExist(editName, "meeting"); 
			           	    
		                	if(editName.equals(storedUser))
			           	 	{
			           	 		 emptyFieldAlert("Contact name is already exists","Duplicate!");
			           	 		// Leaves without writing, keeping the form open for another name.
			           	 		return;
			           	 	}
		                }					     
			           	Contact contactObj = new Contact(); 
						 // Reuses the id loaded from the arguments so Update_Contact writes to the
						 // record being edited.
						 contactObj._ID = idStr; 				
						 contactObj._NAME = editName; 
						 contactObj._ADDRESS = editAddressStr; 
						 contactObj._CITY = editCityStr; 					
						 contactObj._ZIP = zipCode; 
						 contactObj._STATE = spin; 
						 
						 contactObj._DAY_PHONE = dayPhone;
						 contactObj._PH_NO = mobile;
						 contactObj._AVAILABILITY = availability;
						 contactObj._MEDICATION = editNote;
						 contactObj.setCategory("meeting");
						 
						 contactDbAdapter.Update_Contact(contactObj);					   
						 InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						 inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				     
					     // The update has already been written at this point. The "Updated!"
					     // dialog is shown only if some field differs from what was loaded;
					     // otherwise the method goes straight back to the list.
					     if(dataUpdated() == true)
					     {
							 AlertDialog.Builder alt_build = new AlertDialog.Builder(getActivity());
								 alt_build.setCancelable(false);
								 alt_build.setMessage("Your contact has been updated.").setPositiveButton("OK",
										 new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) 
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
			 else if(booleanvalue.equals("FamilyContactList"))
			 {     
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
				 contactObj.setCategory("meeting");
				 
				 contactDbAdapter.Add_Contact(contactObj);				 				 
				
				 Toast.makeText(getActivity().getApplicationContext(), "Contact Successfully Updated ", Toast.LENGTH_LONG).show();
				 // If the contact list tagged "CONTACTLIST_TYPE_A" exists, this fragment is
				 // removed and the shared header is reset before the back stack is popped.
				 ContactListFragment frag1 = (ContactListFragment)getActivity().getSupportFragmentManager().findFragmentByTag("CONTACTLIST_TYPE_A");
				 if(frag1 != null)
				 {
					 getActivity().getSupportFragmentManager().beginTransaction().detach(this);
					 getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
					 getActivity().getSupportFragmentManager().beginTransaction()
							.add(android.R.id.tabcontent, new AddContactFragment(), "ADD_CONTACT");
					 getActivity().getSupportFragmentManager().beginTransaction().commit();
					 TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);
					 TabscreenActivity.rightButton.setText("Add");
					 TabscreenActivity.rightButton.setTag("makeAPlanPopup");
				 }
				 getActivity().getSupportFragmentManager().popBackStack();
			 }
	
	
        }
	    
	    
	    /**
	     * Asks whether to keep the edits. "Yes" runs the full save path, including its validation
	     * alerts. "No" discards: add mode pops one back-stack entry, while other modes pop back
	     * through the "DISPLAY_CONTACT" entry.
	     */
	    public void showDialog()
	    {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setMessage("Do you want to save modified data?");
	        builder.setTitle("Alert!");
	    	 builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog,int id) {
	            	 addEmergencyContact();
	            	 		           	            	 
	            	 }
	         });

	         builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog,int id) {
	            	 if(booleanvalue == null)
	            	 {
	            		 getActivity().getSupportFragmentManager().popBackStack();
	            	 }
	            	 else
	            	 {
	            		 // POP_BACK_STACK_INCLUSIVE pops the "DISPLAY_CONTACT" entry itself along
	            		 // with everything above it.
	            		 getActivity().getSupportFragmentManager().popBackStack("DISPLAY_CONTACT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	            	 }
	             }	             
	         });
				
	         AlertDialog dialog = builder.create();
	         dialog.show();
	    }
	    
	    
	    
	    /**
	     * Returns true when there is something worth saving. In add mode that means any text field
	     * is non-empty, Out Of Town is chosen, or a real state is selected; for example, typing
	     * only "12345" into zip gives true. In edit mode it means any field differs from the
	     * loaded values.
	     */
	    public boolean emptyFieldValidation() 
        { 					
	        if(booleanvalue == null)
	        {	 	        
		        if(contactName.getText().toString().equals("") && address.getText().toString().equals("") && 
	        		mobilePhone.getText().toString().equals("") &&
	        		dayTime.getText().toString().equals("") && city.getText().toString().equals("") &&zip.getText().toString().equals("") &&
	        		notes.getText().toString().equals("") && availability.equals("Local") && spinner.getSelectedItem().toString().equals("State")) 
				{								
								return false;	
				}
				else
				{
						
						return true;
				}
			}
		    else if(booleanvalue.equals("DisplayContact"))
		    {
	    	   if(contactName.getText().toString().equals(nameStr) && address.getText().toString().equals(addressStr) && 
	         		city.getText().toString().equals(cityStr) && zip.getText().toString().equals(zipStr) && 
	         		dayTime.getText().toString().equals(dayTimeStr) && mobilePhone.getText().toString().equals(mobilePhoneStr) &&
	         		notes.getText().toString().equals(noteStr) && availStr.equals(availability) && (spinner.getSelectedItem().toString().equals(spinStr) ||
	         		spinner.getSelectedItem().toString().equals("State"))) 
	 			{			    		   
	 			  	return false;	
	 			}
	 			 else
	 			{
	 					return true;
	 			}    				   
		    }
		    // Any other mode reports nothing to save.
		    return false;  
        }
	    
	    
	    /**
	     * Uses the same comparison as the edit branch of emptyFieldValidation, without checking
	     * the mode; addEmergencyContact calls it after the update to decide whether to show the
	     * "Updated!" dialog.
	     */
	    public boolean dataUpdated()
	    {	        	
	    	if(contactName.getText().toString().equals(nameStr) && address.getText().toString().equals(addressStr) && 
	        		city.getText().toString().equals(cityStr) && zip.getText().toString().equals(zipStr) && 
	        		dayTime.getText().toString().equals(dayTimeStr) && mobilePhone.getText().toString().equals(mobilePhoneStr) &&
	        		notes.getText().toString().equals(noteStr) && availStr.equals(availability) && (spinner.getSelectedItem().toString().equals(spinStr) ||
	        		spinner.getSelectedItem().toString().equals("State"))) 
				{			    		   
				  	return false;	
				}
				 else
				{
						return true;
				}
		    
	    }
	    
		   /**
		    * Pops the back stack through the "DISPLAY_CONTACT" entry. Then, if the contact list is
		    * present, it removes this fragment and resets the shared header's title, text and tag.
		    */
		   public void display_contactList()
		   {
			   getActivity().getSupportFragmentManager().popBackStack("DISPLAY_CONTACT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			    ContactListFragment frag = (ContactListFragment)getActivity().getSupportFragmentManager().findFragmentByTag("CONTACTLIST_TYPE_A");
				if(frag != null)
				{
					 getActivity().getSupportFragmentManager().beginTransaction().detach(this);
					 getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
					 getActivity().getSupportFragmentManager().beginTransaction()
							.add(android.R.id.tabcontent, new AddContactFragment(), "ADD_CONTACT");
					 getActivity().getSupportFragmentManager().beginTransaction().commit();
					 TabscreenActivity.headerText.setText(R.string.familyContactList_Contacts);
				     TabscreenActivity.rightButton.setText("Add");
				     TabscreenActivity.rightButton.setTag("makeAPlanPopup");
				}
				
		   }
	    
       /**
        * Shows a one-button dialog that cannot be cancelled and returns at once. Callers stop
        * simply by not writing anything after calling it; the edit path's duplicate check also
        * returns explicitly.
        */
       public void emptyFieldAlert(String alertMsg,String title)
	   {
   		 AlertDialog.Builder alt_build = new AlertDialog.Builder(getActivity());
         alt_build.setCancelable(false);
		 alt_build.setMessage(alertMsg).setPositiveButton("OK",
				 new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialog, int which) {										
				    dialog.dismiss();				                          
				}
				});
			AlertDialog alert = alt_build.create();
			alert.setTitle(title);
			alert.show();  	  
	   }
       }
