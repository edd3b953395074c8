/*
 * Shows one saved contact read-only, choosing which fields to show from the contact's category,
 * and opens the matching edit screen on request. onCreateView inflates the layout, reads a
 * serialized Contact from the arguments under "contact", copies its fields into string fields and
 * text views, and wires taps on the phone, email and address views to call, mail and map intents.
 * The "emergency", "trust" and "doctor" categories share addBundle_emergency_trusted, while the
 * other categories fill their views inline. displayContact later reads those same string fields to
 * build the edit fragment's arguments, so it depends on onCreateView having run first. The host
 * activity's static header text and right button are shared state that this fragment overwrites.
 */
package com.talnovo.makeaplan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.TabscreenActivity;
import com.talnovo.utility.Contact;
import com.talnovo.utility.DataBaseHelper;
import com.talnovo.utility.DatabaseAdapter;

/**
 * Silences lint's newer-API warnings for every method in this class, not just one call.
 */
@SuppressLint("NewApi")
public class DisplayContactFragment extends Fragment
{
	/*Starts Global Declarations*/
	public static final String TAG = "DISPLAY_CONTACT";
	/**
	 * View references found in onCreateView; they are valid only while the inflated layout is
	 * alive, and the click listeners and addBundle_emergency_trusted write into them.
	 */
	TextView name,relationship,address,mobilePhone,dayTime,avail,alergies,city,zip,email,dob,medication;
	/**
	 * Plain copies of the contact's fields, kept so that click listeners and displayContact can
	 * read them after onCreateView returns. Fields a category branch never assigns stay null.
	 */
	String nameStr,relationStr,addressStr,cityStr,zipStr,stateStr=null,availStr,mobilePhoneStr,dayTimeStr,emailStr,dobStr,medicationStr,allergyStr,compAdd,mapAddress;
	TextView state;
	/**
	 * Holds the contact's _ID; displayContact passes it to the edit screen under "ID".
	 */
	int idStr;
	/**
	 * The Contact taken from the arguments; displayContact calls getCategory on it, so it must be
	 * set before that call.
	 */
	Contact contact;
	LinearLayout otherBlock;
	TextView otherHeading;
	DatabaseAdapter adapter;
	/**
	 * The outer scroll view plus the two inner scroll views for allergies and medication; the
	 * touch listeners below share vertical drags between them.
	 */
	ScrollView scroll,childScroll,mediScroll;
	/**
	 * Static, so the last shown contact's name is kept at class level and stays after this
	 * fragment instance is gone; each category branch assigns it.
	 */
	public static String firstName;
	TextView alergyTitle,mediTitle;
	private DataBaseHelper db;

	/*Ends Global Declarations*/

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{	
		// Android calls this after onCreateView, so nameStr already holds the name the category
		// branch assigned, and the activity header shows it again here.
		super.onActivityCreated(savedInstanceState);
        TabscreenActivity.headerText.setText(nameStr);			
	}

