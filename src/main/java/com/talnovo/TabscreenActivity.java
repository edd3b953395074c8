/*
 * Runs a tab screen whose first tab is hidden and whose other three tabs each show one root
 * fragment in the shared tab content area. Every tab change clears the fragment back stack,
 * detaches all fragments and then attaches or creates the chosen tab's fragment. Both back presses
 * and clicks on the header's right button go to whichever fragment is current, which is found by
 * its tag. The header title and right button are static fields, so other code can change them. The
 * launching intent's "TAB" extra picks the tab that opens first.
 */
package com.talnovo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.talnovo.buildakit.FragmentBuildaKit;
import com.talnovo.buildakit.FragmentBuildaKitEditDetail;
import com.talnovo.makeaplan.AddContactFragment;
import com.talnovo.makeaplan.AddDoctorInfoFragment;
import com.talnovo.makeaplan.AddEmergencyContactFragment;
import com.talnovo.makeaplan.AddEmergencyMeetingFragment;
import com.talnovo.makeaplan.AddNeighboursContactFragment;
import com.talnovo.makeaplan.AddSchoolFragment;
import com.talnovo.makeaplan.AddTrustedAdultFragment;
import com.talnovo.makeaplan.ContactListFragment;
import com.talnovo.makeaplan.DisplayContactFragment;
import com.talnovo.makeaplan.DoctorInsuranceContactFragment;
import com.talnovo.makeaplan.EmergencyContactFragment;
import com.talnovo.makeaplan.EmergencyMeetingPlaceFragment;
import com.talnovo.makeaplan.MakeAPlanFragment;
import com.talnovo.makeaplan.NeighboursContactFragment;
import com.talnovo.makeaplan.SchoolListFragment;
import com.talnovo.makeaplan.TrustedAdultContactFragment;
import com.talnovo.stayinformed.FragmentStayInformed;
import com.talnovo.utility.TabContentSpec;
import com.talnovo.vo.Globals;

import java.util.List;