	/**
	 * Builds the whole screen: it finds views, installs touch and click listeners, then fills or
	 * hides views by category. If there are no arguments or no contact, the layout is returned
	 * unfilled.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.display, container, false);
		// The tag is set on a button owned by the activity, so it replaces whatever tag the
		// previous screen put there.
		TabscreenActivity.rightButton.setTag("makeaplanEditButton");//to check the action to be performed on click event
		// Applies to the host activity's window, not only to this fragment's views: the window is
		// resized when the soft keyboard opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		/*Text-View Declarations*/
		TabscreenActivity.rightButton.setVisibility(View.VISIBLE);
		TabscreenActivity.rightButton.setText("Edit");
		// The two inner scroll views sit inside this outer one, so all three take part in the same
		// touch stream.
		scroll = (ScrollView) root.findViewById(R.id.scrollView1);
		childScroll=(ScrollView)root.findViewById(R.id.allergyScroll);
		mediScroll=(ScrollView)root.findViewById(R.id.medicationScroll);
		name=(TextView)root.findViewById(R.id.name);
		relationship=(TextView)root.findViewById(R.id.relation);
		address=(TextView)root.findViewById(R.id.address);
		mobilePhone=(TextView)root.findViewById(R.id.cellNo);
		dayTime=(TextView)root.findViewById(R.id.dayNo);
		city=(TextView)root.findViewById(R.id.city);
		zip=(TextView)root.findViewById(R.id.zip);
		avail=(TextView)root.findViewById(R.id.availabilityTag);	
		otherHeading=(TextView)root.findViewById(R.id.otherTitle);
		otherBlock=(LinearLayout)root.findViewById(R.id.other);
		email=(TextView)root.findViewById(R.id.emailId);
		dob=(TextView)root.findViewById(R.id.dateOfBirth);
		medication=(TextView)root.findViewById(R.id.medi);
		// Touching the outer area asks the parent of each inner scroll view to intercept touches
		// again, undoing the request the inner listeners make, so that a drag that starts outside
		// them scrolls the whole page.
		scroll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {	
				// v is the outer scroll view, so findViewById searches its children. If either
				// inner view were missing from the layout, getParent would be called on null.
				v.findViewById(R.id.medicationScroll).getParent().requestDisallowInterceptTouchEvent(false);
				v.findViewById(R.id.allergyScroll).getParent().requestDisallowInterceptTouchEvent(false);
				return false;//False ensures that the listener does not hog the scrolling event
			}
		});
		// Touching the medication box asks its parent not to intercept the gesture, so the inner
		// box scrolls its own text instead of the page. Returning false keeps the scroll view's
		// own scrolling.
		mediScroll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {	
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;//False ensures that the listener does not hog the scrolling event
			}
		});
		// Same handling as the medication box, applied to the allergy box.
		childScroll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {	
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;//False ensures that the listener does not hog the scrolling event
			}
		});

		alergies=(TextView)root.findViewById(R.id.allergicDetail);
		mediTitle=(TextView)root.findViewById(R.id.medication);
		alergyTitle=(TextView)root.findViewById(R.id.allergy);
		/*Text-View Declarations*/
		adapter=new DatabaseAdapter(getActivity().getApplicationContext());
		// Opens a map search for the address, or shows a dialog when there is nothing to search
		// for. It reads the string fields when clicked, so it uses the values the category branch
		// stored.
		address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Parts are joined with '+' so they act as word separators in the query; the zip
				// code is left out.
				mapAddress = addressStr + "+" + cityStr + "+" + stateStr;
				// Checks for emptiness on a copy with the separators turned into spaces. Example:
				// address, city and state all "" give "++", which becomes "  ", trims to "" and so
				// takes the dialog branch.
				String trimAddress = mapAddress.replace("+", " ");
				if(!trimAddress.trim().equals("") )
				{
					// A '#' or '&' in the address is encoded, so that the whole address stays in
					// the query.
					String geoLocation = "http://maps.google.com/?q=" + Uri.encode(mapAddress, " +");
					// ACTION_VIEW with an http URI lets the system pick a browser or maps app to
					// handle it.
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(geoLocation));
					startActivity(intent);
				}
				else{
					// setCancelable(false) means the dialog can only be closed with OK, not with
					// the back key or by touching outside it.
					AlertDialog.Builder alt_build = new AlertDialog.Builder(getActivity());
					alt_build.setCancelable(false);
					alt_build.setMessage("Address field is empty.")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = alt_build.create();
					alert.setTitle("Map");
					alert.show();
				}
			}
		});

		/*Retrieve the Bundle of contacts*/
		Bundle bundle=getArguments();
		// getArguments returns null when the fragment was created without arguments; the screen
		// then shows the bare layout.
		if(bundle!=null)
		{
			// The contact travels as a Serializable under the key "contact". A missing key, or a
			// different type stored under it, leaves nothing shown or fails the cast.
			contact=(Contact)bundle.getSerializable("contact");
			if(contact!=null)
			{
				// Each branch compares the category with an exact, case-sensitive string. A
				// category matching no branch leaves every view at its layout default.
				if(contact.getCategory().equals("family"))
				{
					idStr=contact._ID;
					nameStr=contact._NAME;
					// Each field is shown read-only: not focusable, and not clickable unless a tap
					// opens a call, mail or map action.
					name.setText(nameStr);
					name.setFocusable(false);
					name.setClickable(false);
					// Sets the activity's header to the contact name, the same text
					// onActivityCreated writes again.
					TabscreenActivity.headerText.setText(nameStr);
					firstName = 	nameStr;	
					relationStr=contact._RELATIONSHIP;
					relationship.setText(relationStr);
					relationship.setFocusable(false);
					relationship.setClickable(false);
					addressStr=contact._ADDRESS;
					cityStr=contact._CITY;
					zipStr=contact._ZIP;
					stateStr=contact._STATE;	
					// Parts are joined with single spaces, so an empty part leaves a double space.
					// For example "1 Main", "Town", "", "99" gives "1 Main Town  99".
					compAdd = addressStr+" "+cityStr+" "+stateStr+" "+zipStr;
					address.setText(compAdd);
					dayTimeStr=contact._DAY_PHONE;
					dayTime.setText(dayTimeStr);	
					dayTime.setFocusable(false);
					dayTime.setClickable(true);
					// The listener reads the dayTimeStr field at click time, and passes it as both
					// the number to call and the dialog text.
					dayTime.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							callAlert(dayTimeStr,dayTimeStr);
						}
					});
					mobilePhoneStr=contact._PH_NO;
					mobilePhone.setText(mobilePhoneStr);
					mobilePhone.setFocusable(false);	
					mobilePhone.setClickable(true);
					mobilePhone.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							callAlert(mobilePhoneStr,mobilePhoneStr);
						}
					});
					// Only the family branch also stores allergies; the later branches either hide
					// the allergy views or never fill them.
					availStr=contact._AVAILABILITY;
					avail.setText(availStr);
					avail.setFocusable(false);
					avail.setClickable(false);
					emailStr=contact._EMAIL;
					email.setText(emailStr);
					email.setFocusable(false);	
					// ACTION_SENDTO with a mailto URI is only handled by mail apps. The chooser
					// lets the user pick one every time instead of a remembered default.
					email.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto",emailStr, null));
							// The subject and body are fixed; only the recipient comes from the
							// contact. Each category supplies its own body text.
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Ready App");
							emailIntent.putExtra(Intent.EXTRA_TEXT, "Send a message to your Family Contacts.");//to display a msg in the email body
							DisplayContactFragment.this.startActivity(Intent.createChooser(emailIntent, "Send email..."));
						}
					});
					dobStr=contact._DOB;
					dob.setText(dobStr);	
					dob.setFocusable(false);
					dob.setClickable(false);
					medicationStr=contact._MEDICATION;
					medication.setText(medicationStr);
					medication.setFocusable(false);	
					medication.setClickable(false);
					allergyStr=contact._ALLERGY;	
					alergies.setText(allergyStr);			
					alergies.setFocusable(false);	
					alergies.setClickable(false);
				}
				else if(contact.getCategory().equals("emergency"))
				{
					// The shared fill method sets every field, including relationship, email and
					// dob, and hides the allergy views. This branch then only adds its own email
					// listener with its own body text.
					addBundle_emergency_trusted();
					// Set after addBundle_emergency_trusted, which fills email but installs no
					// click listener on it; that is why each of the three categories adds its own.
					email.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto",emailStr, null));
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Ready App");
							emailIntent.putExtra(Intent.EXTRA_TEXT, "Send a message to your Emergency Contacts");//to display a msg in the email body
							DisplayContactFragment.this.startActivity(Intent.createChooser(emailIntent, "Send email..."));
						}
					});
				}
				else if(contact.getCategory().equals("meeting"))
				{
					idStr=contact._ID;
					nameStr=contact._NAME;
					name.setText(nameStr);
					name.setFocusable(false);
					name.setClickable(false);
					TabscreenActivity.headerText.setText(nameStr);
					firstName = 	nameStr;	
					// GONE removes the view from the layout and the space closes up; the school
					// and neighbor branches use INVISIBLE instead, which keeps the empty space.
					relationship.setVisibility(View.GONE);
					addressStr=contact._ADDRESS;
					cityStr=contact._CITY;
					zipStr=contact._ZIP;
					stateStr=contact._STATE;	
					compAdd = addressStr+" "+cityStr+" "+stateStr+" "+zipStr;
					address.setText(compAdd);
					dayTimeStr=contact._DAY_PHONE;
					dayTime.setText(dayTimeStr);	
					dayTime.setFocusable(false);
					dayTime.setClickable(true);
					dayTime.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							callAlert(dayTimeStr,dayTimeStr);
						}
					});
					mobilePhoneStr=contact._PH_NO;
					mobilePhone.setText(mobilePhoneStr);
					mobilePhone.setFocusable(false);	
					mobilePhone.setClickable(true);
					mobilePhone.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							callAlert(mobilePhoneStr,mobilePhoneStr);
						}
					});
					availStr=contact._AVAILABILITY;
					avail.setText(availStr);
					avail.setFocusable(false);
					avail.setClickable(false);	
					// Meeting places hide the whole "other" block and its heading, so email and
					// dob are never shown or stored for them.
					otherHeading.setVisibility(View.GONE);
					otherBlock.setVisibility(View.GONE);
					medicationStr=contact._MEDICATION;
					medication.setText(medicationStr);
					medication.setFocusable(false);	
					medication.setClickable(false);
					// For this category the medication view shows notes, so only its heading
					// changes; the text still comes from _MEDICATION.
					mediTitle.setText("Notes");
					alergies.setVisibility(View.GONE);
					// The allergy scroll view is hidden together with its text view and title, so
					// no empty scroll box is left on screen.
					childScroll.setVisibility(View.GONE);
					alergyTitle.setVisibility(View.GONE);

				}
				else if(contact.getCategory().equals("school"))
				{
					idStr=contact._ID;
					nameStr=contact._NAME;
					name.setText(nameStr);
					name.setFocusable(false);
					name.setClickable(false);
					TabscreenActivity.headerText.setText(nameStr);
					firstName = 	nameStr;	
					// INVISIBLE keeps the relationship row's space, so the rows below stay where
					// they are in the layout.
					relationship.setVisibility(View.INVISIBLE);
					addressStr=contact._ADDRESS;
					cityStr=contact._CITY;
					zipStr=contact._ZIP;
					stateStr=contact._STATE;	
					compAdd = addressStr+" "+cityStr+" "+stateStr+" "+zipStr;
					address.setText(compAdd);
					dayTimeStr=contact._DAY_PHONE;
					dayTime.setText(dayTimeStr);	
					dayTime.setFocusable(false);
					dayTime.setClickable(true);
					dayTime.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							callAlert(dayTimeStr,dayTimeStr);
						}
					});
					mobilePhoneStr=contact._PH_NO;
					mobilePhone.setText(mobilePhoneStr);
					mobilePhone.setFocusable(false);	
					mobilePhone.setClickable(true);
					mobilePhone.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							callAlert(mobilePhoneStr,mobilePhoneStr);
						}
					});
					// Availability is hidden without being read; availStr keeps its earlier value,
					// which is null on a freshly built fragment.
					avail.setVisibility(View.INVISIBLE);						
					otherHeading.setVisibility(View.GONE);
					otherBlock.setVisibility(View.GONE);
					medicationStr=contact._MEDICATION;
					medication.setText(medicationStr);
					medication.setFocusable(false);	
					medication.setClickable(false);
					mediTitle.setText("Notes");	
					alergies.setVisibility(View.GONE);
					childScroll.setVisibility(View.GONE);
					alergyTitle.setVisibility(View.GONE);
				}
				else if(contact.getCategory().equals("trust"))
				{
					addBundle_emergency_trusted();
					email.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto",emailStr, null));
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Ready App");
							emailIntent.putExtra(Intent.EXTRA_TEXT, "Send a message to your Trusted Adult.");//to display a msg in the email body
							DisplayContactFragment.this.startActivity(Intent.createChooser(emailIntent, "Send email..."));
						}
					});
				}
				else if(contact!=null && contact.getCategory().equals("doctor") )
				{
					addBundle_emergency_trusted();
					email.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto",emailStr, null));
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Ready App");
							emailIntent.putExtra(Intent.EXTRA_TEXT, "Send a message to your Doctor / Insurance Information.");//to display a msg in the email body
							DisplayContactFragment.this.startActivity(Intent.createChooser(emailIntent, "Send email..."));
						}
					});
				}
				else if(contact.getCategory().equals("neighbor"))
				{
					idStr=contact._ID;
					nameStr=contact._NAME;
					name.setText(nameStr);
					name.setFocusable(false);
					name.setClickable(false);
					TabscreenActivity.headerText.setText(nameStr);
					firstName = 	nameStr;	
					// Relationship is hidden but relationStr is not set, so displayContact sends
					// no relation for neighbors.
					relationship.setVisibility(View.INVISIBLE);
					addressStr=contact._ADDRESS;
					cityStr=contact._CITY;
					zipStr=contact._ZIP;
					stateStr=contact._STATE;	
					compAdd = addressStr+" "+cityStr+" "+stateStr+" "+zipStr;
					address.setText(compAdd);
					dayTimeStr=contact._DAY_PHONE;
					dayTime.setText(dayTimeStr);	
					dayTime.setFocusable(false);
					dayTime.setClickable(true);
					dayTime.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							callAlert(dayTimeStr,dayTimeStr);
						}
					});
					mobilePhoneStr=contact._PH_NO;
					mobilePhone.setText(mobilePhoneStr);
					mobilePhone.setFocusable(false);	
					mobilePhone.setClickable(true);
					mobilePhone.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							callAlert(mobilePhoneStr,mobilePhoneStr);
						}
					});
					// Availability is hidden, matching displayContact, which leaves "AVAIL" out of
					// the neighbor bundle.
					avail.setVisibility(View.INVISIBLE);	
					emailStr=contact._EMAIL;
					email.setText(emailStr);
					email.setFocusable(false);	
					email.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto",emailStr, null));
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Ready App");
							emailIntent.putExtra(Intent.EXTRA_TEXT, "Send a message to your Neighbors.");//to display a msg in the email body
							DisplayContactFragment.this.startActivity(Intent.createChooser(emailIntent, "Send email..."));
						}
					});
					dobStr=contact._DOB;
					dob.setText(dobStr);	
					dob.setFocusable(false);
					dob.setClickable(false);
					medicationStr=contact._MEDICATION;
					medication.setText(medicationStr);
					medication.setFocusable(false);	
					medication.setClickable(false);
					mediTitle.setText("Notes");
					// The allergy text is stored in allergyStr although its views are hidden;
					// displayContact's neighbor bundle leaves "ALLERGY" out.
					allergyStr=contact._ALLERGY;	
					alergies.setVisibility(View.GONE);
					childScroll.setVisibility(View.GONE);
					alergyTitle.setVisibility(View.GONE);
				}
			}
		}
		// The fragment manager attaches the returned view, because inflate was called with
		// attachToRoot set to false.
		return 	root;
	}

	/************************Pops the alert for call*****************************************/
	public void callAlert(final String phoneNumber,String title)
	{
		// Shows a confirmation dialog whose message is the title argument; only pressing Call
		// starts the call.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(title);
		builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) 
			{
				// ACTION_CALL places the call without a dialer confirmation step, which Android
				// allows only when the app holds the CALL_PHONE permission. The number goes into
				// the tel: URI as given.
				Intent callIntent = new Intent(Intent.ACTION_CALL);									
				callIntent.setData(Uri.parse("tel:"+phoneNumber));
				startActivity(callIntent);
			}
		});  
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// cancel also fires the dialog's cancel listener and then dismisses it, so the
				// following dismiss is on an already closed dialog.
				dialog.cancel();
				dialog.dismiss();
			}
		});
		// The builder is used once per tap, so each tap on a phone field builds a new dialog.
		AlertDialog dialog = builder.create();
		dialog.show(); 
	}	
	/************************Pops the alert for call*****************************************/

	/***************************Opens The Edit Screen*******************************************/

	public void displayContact()
	{
		// Opens the edit fragment that matches the contact's category, passing the fields this
		// screen stored. The getActivity check means nothing happens once the fragment is
		// detached, and a category with no branch also does nothing.
		if(getActivity()!=null && contact.getCategory().equals("family"))
		{
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			AddContactFragment editContact=new AddContactFragment();
			Bundle contactBundle=new Bundle();
			// Every branch sends the same "DisplayContact" string under "BOOLEAN" along with the
			// contact values; the edit fragment receives it in its arguments.
			contactBundle.putString("BOOLEAN","DisplayContact");	
			contactBundle.putInt("ID",idStr);
			contactBundle.putString("NAME",nameStr);
			contactBundle.putString("RELATION",relationStr);
			contactBundle.putString("ADDRESS",addressStr);
			contactBundle.putString("CITY",cityStr);
			contactBundle.putString("ZIP",zipStr);		
			contactBundle.putString("STATE",stateStr);
			contactBundle.putString("AVAIL",availStr);
			contactBundle.putString("DAYTIME",dayTimeStr);
			contactBundle.putString("MOBILEPHONE",mobilePhoneStr);
			contactBundle.putString("EMAIL",emailStr);
			contactBundle.putString("DOB",dobStr);
			contactBundle.putString("MEDICATION",medicationStr);
			// The family branch is the only one that sends "ALLERGY", matching the family view,
			// which is the only one that shows allergies.
			contactBundle.putString("ALLERGY",allergyStr);
			editContact.setArguments(contactBundle);
			// replace swaps this fragment out of the tab content area, and addToBackStack lets the
			// back key reverse it and return to this screen. The same name is used for the tag and
			// the back-stack entry.
			ft.replace(android.R.id.tabcontent,editContact, "ADD_CONTACT").addToBackStack("ADD_CONTACT");
			// commit schedules the transaction; it does not run at once, but on the main thread
			// afterwards.
			ft.commit();
		}
		else if(getActivity()!=null && contact.getCategory().equals("emergency"))
		{
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Emergency, trust and doctor all send the same keys, matching the fields
			// addBundle_emergency_trusted fills for them.
			AddEmergencyContactFragment editContact=new AddEmergencyContactFragment();
			Bundle contactBundle=new Bundle();
			contactBundle.putString("BOOLEAN","DisplayContact");	
			contactBundle.putInt("ID",idStr);
			contactBundle.putString("NAME",nameStr);
			contactBundle.putString("RELATION",relationStr);
			contactBundle.putString("ADDRESS",addressStr);
			contactBundle.putString("CITY",cityStr);
			contactBundle.putString("ZIP",zipStr);		
			contactBundle.putString("STATE",stateStr);
			contactBundle.putString("AVAIL",availStr);
			contactBundle.putString("DAYTIME",dayTimeStr);
			contactBundle.putString("MOBILEPHONE",mobilePhoneStr);
			contactBundle.putString("EMAIL",emailStr);
			contactBundle.putString("DOB",dobStr);
			contactBundle.putString("MEDICATION",medicationStr);
			editContact.setArguments(contactBundle);
			ft.replace(android.R.id.tabcontent,editContact, "ADD_EMERGENCY_CONTACT").addToBackStack("ADD_EMERGENCY_CONTACT");
			ft.commit();
		}
		else if(getActivity()!=null && contact.getCategory().equals("meeting"))
		{
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Meeting places leave out "RELATION", "EMAIL" and "DOB", which their view never
			// shows.
			AddEmergencyMeetingFragment editContact=new AddEmergencyMeetingFragment();
			Bundle contactBundle=new Bundle();
			contactBundle.putString("BOOLEAN","DisplayContact");	
			contactBundle.putInt("ID",idStr);
			contactBundle.putString("NAME",nameStr);			
			contactBundle.putString("ADDRESS",addressStr);
			contactBundle.putString("CITY",cityStr);
			contactBundle.putString("ZIP",zipStr);		
			contactBundle.putString("STATE",stateStr);
			contactBundle.putString("AVAIL",availStr);
			contactBundle.putString("DAYTIME",dayTimeStr);
			contactBundle.putString("MOBILEPHONE",mobilePhoneStr);
			contactBundle.putString("MEDICATION",medicationStr);
			editContact.setArguments(contactBundle);
			ft.replace(android.R.id.tabcontent,editContact, "ADD_MEETING_PLACE_CONTACT").addToBackStack("ADD_MEETING_PLACE_CONTACT");
			ft.commit();
		}
		else if(getActivity()!=null && contact.getCategory().equals("school"))
		{
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Schools also leave out "AVAIL", since the school view hides availability without
			// reading it.
			AddSchoolFragment editContact=new AddSchoolFragment();
			Bundle contactBundle=new Bundle();
			contactBundle.putString("BOOLEAN","DisplayContact");	
			contactBundle.putInt("ID",idStr);
			contactBundle.putString("NAME",nameStr);		
			contactBundle.putString("ADDRESS",addressStr);
			contactBundle.putString("CITY",cityStr);
			contactBundle.putString("ZIP",zipStr);		
			contactBundle.putString("STATE",stateStr);			
			contactBundle.putString("DAYTIME",dayTimeStr);
			contactBundle.putString("MOBILEPHONE",mobilePhoneStr);
			contactBundle.putString("MEDICATION",medicationStr);
			editContact.setArguments(contactBundle);
			ft.replace(android.R.id.tabcontent,editContact, "ADD_SCHOOL_PLACES").addToBackStack("ADD_SCHOOL_PLACES");
			ft.commit();
		}
		else if(getActivity()!=null && contact.getCategory().equals("trust"))
		{
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			AddTrustedAdultFragment editContact=new AddTrustedAdultFragment();
			Bundle contactBundle=new Bundle();
			contactBundle.putString("BOOLEAN","DisplayContact");	
			contactBundle.putInt("ID",idStr);
			contactBundle.putString("NAME",nameStr);
			contactBundle.putString("RELATION",relationStr);
			contactBundle.putString("ADDRESS",addressStr);
			contactBundle.putString("CITY",cityStr);
			contactBundle.putString("ZIP",zipStr);		
			contactBundle.putString("STATE",stateStr);
			contactBundle.putString("AVAIL",availStr);
			contactBundle.putString("DAYTIME",dayTimeStr);
			contactBundle.putString("MOBILEPHONE",mobilePhoneStr);
			contactBundle.putString("EMAIL",emailStr);
			contactBundle.putString("DOB",dobStr);
			contactBundle.putString("MEDICATION",medicationStr);
			editContact.setArguments(contactBundle);
			ft.replace(android.R.id.tabcontent,editContact, "ADD_TRUSTED_CONTACT").addToBackStack("ADD_TRUSTED_CONTACT");
			ft.commit();
		}
		else if(getActivity()!=null && contact.getCategory().equals("doctor") )
		{
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			AddDoctorInfoFragment editContact=new AddDoctorInfoFragment();
			Bundle contactBundle=new Bundle();
			contactBundle.putString("BOOLEAN","DisplayContact");	
			contactBundle.putInt("ID",idStr);
			contactBundle.putString("NAME",nameStr);
			contactBundle.putString("RELATION",relationStr);
			contactBundle.putString("ADDRESS",addressStr);
			contactBundle.putString("CITY",cityStr);
			contactBundle.putString("ZIP",zipStr);		
			contactBundle.putString("STATE",stateStr);
			contactBundle.putString("AVAIL",availStr);
			contactBundle.putString("DAYTIME",dayTimeStr);
			contactBundle.putString("MOBILEPHONE",mobilePhoneStr);
			contactBundle.putString("EMAIL",emailStr);
			contactBundle.putString("DOB",dobStr);
			contactBundle.putString("MEDICATION",medicationStr);
			editContact.setArguments(contactBundle);
			ft.replace(android.R.id.tabcontent,editContact, "ADD_DOCTOR_INFO_CONTACT").addToBackStack("ADD_DOCTOR_INFO_CONTACT");
			ft.commit();
		}
		else if(getActivity()!=null && contact.getCategory().equals("neighbor"))
		{
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Neighbors send email and dob but not relation or availability, matching what the
			// neighbor view fills.
			AddNeighboursContactFragment editContact=new AddNeighboursContactFragment();
			Bundle contactBundle=new Bundle();
			contactBundle.putString("BOOLEAN","DisplayContact");	
			contactBundle.putInt("ID",idStr);
			contactBundle.putString("NAME",nameStr);
			contactBundle.putString("ADDRESS",addressStr);
			contactBundle.putString("CITY",cityStr);
			contactBundle.putString("ZIP",zipStr);		
			contactBundle.putString("STATE",stateStr);
			contactBundle.putString("DAYTIME",dayTimeStr);
			contactBundle.putString("MOBILEPHONE",mobilePhoneStr);
			contactBundle.putString("EMAIL",emailStr);
			contactBundle.putString("DOB",dobStr);
			contactBundle.putString("MEDICATION",medicationStr);
			editContact.setArguments(contactBundle);
			ft.replace(android.R.id.tabcontent,editContact, "ADD_NEIGHBOURS_CONTACT").addToBackStack("ADD_NEIGHBOURS_CONTACT");
			ft.commit();
		}
	}
	/***************************Opens The Edit Screen*******************************************/

	/*********************Fills the view for Emergency, Trusted Adult and Doctor contacts************************************/
	public void addBundle_emergency_trusted()
	{
		// Fills every field for the "emergency", "trust" and "doctor" categories and hides the
		// allergy block; it needs contact set and the views found, so it can only run from
		// onCreateView after the lookups.
		idStr=contact._ID;
		nameStr=contact._NAME;
		name.setText(nameStr);
		name.setFocusable(false);
		name.setClickable(false);
		TabscreenActivity.headerText.setText(nameStr);
		firstName = 	nameStr;	
		relationStr=contact._RELATIONSHIP;
		relationship.setText(relationStr);
		relationship.setFocusable(false);
		relationship.setClickable(false);
		addressStr=contact._ADDRESS;
		cityStr=contact._CITY;
		zipStr=contact._ZIP;
		stateStr=contact._STATE;	
		compAdd = addressStr+" "+cityStr+" "+stateStr+" "+zipStr;
		address.setText(compAdd);
		dayTimeStr=contact._DAY_PHONE;
		dayTime.setText(dayTimeStr);	
		dayTime.setFocusable(false);
		dayTime.setClickable(true);
		// Same pattern as the inline branches: the listener reads the field when tapped, not the
		// value at the time it was set up.
		dayTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callAlert(dayTimeStr,dayTimeStr);
			}
		});
		mobilePhoneStr=contact._PH_NO;
		mobilePhone.setText(mobilePhoneStr);
		mobilePhone.setFocusable(false);	
		mobilePhone.setClickable(true);
		mobilePhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callAlert(mobilePhoneStr,mobilePhoneStr);
			}
		});
		availStr=contact._AVAILABILITY;
		avail.setText(availStr);
		avail.setFocusable(false);
		avail.setClickable(false);
		emailStr=contact._EMAIL;
		email.setText(emailStr);
		// Email is made non-focusable but given no click listener here, so each caller attaches
		// its own listener with a category-specific message.
		email.setFocusable(false);	
		dobStr=contact._DOB;
		dob.setText(dobStr);
		dob.setFocusable(false);
		dob.setClickable(false);
		medicationStr=contact._MEDICATION;
		medication.setText(medicationStr);
		medication.setFocusable(false);	
		medication.setClickable(false);
		// These categories reuse the medication view for notes, so only its heading text changes.
		mediTitle.setText("Notes");
		alergies.setVisibility(View.GONE);
		childScroll.setVisibility(View.GONE);
		alergyTitle.setVisibility(View.GONE);

	}
	/*********************Fills the view for Emergency, Trusted Adult and Doctor contacts************************************/
}