public class TabscreenActivity extends FragmentActivity implements View.OnClickListener {
	FragmentStayInformed stayInformed;
	MakeAPlanFragment makeAplan;
	FragmentBuildaKit buildAkit;
	AddContactFragment addfamily;
	DisplayContactFragment displayContact;
	TabHost tHost;
	/**
	 * Public and static, so other code can set the title; it holds the view of the most recently
	 * created instance.
	 */
	public static TextView headerText;
	/**
	 * The string tag on this button selects the branch that onClick runs, and onBackPressed resets
	 * both its text and its tag.
	 */
	public static Button rightButton;
	View headerView;
	/**
	 * Both this field and fm are reassigned on every tab change and only used inside that change.
	 */
	FragmentTransaction ft;
	FragmentManager fm;
	ContactListFragment contactList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabscreen);
		tHost = (TabHost) findViewById(android.R.id.tabhost);
		headerView = findViewById(R.id.tab_header);
		// Shares the header view through a global, so code outside this activity can reach it.
		Globals.hView = headerView;
		headerText = (TextView) headerView.findViewById(R.id.heddertext);
		
		rightButton =  (Button) findViewById(R.id.header_button_right); 
		rightButton.setOnClickListener(this);
		
		
		// The launching intent must carry a "TAB" string extra, because both b and tabid are
		// dereferenced without checks.
		Bundle b = getIntent().getExtras();
		String tabid = b.getString("TAB");
		// Must run before any addTab, because this TabHost is not managed by a TabActivity.
		tHost.setup();
		// Registered before any tab is added, so it also fires for the automatic selection of the
		// first tab added and for the setCurrentTab call at the end of onCreate.
		TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				// A null result from these lookups means that tag was never added, so the branches
				// below create the fragment instead of attaching it.
				fm = getSupportFragmentManager();
				stayInformed = (FragmentStayInformed) fm.findFragmentByTag("STAY_INFORMED");
				makeAplan = (MakeAPlanFragment) fm.findFragmentByTag("MAKEAPLAN");
				buildAkit = (FragmentBuildaKit) fm.findFragmentByTag("BUILD_A_KIT");
				addfamily = (AddContactFragment) fm.findFragmentByTag("ADD_CONTACT");
				contactList = (ContactListFragment) fm.findFragmentByTag("CONTACTLIST_TYPE_A");
				displayContact = (DisplayContactFragment) fm.findFragmentByTag("DISPLAY_CONTACT");
				ft = fm.beginTransaction(); 				
				// Hidden on every tab switch; the tab roots start with no header action.
				rightButton.setVisibility(View.GONE);
				// Pops are queued rather than run at once, so the count and the entries read in
				// this loop stay unchanged. Popping the first entry inclusively already removes
				// every entry above it.
				int backStackCount = getSupportFragmentManager()
						.getBackStackEntryCount();
				for (int i = 0; i < backStackCount; i++) {
					// Get the back stack fragment id.
					int backStackId = getSupportFragmentManager()
							.getBackStackEntryAt(i).getId();
					fm.popBackStack(backStackId,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				// The list may be null and may hold null slots, which is why both are checked.
				List<Fragment> frags =fm.getFragments();

				if(frags!=null){
					for(Fragment fragment : frags){
						if(fragment!=null){
							// Detaching instead of removing keeps each instance in the manager, so
							// a later switch can find it by tag and reattach it with its state.
							ft.detach(fragment);
						}
					}
				}

				// tabId is the tag given to newTabSpec. The hidden tab "Ivisible" matches no
				// branch, so selecting it only detaches everything and leaves the content area
				// empty.
				if (tabId.equalsIgnoreCase("MAKEAPLAN")) {
					headerText.setText("Make a Plan");
					if (makeAplan == null) {
						// Added under the same tag that is looked up above, so the next visit
						// attaches this instance instead of creating a new one.
						ft.add(android.R.id.tabcontent,	new MakeAPlanFragment(), "MAKEAPLAN");
					} else {
						ft.attach(makeAplan);
					}
				} else if (tabId.equalsIgnoreCase("STAY_INFORMED")) {
					headerText.setText("Stay Informed");
					if (stayInformed == null) {
						ft.add(android.R.id.tabcontent,	new FragmentStayInformed(), "STAY_INFORMED");
					} else {
						ft.attach(stayInformed);
					}
				} else if (tabId.equalsIgnoreCase("BUILD_A_KIT")) {
					headerText.setText("Build A Kit");
					if (buildAkit == null) {
						ft.add(android.R.id.tabcontent,	new FragmentBuildaKit(), "BUILD_A_KIT");
					} else {
						ft.attach(buildAkit);
					}
				}

				// Commit runs asynchronously after this callback returns, applying the pops first
				// and then the detaches and the attach or add.
				ft.commit();
			}
		};
		tHost.setOnTabChangedListener(tabChangeListener);


		// Add Invisible tab.
		TabHost.TabSpec tSpecInvisible = tHost.newTabSpec("Ivisible");
		tSpecInvisible.setIndicator(View.inflate(getBaseContext(),
				R.layout.invisible_tab, null));
		// The tab's own content view stays unused for display, because fragments are placed into
		// android.R.id.tabcontent through transactions.
		tSpecInvisible.setContent(new TabContentSpec(getBaseContext()));
		tHost.addTab(tSpecInvisible);

		//disable invisible tab
		tHost.getChildAt(0).setClickable(false);

		// Add Make-A-Plan tab.
		TabHost.TabSpec tSpecMake_a_Plan = tHost.newTabSpec("MAKEAPLAN");
		tSpecMake_a_Plan.setIndicator(View.inflate(getBaseContext(),
				R.layout.make_a_plan_tab, null));
		tSpecMake_a_Plan.setContent(new TabContentSpec(getBaseContext()));
		tHost.addTab(tSpecMake_a_Plan);

		// Add Build-A-Kit tab.
		TabHost.TabSpec tSpecBuild_a_kit = tHost.newTabSpec("BUILD_A_KIT");
		tSpecBuild_a_kit.setIndicator(View.inflate(getBaseContext(),
				R.layout.build_a_kit_tab, null));
		tSpecBuild_a_kit.setContent(new TabContentSpec(getBaseContext()));
		tHost.addTab(tSpecBuild_a_kit);

		// Add Stay-Informed tab.
		TabHost.TabSpec tSpecStay_Informed = tHost.newTabSpec("STAY_INFORMED");
		tSpecStay_Informed.setIndicator(View.inflate(getBaseContext(),
				R.layout.stay_informed_tab, null));
		tSpecStay_Informed.setContent(new TabContentSpec(getBaseContext()));
		tHost.addTab(tSpecStay_Informed);
		// Stops the user from selecting the hidden tab through its indicator.
		tHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);


		// Indexes follow the order of the addTab calls: 1 is Make a Plan, 2 is Build A Kit, 3 is
		// Stay Informed. Any other value leaves the hidden tab selected with empty content.
		if (tabid.equalsIgnoreCase("MAKEAPLAN")) {
			tHost.setCurrentTab(1);
		} else if (tabid.equalsIgnoreCase("STAY_INFORMED")) {
			tHost.setCurrentTab(3);
		} else if (tabid.equalsIgnoreCase("BUILD_A_KIT")) {
			tHost.setCurrentTab(2);
		}

	}
	/**
	 * Decides from the tag of the fragment now in the tab content area. If there is no fragment,
	 * or it is not visible, the press does nothing.
	 */
	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);	 
		// Used only in the BUILD_A_KIT_EDIT branch, where it is the same fragment that the tag
		// check matched.
		FragmentBuildaKitEditDetail buildakitedit = (FragmentBuildaKitEditDetail)getSupportFragmentManager().findFragmentByTag("BUILD_A_KIT_EDIT");
		if(fragment!=null && fragment.isVisible()){
			// On a tab root the back stack is empty after the tab change, so the default handling
			// leaves the activity.
			if("MAKEAPLAN".equals(fragment.getTag())){; 
			headerText.setText(R.string.makeAPlan);	
			super.onBackPressed();
			}else if("CONTACTLIST_TYPE_A".equals(fragment.getTag())){
				headerText.setText(R.string.familyContactList_Contacts);	
				// Restoring the "makeAPlanPopup" tag makes the next header click open the list's
				// add popup.
				rightButton.setText("Add");
				rightButton.setTag("makeAPlanPopup");
				super.onBackPressed();

			}else if("ADD_CONTACT".equals(fragment.getTag())){
				// When this returns true, the fragment's dialog is shown and no navigation
				// happens. emptyFieldValidation is called again in the else-if.
				if(((AddContactFragment)fragment).emptyFieldValidation()){
					((AddContactFragment)fragment).showDialog();
				}else if(((AddContactFragment)fragment).emptyFieldValidation()!=true){
					// When the header shows anything other than the add-contact title, one extra
					// entry is popped before the default pop, so two entries go instead of one.
					if(!headerText.getText().toString().equals(getResources().getString(R.string.AddContact))){
						getSupportFragmentManager().popBackStack();
					}
					headerText.setText(R.string.familyContactList_Contacts);	
					rightButton.setText("Add");
					rightButton.setTag("makeAPlanPopup");
					super.onBackPressed();

				}
			}else if("ADD_EMERGENCY_CONTACT".equals(fragment.getTag())){
				// Same rule as the ADD_CONTACT branch, with the emergency-contact title as the
				// comparison.
				if(((AddEmergencyContactFragment)fragment).emptyFieldValidation()){
					((AddEmergencyContactFragment)fragment).showDialog();

				}else if(((AddEmergencyContactFragment)fragment).emptyFieldValidation()!=true){
					if(!(headerText.getText().toString().equals(getResources().getString(R.string.AddEmergencyContact)))){
						getSupportFragmentManager().popBackStack();
					}
					headerText.setText(R.string.familyContactList_Contacts);
					rightButton.setText("Add");
					rightButton.setTag("makeAPlanPopup");
					super.onBackPressed();

				}
			}
			else if("ADD_MEETING_PLACE_CONTACT".equals(fragment.getTag())){
				// Same rule, compared against the meeting-place title.
				if(((AddEmergencyMeetingFragment)fragment).emptyFieldValidation()){;
				((AddEmergencyMeetingFragment)fragment).showDialog();

				}else if(((AddEmergencyMeetingFragment)fragment).emptyFieldValidation()!=true){
					if(!(headerText.getText().toString().equals(getResources().getString(R.string.AddMeetingContact)))){
						getSupportFragmentManager().popBackStack();	
					}
					headerText.setText(R.string.familyContactList_Contacts);
					rightButton.setText("Add");
					rightButton.setTag("makeAPlanPopup");
					super.onBackPressed();
				}
			}
			else if("ADD_SCHOOL_PLACES".equals(fragment.getTag())){
				// Same rule, compared against the school title.
				if(((AddSchoolFragment)fragment).emptyFieldValidation()){
					((AddSchoolFragment)fragment).showDialog();

				}else if(((AddSchoolFragment)fragment).emptyFieldValidation()!=true){
					if(!(headerText.getText().toString().equals(getResources().getString(R.string.AddSchoolPlaces)))){
						getSupportFragmentManager().popBackStack();
					}
					headerText.setText(R.string.familyContactList_Contacts);
					rightButton.setText("Add");
					rightButton.setTag("makeAPlanPopup");
					super.onBackPressed();		
				}
			}
			else if("ADD_TRUSTED_CONTACT".equals(fragment.getTag())){
				// Same rule, compared against the trusted-adult title.
				if(((AddTrustedAdultFragment)fragment).emptyFieldValidation()){
					((AddTrustedAdultFragment)fragment).showDialog();

				}else if(((AddTrustedAdultFragment)fragment).emptyFieldValidation()!=true){
					if(!(headerText.getText().toString().equals(getResources().getString(R.string.AddTrustedContact)))){
						getSupportFragmentManager().popBackStack();
					}
					headerText.setText(R.string.familyContactList_Contacts);
					rightButton.setText("Add");
					rightButton.setTag("makeAPlanPopup");
					super.onBackPressed();
				}
			}
			else if("ADD_DOCTOR_INFO_CONTACT".equals(fragment.getTag())){
				// Same rule, compared against the doctor-info title.
				if(((AddDoctorInfoFragment)fragment).emptyFieldValidation()){
					((AddDoctorInfoFragment)fragment).showDialog();

				}else if(((AddDoctorInfoFragment)fragment).emptyFieldValidation()!=true){
					if(!(headerText.getText().toString().equals(getResources().getString(R.string.AddDoctorInfoContact)))){
						getSupportFragmentManager().popBackStack();	
					}
					headerText.setText(R.string.familyContactList_Contacts);
					rightButton.setText("Add");
					rightButton.setTag("makeAPlanPopup");
					super.onBackPressed();
				}
			}
			else if("ADD_NEIGHBOURS_CONTACT".equals(fragment.getTag())){
				// Same rule, compared against the neighbours title.
				if(((AddNeighboursContactFragment)fragment).emptyFieldValidation()){
					((AddNeighboursContactFragment)fragment).showDialog();	

				}else if(((AddNeighboursContactFragment)fragment).emptyFieldValidation()!=true){
					if(!(headerText.getText().toString().equals(getResources().getString(R.string.AddNeighborsContact)))){
						getSupportFragmentManager().popBackStack();	
					}
					headerText.setText(R.string.familyContactList_Contacts);
					rightButton.setText("Add");
					rightButton.setTag("makeAPlanPopup");
					super.onBackPressed();
				}
			}
			else if("DISPLAY_CONTACT".equals(fragment.getTag())){ 
				// The title comes from a static field of DisplayContactFragment. The tag
				// "makeaplanEditButton" routes the next header click to displayContact().
				headerText.setText(DisplayContactFragment.firstName);
				rightButton.setText("Done");
				rightButton.setTag("makeaplanEditButton");
				super.onBackPressed();

			}
			else if("BUILD_A_KIT_EDIT".equals(fragment.getTag()) && fragment.isVisible()){ 
				// The fragment's check() decides what happens, and the default back handling is
				// not called here.
				buildakitedit.check();
			}
			else{
				// Any other visible fragment gets the default pop or finish.
				super.onBackPressed();
			}			
		}

	}

	/**
	 * Only the header's right button registers this listener. Its tag selects one of four action
	 * groups, and any other tag does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		//Save Button     
		case R.id.header_button_right:String buttonTag = (String) v.getTag();
		// When more than one of these tags is found, the first non-null in this order wins. Note
		// that trusted-adult is tested before emergency here but after it in the popup group.
		if(buttonTag.equals("makeaplanAddButton"))
		{ 
			Fragment frag = getSupportFragmentManager().findFragmentByTag("ADD_CONTACT");
			Fragment emrFrag = getSupportFragmentManager().findFragmentByTag("ADD_EMERGENCY_CONTACT");
			Fragment meetFrag = getSupportFragmentManager().findFragmentByTag("ADD_MEETING_PLACE_CONTACT");
			Fragment schoolFrag = getSupportFragmentManager().findFragmentByTag("ADD_SCHOOL_PLACES");
			Fragment trustFrag = getSupportFragmentManager().findFragmentByTag("ADD_TRUSTED_CONTACT");
			Fragment docFrag = getSupportFragmentManager().findFragmentByTag("ADD_DOCTOR_INFO_CONTACT");
			Fragment neighborFrag = getSupportFragmentManager().findFragmentByTag("ADD_NEIGHBOURS_CONTACT");
			if(frag!=null){
				((AddContactFragment)frag).addContact();				
			}else if(trustFrag!=null){
				((AddTrustedAdultFragment)trustFrag).addEmergencyContact();
			}else if(emrFrag!=null){
				((AddEmergencyContactFragment)emrFrag).addEmergencyContact();
			}else if(meetFrag!=null){
				((AddEmergencyMeetingFragment)meetFrag).addEmergencyContact();
			}else if(schoolFrag!=null){
				((AddSchoolFragment)schoolFrag).addEmergencyContact();
			}else if(docFrag!=null){
				((AddDoctorInfoFragment)docFrag).addEmergencyContact();
			}else if(neighborFrag!=null){
				((AddNeighboursContactFragment)neighborFrag).addEmergencyContact();
			}
		}
		else if(buttonTag.equals("makeAPlanPopup"))
		{ 
			// These are the list screens' tags, used as they stand, and each one has its own popup
			// method.
			Fragment frag = getSupportFragmentManager().findFragmentByTag("CONTACTLIST_TYPE_A");
			Fragment emrFrag = getSupportFragmentManager().findFragmentByTag("EMERGENCY_CONTACTLIS");
			Fragment meetFrag = getSupportFragmentManager().findFragmentByTag("EMERGENCY_MEETING");
			Fragment schoolFrag = getSupportFragmentManager().findFragmentByTag("SCHOOL");
			Fragment trustFrag = getSupportFragmentManager().findFragmentByTag("TRUSTED_ADULT");
			Fragment docFrag = getSupportFragmentManager().findFragmentByTag("DOCTOR_INFORMATION");
			Fragment neighborFrag = getSupportFragmentManager().findFragmentByTag("NEIGHBOUR_CONTACT");
			if(frag!=null){
				((ContactListFragment)frag).addPopup();				
			}else if(emrFrag!=null){
				((EmergencyContactFragment)emrFrag).addEmergencyPopup();
			}else if(meetFrag!=null){
				((EmergencyMeetingPlaceFragment)meetFrag).addEmergencyPopup();
			}else if(schoolFrag!=null){
				((SchoolListFragment)schoolFrag).addEmergencyPopup();
			}
			else if(trustFrag!=null){
				((TrustedAdultContactFragment)trustFrag).addEmergencyPopup();
			}else if(docFrag!=null){
				((DoctorInsuranceContactFragment)docFrag).addEmergencyPopup();
			}else if(neighborFrag!=null){
				((NeighboursContactFragment)neighborFrag).addEmergencyPopup();
			}
		}

		else if(buttonTag.equals("makeaplanEditButton"))
		{ 
			// Runs the edit action of the contact detail screen, if it is present.
			Fragment frag = getSupportFragmentManager().findFragmentByTag("DISPLAY_CONTACT");

			if(frag!=null){
				((DisplayContactFragment)frag).displayContact();				
			}
		}		

		else if(buttonTag.equals("buildakitrightbutton"))
		{ 
			// Passes the click to the build-a-kit edit screen.
			Fragment frag = getSupportFragmentManager().findFragmentByTag("BUILD_A_KIT_EDIT");

			if(frag!=null){
				((FragmentBuildaKitEditDetail)frag).rightButtonOperation();				
			}
		}
		// A single case, so any other view id falls through and does nothing.
		break;
		}

	}	
}
